/*
 * Carries the toast view, fade-out duration and hide delay from ToastView's fade-in animation to
 * its end, where a ShowAndFadeRunnable is scheduled to run after the hide delay.
 */
package com.quavilin.android.views;

import android.os.Handler;
import android.view.animation.Animation;

class FadeInEndListener implements Animation.AnimationListener {
	
	final ToastView toastView;
	final long fadeOutDuration;
	final long hideDelay;

	FadeInEndListener(ToastView toastView, long fadeOutDuration, long hideDelay) {
		this.toastView = toastView;
		this.fadeOutDuration = fadeOutDuration;
		this.hideDelay = hideDelay;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The Handler binds to the looper of the thread delivering this callback, so the runnable
		// runs on that thread too.
		new Handler().postDelayed(new ShowAndFadeRunnable(this), hideDelay);
	}
}
