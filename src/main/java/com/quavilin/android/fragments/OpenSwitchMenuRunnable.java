/*
 * Opens the context menu for the change-background row unless its upload progress is showing. It
 * expects both the row and the activity to be non-null when it runs.
 */
package com.quavilin.android.fragments;

/* **************************************************
 * Background image change handlers.
 ************************************************** */
	class OpenSwitchMenuRunnable implements Runnable {
		final AccountFragment fragment;

		OpenSwitchMenuRunnable(AccountFragment f) {
			fragment = f;
		}

		@Override
		public void run() {
			if(!fragment.changeBackgroundItem.isProgressShowing()) {
				fragment.getActivity().openContextMenu(fragment.changeBackgroundItem);
			}
		}
	}
