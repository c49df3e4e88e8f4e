/*
 * Runnable that calls showKeyboard(false) on the owning pheedback fragment when it runs.
 */
package com.quavilin.android.fragments;

class PheedbackShowKeyboardRunnable implements Runnable {
	
	final PheedbackFragment _owner;

	PheedbackShowKeyboardRunnable(PheedbackFragment owner) {
		_owner=owner;
	}

	@Override
	public void run() {
		_owner.showKeyboard(false);
	}

}
