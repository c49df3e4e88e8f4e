/*
 * Delayed half of an animated popToRoot: it pops to depth 1, then broadcasts that animations are
 * no longer blocked.
 */
package com.quavilin.android.activities.tabs;

class PopToRootRunnable implements Runnable {

	private final FragmentStackActivity activity;

	PopToRootRunnable(FragmentStackActivity activity) {
		this.activity = activity;
	}

	public void run() {
		while (activity.backStackDepth > 1) {
			activity.popOneFragment();
		}

		activity.setAnimationsBlocked(false);
	}

}
