/*
 * Forwards every click to the subscribe button's notifyClicked, passing the clicked view along.
 */
package com.quavilin.android.views;

import android.view.View;

class SubscribeClickListener implements View.OnClickListener {
	
	final SubscribeButton button;
	
	SubscribeClickListener(SubscribeButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.notifyClicked(v);
	}
	

}
