/*
 * Shows an activity level as a bar: the constructor inflates a layout into this frame and keeps
 * its activityOn image, and setValue resizes that image by giving it a layout weight taken from a
 * percentage.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;

import com.quavilin.android.R;

public class ActivityLevelView extends FrameLayout {

	protected ImageView activityOnView = null;
	
	void inflateLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View imageView = inflater.inflate(R.layout.activity_level_layout, this, true);
		activityOnView = (ImageView)imageView.findViewById(R.id.activityOn);
	}
	
	public ActivityLevelView(Context context) {
		super(context);
		init(context, null);
	}	
	
	void init(Context context, AttributeSet attrs) {
		inflateLayout(context);
	}

	void setValue(int percentValue)
	{
		// the active part always takes a weight of at least 15
		int on = Math.max(15, percentValue);
		// A zero width with a weight lets the width come from the weight share rather than a fixed
		// size; for example, 5 becomes weight 15, and 60 stays 60.
		TableRow.LayoutParams onlp = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT , on);
		activityOnView.setLayoutParams(onlp);
	}
}
