/*
 * Click listener that ignores every click on the view it is set on.
 */
package com.quavilin.android.fragments;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final PheedbackFragment owner;
	
	NoOpClickListener(PheedbackFragment owner2) {
		owner=owner2;
	}

	@Override
	public void onClick(View v) {
	}
	
}
