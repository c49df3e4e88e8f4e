/*
 * A frame that checks touches on their way down to its children. When both a reload callback and a
 * filters bar are set, any touch that the filters bar does not allow at that position triggers
 * onReload.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.quavilin.android.listeners.ReloadCallback;

public class TimeLineLayout extends FrameLayout{

	private ReloadCallback timeLineTouchListener;
	private FiltersBar filtersBarView;
	private Context context;

	public TimeLineLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	public TimeLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public TimeLineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Coordinates are passed y first, then x, truncated to int. Interception is left to the
		// superclass either way, so calling onReload does not change where the touch goes.
		if (timeLineTouchListener != null && filtersBarView != null && !filtersBarView.isTouchAllowed((int)ev.getY(), (int)ev.getX()))
			timeLineTouchListener.onReload();
		return super.onInterceptTouchEvent(ev);
	}

	public void setFiltersBarView(FiltersBar filtersBarView) {
		this.filtersBarView = filtersBarView;
	}

	public void setOnTimeLineTouchEvent(ReloadCallback onTouch){
		this.timeLineTouchListener = onTouch;
	}

}
