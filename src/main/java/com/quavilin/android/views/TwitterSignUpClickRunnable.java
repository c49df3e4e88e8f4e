/*
 * Invokes the button's stored clickListener, with the button itself passed as the clicked view.
 */
package com.quavilin.android.views;

class TwitterSignUpClickRunnable implements Runnable {
	
	final TwitterSignUpButton button;
	
	TwitterSignUpClickRunnable(TwitterSignUpButton button) {
		this.button = button;
	}
	
	@Override
	public void run() {
		button.clickListener.onClick(button);
	}
	
}
