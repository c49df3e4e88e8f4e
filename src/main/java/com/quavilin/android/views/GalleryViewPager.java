/*
 * A ViewPager whose swiping can be switched off. While pagingEnabled is false, both touch hooks
 * return false without calling the pager, so the pager neither intercepts gestures from its
 * children nor scrolls. Paging starts enabled.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {
	private boolean pagingEnabled;

	public GalleryViewPager(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.pagingEnabled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
	    if (this.pagingEnabled) {
	        return super.onInterceptTouchEvent(event);
	    }
	    return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    if (this.pagingEnabled) {
	        return super.onTouchEvent(event);
	    }
	    return false;
	}

	public void setPagingEnabled(boolean enabled) {
	    this.pagingEnabled = enabled;
	}
}
