/*
 * After the hide delay, makes the toast visible and starts its fade-out using the duration held by
 * the listener.
 */
package com.quavilin.android.views;

import android.view.View;

class ShowAndFadeRunnable implements Runnable {
	
	final FadeInEndListener listener;
	
	ShowAndFadeRunnable(FadeInEndListener listener) {
		this.listener =  listener;
	}
	
	@Override
	public void run() {
		listener.toastView.setVisibility(View.VISIBLE);
		listener.toastView.fadeOut(listener.fadeOutDuration);
	}
}
