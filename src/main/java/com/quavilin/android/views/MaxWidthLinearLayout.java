/*
 * A LinearLayout that caps the width it measures with at a maxWidth read from XML, while keeping
 * the parent's measure mode.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quavilin.android.R;

public class MaxWidthLinearLayout extends LinearLayout {
	private final int maxWidth;

	public MaxWidthLinearLayout(Context context) {
		super(context);
		// A layout built from code has no attributes, and a value of 0 turns the cap off because
		// onMeasure requires a positive maxWidth.
		maxWidth = 0;
	}

	public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout);
		// The maxWidth attribute of R.styleable.MaxWidthLinearLayout. When it is
		// absent, Integer.MAX_VALUE means no cap.
		maxWidth = a.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidth, Integer.MAX_VALUE);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Caps the measured width at maxWidth
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: a spec of 1080 px with maxWidth 600 becomes 600 px in the same mode. With
		// maxWidth 1200, the spec is left unchanged.
		if (maxWidth > 0 && maxWidth < width) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
