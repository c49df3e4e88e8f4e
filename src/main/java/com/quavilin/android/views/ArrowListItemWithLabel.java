/*
 * Variant of the arrow row that replaces the trailing arrow with a visible text label. It extends
 * findViews, which the parent constructors call, so the label is found and shown during
 * construction.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavilin.android.R;

public class ArrowListItemWithLabel extends ArrowListItem
{

	protected TextView label;

	public ArrowListItemWithLabel(Context context)
	{
		super(context);
	}

	public ArrowListItemWithLabel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ArrowListItemWithLabel(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void findViews()
	{
		super.findViews();
		// Searched only under underlyingView, so tvLabel must be inside under_lying_view.
		label = (TextView) this.underlyingView.findViewById(R.id.tvLabel);

		arrowItem.setVisibility(GONE);
		label.setVisibility(VISIBLE);

	}

	public void setLabel(String text)
	{
		label.setText(text);
	}

}
