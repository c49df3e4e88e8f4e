/*
 * Each click resubmits the composed text through the owning pheedback fragment's submitText.
 */
package com.quavilin.android.fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final PheedbackFragment owner;
	
	RetryClickListener(PheedbackFragment owner2) {
		owner=owner2;
	}

	@Override
	public void onClick(View v) {
		owner.submitText();
	}
	
}
