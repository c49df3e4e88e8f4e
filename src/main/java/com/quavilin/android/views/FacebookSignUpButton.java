/*
 * Builds a compound button by inflating the facebook_login_button layout into this LinearLayout,
 * then drawing its pressed look by hand. Each constructor inflates before it looks up the left
 * part, the right part and the label, so the lookups find the inflated children. onTouchEvent
 * swaps the backgrounds of both parts between the pressed and normal drawables. On release, it
 * posts a FacebookSignUpClickRunnable for this view if a listener is stored.
 */
package com.quavilin.android.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.R;

public class FacebookSignUpButton extends LinearLayout {
	private TextView textView;
	private FrameLayout rightPart, leftPart;
	View.OnClickListener clickListener;
	
	public FacebookSignUpButton(Context context) {
		super(context);
		inflateLayout(context);
		findViews();
	}

	public FacebookSignUpButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
		findViews();
	}

	@TargetApi(11)
	public FacebookSignUpButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
		findViews();
	}

	private void findViews() {
		leftPart = (FrameLayout) findViewById(R.id.facebook_login_button_left_part);
		rightPart = (FrameLayout) findViewById(R.id.facebook_login_button_right_part);
		textView = (TextView) findViewById(R.id.facebook_login_button_textview);
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.facebook_login_button, this, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			rightPart.setBackgroundResource(R.drawable.fb_home_click);
			leftPart.setBackgroundResource(R.drawable.fb_hp_tab_click);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			rightPart.setBackgroundResource(R.drawable.fb_home);
			leftPart.setBackgroundResource(R.drawable.fb_hp_tab);

			if (clickListener != null) { 
				// The runnable is not run inline. It is posted 50 ms after the release, on a
				// Handler bound to the calling thread's looper.
				new Handler().postDelayed(new FacebookSignUpClickRunnable(this), 50);
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			rightPart.setBackgroundResource(R.drawable.fb_home);
			leftPart.setBackgroundResource(R.drawable.fb_hp_tab);
		}
		// Every touch event is consumed, moves included, so this view keeps the whole gesture.
		return true;
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// The listener is only stored and is not passed to the superclass, so the only path to it
		// is the release branch of onTouchEvent.
		clickListener = l;
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
