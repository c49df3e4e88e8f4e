/*
 * A composite button with a title and a selection text. Every constructor inflates the same layout
 * into this frame and then binds the two text views, which callers reach through the getters to
 * set their text. Click handling goes to an inner root view instead of to this frame.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavilin.android.R;

public class SelectionButton extends FrameLayout{

	private TextView selectionTextView;
	private TextView titleTextView;
	
	public SelectionButton(Context context) {
		super(context);
		inflateLayout(context);
		bindViews();
	}
	
	public SelectionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
		bindViews();
	}

	public SelectionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
		bindViews();
	}

	private void bindViews(){
		selectionTextView = (TextView) findViewById(R.id.selection_tv);
		titleTextView = (TextView) findViewById(R.id.title_tv);
	}

	private void inflateLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.selection_button_layout, this, true);
	}
	
	public TextView getSelectionTextView() {
		return selectionTextView;
	}
	
	public TextView getTitleTextView() {
		return titleTextView;
	}

	/**
	 * The listener goes on root_view, looked up again on each call, not on this frame itself.
	 */
	public void setClickListener(OnClickListener onClick) {
		View rootView = findViewById(R.id.root_view);
		rootView.setOnClickListener(onClick);
	}

	/**
	 * Replaces only the stored reference: the view shown in the layout stays the same, and
	 * getSelectionTextView then returns the given view.
	 */
	public void setSelectionTextView(TextView selectionTextView) {
		this.selectionTextView = selectionTextView;
	}

	public void setTitleTextView(TextView textView) {
		this.titleTextView = textView;
	}
}
