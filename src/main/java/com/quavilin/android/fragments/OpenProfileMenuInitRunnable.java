/*
 * Opens the activity's context menu for the change-profile row, but only if the row exists, shows
 * no upload progress and the fragment still has an activity.
 */
package com.quavilin.android.fragments;

class OpenProfileMenuInitRunnable implements Runnable {
		final AccountFragment fragment;

		OpenProfileMenuInitRunnable(AccountFragment f) {
			fragment = f;
		}

		@Override
		public void run() {
			if(fragment.changeProfileItem != null && !fragment.changeProfileItem.isProgressShowing() &&
					fragment.getActivity() != null) {
				fragment.getActivity().openContextMenu(fragment.changeProfileItem);
			}
		}
	}
