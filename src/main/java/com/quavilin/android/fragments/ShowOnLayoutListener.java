package com.quavilin.android.fragments;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows headerView2 on every global layout pass. It never removes itself, so later passes set
 * VISIBLE again.
 */
class ShowOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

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
		fragment.headerView2.setVisibility(View.VISIBLE);
	}

}
