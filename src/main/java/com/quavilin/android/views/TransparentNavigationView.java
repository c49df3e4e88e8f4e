/*
 * A transparent navigation bar with a back button and a title. Each constructor inflates the bar's
 * layout into this frame and binds both views, which callers get through the two getters to set
 * text and click handling.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavilin.android.R;

public class TransparentNavigationView extends FrameLayout{

	private TextView titleView;
	private Button backButton;

	public TransparentNavigationView(Context context) {
		super(context);
		inflateLayout(context);
		bindViews();
	}

	public TransparentNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
		bindViews();
	}

	public TransparentNavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
		bindViews();
	}

	private void bindViews(){
		backButton = (Button) findViewById(R.id.nav_back_btn);
		titleView = (TextView) findViewById(R.id.header_tv);
	}


	private void inflateLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.transparent_nav_bar, this, true);
	}

	public Button getBackButton() {
		return backButton;
	}

	/**
	 * Returns the title text view itself, not its text, so callers set the title on it directly.
	 */
	public TextView getTitle() {
		return titleView;
	}

}
