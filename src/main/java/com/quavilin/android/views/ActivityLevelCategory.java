/*
 * Builds a frame that inflates the category_activity_level layout and stacks an ActivityLevelView
 * on top of it, pinned bottom-centre. Every constructor runs setup, which only calls initLayout,
 * so levelView exists once construction returns and setValue can pass values straight to it.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.UiUtils;

public class ActivityLevelCategory extends FrameLayout
{

	/**
	 * Stays null until initLayout runs, so setValue depends on construction having finished.
	 */
	protected ActivityLevelView levelView = null;

	public ActivityLevelCategory(Context context)
	{
		super(context);
		setup(context, null);
	}


	public ActivityLevelCategory(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup(context, attrs);
	}

	public ActivityLevelCategory(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setup(context, attrs);
	}

	private void initLayout(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.category_activity_level, this, true);

		levelView = new ActivityLevelView(context);
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// The 12 dp bottom margin is converted to pixels, so the gap above the bottom edge scales
		// with screen density.
		layoutParams.setMargins(0,0,0,UiUtils.dpToPixelSize(context,12));

		levelView.setLayoutParams(layoutParams);
		
		addView(levelView);
	}

	private void setup(Context context, AttributeSet attrs)
	{
		initLayout(context);
	}

	public void setValue(Integer value)
	{
		levelView.setValue(value);
	}


}
