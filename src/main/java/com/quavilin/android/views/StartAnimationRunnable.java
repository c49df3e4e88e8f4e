/*
 * Starts the given frame animation when run; a null animation is skipped.
 */
package com.quavilin.android.views;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {
	
	final Spinner spinner;
	final AnimationDrawable animation;
	
	StartAnimationRunnable(Spinner spinner, AnimationDrawable animation) {
		this.spinner    = spinner;
		this.animation = animation;
	}
	
	@Override
	public void run() {
		if(animation != null) {
           animation.start();
		}
	}
}
