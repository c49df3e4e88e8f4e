/*
 * Frame that inflates category_layout and shows a title text and a value text. Constructors
 * inflate and look up both views, and each setter looks its view up again if the field is still
 * null. setValue formats a number, while setStringValue shows text as given.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.StringUtils2;

public class ChannelHeaderCategory extends FrameLayout
{

	/**
	 * Null until initViews finds the views; they are protected so subclasses can reach the same
	 * children.
	 */
	protected TextView titleView = null;
	protected TextView valueView = null;

	public ChannelHeaderCategory(Context context)
	{
		super(context);
		initViews(context, null);
	}

	public ChannelHeaderCategory(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context, attrs);
	}

	public ChannelHeaderCategory(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	private void inflateLayout(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.category_layout, this, true);
	}

	private void initViews(Context context, AttributeSet attrs)
	{
		inflateLayout(context);

		titleView = (TextView) findViewById(R.id.title);
		valueView = (TextView) findViewById(R.id.value);
	}

	public void setStringValue(String text)
	{
		if (valueView == null)
		{
			valueView = (TextView) findViewById(R.id.value);
		}

		valueView.setText(text);
	}

	public void setTextVisibility(int visibility) {
	}

	public void setTitle(String title)
	{

		if (titleView == null)
		{
			titleView = (TextView) findViewById(R.id.title);
		}
		titleView.setText(title);
	}

	/**
	 * value is unboxed, so a null Integer throws NullPointerException. The number is formatted by
	 * StringUtils2.formatNumber.
	 */
	public void setValue(Integer value)
	{

		if (valueView == null)
		{
			valueView = (TextView) findViewById(R.id.value);
		}
		// The value is widened to long only to match formatNumber's parameter; for example, 1234
		// is passed as 1234L.
		valueView.setText(StringUtils2.formatNumber((long) value.intValue()));
	}

}
