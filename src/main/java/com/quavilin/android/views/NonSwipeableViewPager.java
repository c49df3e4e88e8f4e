package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Media pager of the create screen: pages change only from code, swipes are ignored.
 */
public class NonSwipeableViewPager extends CustomViewPager {

	public NonSwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPagingEnabled(false);
	}
}
