/*
 * Frame that inflates arrow_button_bg_layout into itself and keeps a handle to that layout's
 * text_view child. Each constructor inflates before calling findViews, because the child can only
 * be found after inflation.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavilin.android.R;

public class ArrowButton extends FrameLayout
{

	private TextView textView;

	public ArrowButton(Context context)
	{
		super(context);

		inflateLayout(context);
		findViews();
	}

	public ArrowButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		inflateLayout(context);
		findViews();
	}

	public ArrowButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		inflateLayout(context);
		findViews();
	}

	private void findViews() {
		textView = (TextView) findViewById( R.id.text_view);
	}

	private void inflateLayout(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate( R.layout.arrow_button_bg_layout, this, true);
	}
	
	/**
	 * Returns the child found at construction, or null if the layout has no text_view; callers set
	 * the button label through it.
	 */
	public TextView getTextView() {
		return textView;
	}

}
