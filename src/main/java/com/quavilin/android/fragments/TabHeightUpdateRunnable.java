/*
 * Applies one animated value as tabsWrapper's layout height and requests a new layout, because
 * changing the params alone does not re-measure the view.
 */
package com.quavilin.android.fragments;

class TabHeightUpdateRunnable implements Runnable {
	final TabHeightUpdateListener listener;
	final Integer val;

	TabHeightUpdateRunnable(TabHeightUpdateListener listener,
		Integer val) {
		this.listener = listener;
		this.val = val;
	}
	
	@Override
	public void run() {
		listener.fragment.tabsWrapper.getLayoutParams().height =
			val.intValue();
		listener.fragment.tabsWrapper.requestLayout();
	}
}
