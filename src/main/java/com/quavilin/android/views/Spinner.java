/*
 * Plays this view's background as a frame animation: every constructor casts the background to an
 * AnimationDrawable and posts a StartAnimationRunnable to the view's message queue, so the start
 * happens after construction rather than inside it.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

public class Spinner extends View{

	public Spinner(Context context) {
		super(context);
		startAnimation();
	}
	
	public Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		startAnimation();
	}
	
	public Spinner(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		startAnimation();
	}
	
	private void startAnimation(){
		AnimationDrawable animation = (AnimationDrawable) getBackground();
		post(new StartAnimationRunnable(this, animation));
	}

}
