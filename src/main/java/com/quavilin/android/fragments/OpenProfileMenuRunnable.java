/*
 * Opens the context menu for the change-profile row unless its upload progress is showing. It
 * expects both the row and the activity to be non-null when it runs.
 */
package com.quavilin.android.fragments;

	/* **************************************************
	 * Profile image change handlers.
	 ************************************************** */
		class OpenProfileMenuRunnable implements Runnable {
			final AccountFragment fragment;

			OpenProfileMenuRunnable(AccountFragment f) {
				fragment = f;
			}

			@Override
			public void run() {
				if(!fragment.changeProfileItem.isProgressShowing()) {
					fragment.getActivity().openContextMenu(fragment.changeProfileItem);
				}
			}
		}
