/*
 * Deferred task that HomeFragment posts with a delay. When it runs, it broadcasts the tutorial
 * request.
 */
package com.quavilin.android.fragments;

class ShowTutorialRunnable implements Runnable {
	final HomeFragment fragment;

	ShowTutorialRunnable(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void run() {
		fragment.showTutorial();
	}
}
