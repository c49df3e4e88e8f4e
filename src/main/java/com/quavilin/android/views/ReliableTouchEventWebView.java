package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that takes focus on touch, so taps on links and fields in the page register at once.
 * It leaves touch interception to its parents, so a pager around it still swipes.
 */
public class ReliableTouchEventWebView extends WebView {

	public ReliableTouchEventWebView(Context context) {
		super(context);
	}

	public ReliableTouchEventWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReliableTouchEventWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !hasFocus()) {
			requestFocus();
		}
		return super.onTouchEvent(event);
	}
}
