/*
 * Shows a toast-like overlay holding either a text message or an inflated custom layout, with the
 * other one hidden. Both show methods choose the visible child, make this view visible and call
 * fadeInAndOut, which starts a fade-in whose end listener waits hideDelay and then calls fadeOut.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavilin.android.R;

public class ToastView extends FrameLayout {

	private TextView messageText;
	private FrameLayout customViewContainer;
	private LayoutInflater inflater;


	public ToastView(Context context) {
		super(context);

		initLayout(context);
		initViews();

	}

	private void initViews() {
		messageText = (TextView) findViewById(R.id.toast_tv);
		customViewContainer = (FrameLayout) findViewById(R.id.toast_view_custom_layout_container_fl);
		
	}

	private void initLayout(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.toast_view_layout, this, true);

	}

	/**
	 * Custom layouts fade in and out over 200 ms each; earlier custom views are removed first, so
	 * only one stays in the container.
	 */
	public void showCustomView(int layoutId, long hideDelay) {
		View customView = inflater.inflate(layoutId, null);
		customViewContainer.setVisibility(View.VISIBLE);
		messageText.setVisibility(View.GONE);
		customViewContainer.removeAllViews();
		customViewContainer.addView(customView);
		this.setVisibility(View.VISIBLE);
		fadeInAndOut(hideDelay, 200L, 200L);
		
	}
	
	protected void fadeOut(long fadeOutDuration) {
		AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(fadeOutDuration);
		// fillAfter holds alpha at 0 once the animation ends, so the toast stays invisible while
		// its visibility remains VISIBLE.
		fadeOutAnimation.setFillAfter(true);
		startAnimation(fadeOutAnimation);
	}

	protected void fadeInAndOut(long hideDelay, long fadeInDuration, long fadeOutDuration) {

		AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setDuration(fadeInDuration);
		fadeInAnimation.setAnimationListener(new FadeInEndListener(this,fadeOutDuration,hideDelay));
		startAnimation(fadeInAnimation);

	}

	public void showMessage(String message, long hideDelay) {

		customViewContainer.setVisibility(View.GONE);
		messageText.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
		messageText.setText(message);
		// Text messages fade in over 300 ms and out over 800 ms.
		fadeInAndOut(hideDelay, 300L, 800L);

	}

}
