/*
 * Runs on the auto-complete frame's next layout pass. It removes itself first so later passes do
 * not call it, then resizes the auto-complete list.
 */
package com.quavilin.android.fragments;

import android.view.ViewTreeObserver;

import com.quavilin.android.lib.compat.ListUtils;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final LoadPheedbacksTask _caller;
	
	LayoutReadyListener(LoadPheedbacksTask caller) {
		_caller=caller;
	}
	
	@Override
	public void onGlobalLayout() {
		ListUtils.removeOnGlobalLayoutListener(_caller.fragment.autoCompleteFrame, this);
		_caller.fragment.resizeAutoComplete();
	}

}
