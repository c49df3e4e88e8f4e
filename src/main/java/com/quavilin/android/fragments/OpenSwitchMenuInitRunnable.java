/*
 * Opens the activity's context menu for the change-background row. It does so only when the row
 * exists, no upload progress is showing on it and the fragment is still attached to an activity.
 */
package com.quavilin.android.fragments;

/* **************************************************
 * Operations.
 ************************************************** */
	class OpenSwitchMenuInitRunnable implements Runnable {
		final AccountFragment fragment;

		OpenSwitchMenuInitRunnable(AccountFragment f) {
			fragment = f;
		}

		@Override
		public void run() {
			if(fragment.changeBackgroundItem != null && !fragment.changeBackgroundItem.isProgressShowing() &&
					fragment.getActivity() != null) {
				fragment.getActivity().openContextMenu(fragment.changeBackgroundItem);
			}
		}
	}
