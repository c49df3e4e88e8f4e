/*
 * A list item view for a hashtag: the constructor inflates the item layout into this frame, then
 * looks up the name, number and parent views and exposes them as public fields for callers to
 * fill.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavilin.android.R;

public class HashtagItemView extends FrameLayout{

	public TextView nameView = null;
	public TextView numberView;
	public RelativeLayout parentView;
	private Context context;

	public HashtagItemView(Context context) {
		super(context);
		this.context = context;
		init();		
	}

	public void init() {
		
		// Inflation has to come first, because bindViews searches the inflated layout; in the
		// other order all three fields would stay null.
		inflateLayout();
		bindViews();
	}
	
	public void inflateLayout() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.hashtag_list_item, this, true);
	}
	
	public void bindViews() {
		nameView = (TextView) findViewById(R.id.hashtag_name_textview);
		numberView = (TextView) findViewById(R.id.hashtag_number_view);
		parentView = (RelativeLayout) findViewById(R.id.parent_view);
	}
}
