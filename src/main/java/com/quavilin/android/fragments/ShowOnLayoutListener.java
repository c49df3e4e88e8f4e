/*
 * Makes the fragment's headerView2 visible when a layout happens, as either a global layout
 * listener or a per-view layout change listener. Both callbacks do the same thing and never
 * unregister themselves, so every later layout pass sets the header visible again.
 */
package com.quavilin.android.fragments;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

class ShowOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener, View.OnLayoutChangeListener {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Constructors */

	ShowOnLayoutListener(ChannelFragment owner) {
		this.fragment = owner;
	}

/**********************************************************************************************************************/
	/* Event callbacks */

	/* (non-Javadoc)
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// headerView2 must be set before the first layout pass reaches this listener.
		fragment.headerView2.setVisibility(View.VISIBLE);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnLayoutChangeListener#onLayoutChange(View, int, int, int, int, int, int, int, int)
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// The bounds arguments are ignored; any layout change shows the header.
		fragment.headerView2.setVisibility(View.VISIBLE);
	}

}
