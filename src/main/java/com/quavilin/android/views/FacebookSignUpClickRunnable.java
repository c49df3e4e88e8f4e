/*
 * Runnable that calls the button's clickListener with the button as the clicked view.
 */
package com.quavilin.android.views;

class FacebookSignUpClickRunnable implements Runnable {
	final FacebookSignUpButton button;
	FacebookSignUpClickRunnable(FacebookSignUpButton button){
		this.button = button;
	}
	@Override
	public void run() {
		button.clickListener.onClick(button);
	}
}
