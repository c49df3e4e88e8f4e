/*
 * Header bar that shows a line of search text with a search icon. While work is in flight,
 * showProgress swaps the icon for an animated progress image and hideProgress swaps it back. Its
 * layout is inflated into the bar and the views bound at construction. A click on the header icon
 * reaches the callback only while the search icon is visible, so clicks during progress are
 * dropped.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavilin.android.R;

public class SearchForBar extends LinearLayout {
	
	private TextView searchForText;
	
	ImageView searchIcon;
	private ImageView progressView;
	private Context context;
	private RelativeLayout container;
	SearchBarCallback callback;

	public SearchForBar(Context context, SearchBarCallback callback) {
		super(context);

		this.callback = callback;
		this.context = context;

		// The context field must be set before init, because inflateLayout reads it.
		init();
	}
	
	public void showProgress() {
		
		searchIcon.setVisibility(View.INVISIBLE);
	
		progressView.setVisibility(View.VISIBLE);
		// The progress image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException; hideProgress relies on the same.
		final AnimationDrawable frameAnimation = (AnimationDrawable) progressView .getBackground();
		frameAnimation.start();
	}
	
	
	public void hideProgress() {
		searchIcon.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.INVISIBLE);
		
		final AnimationDrawable frameAnimation = (AnimationDrawable) progressView .getBackground();
		frameAnimation.stop();

	}


	public void init() {
		inflateLayout();
		bindViews();
	}

	public void inflateLayout() {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this bar and bindViews
		// can find them with findViewById.
		mInflater.inflate(R.layout.search_for_layout, this, true);
	}

	public void bindViews() {
		
		this.container = (RelativeLayout) findViewById(R.id.search_for_rl);
		searchForText = (TextView) findViewById(R.id.search_for_text_view);
		searchIcon = (ImageView) findViewById(R.id.glassView);
		progressView = (ImageView) findViewById(R.id.progressBarView);
		
		findViewById(R.id.search_header_icon).setOnClickListener(new SearchIconClickListener(this));
	}

	public void setCallback(SearchBarCallback callback) {
		this.callback = callback;
	}
	
	public void setText(String text) {
		searchForText.setText(text);
	}
	
	// only the inner container is shown or hidden
	@Override
	public void setVisibility(int visibility) {
		// The bar itself stays visible as a list header row, so hiding it still leaves the row in
		// the list.
		container.setVisibility(visibility);
	}
	

}
