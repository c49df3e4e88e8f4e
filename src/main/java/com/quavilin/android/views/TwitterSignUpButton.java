/*
 * A two-part sign-up button that draws its own pressed state. A press swaps the left and right
 * backgrounds to pressed drawables, and a release or cancel swaps them back. On release, when a
 * click listener is set, the button posts a TwitterSignUpClickRunnable to run 50 ms later.
 */
package com.quavilin.android.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.R;

public class TwitterSignUpButton extends LinearLayout{

	private FrameLayout leftPart;
	private FrameLayout rightPart;
	private TextView textView;
	/**
	 * Set only through setOnClickListener; whether it is set decides if a release posts the click
	 * runnable.
	 */
	OnClickListener clickListener;

	public TwitterSignUpButton(Context context) {
		super(context);
		inflateLayout(context);
		bindViews();
	}

	public TwitterSignUpButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
		bindViews();
	}
	
	/**
	 * The three-argument LinearLayout constructor needs API level 11, which the target annotation
	 * declares.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TwitterSignUpButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
        bindViews();
    }
	
	private void bindViews(){
		leftPart = (FrameLayout) findViewById(R.id.twitter_login_button_left_part);
		rightPart = (FrameLayout) findViewById(R.id.twitter_login_button_right_part);
		textView = (TextView) findViewById(R.id.twitter_login_button_textview);
	}
	
	private void inflateLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.twitter_login_button, this, true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only DOWN, UP and CANCEL change the backgrounds; other actions leave them as they are.
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			rightPart.setBackgroundResource(R.drawable.twit_home_click);
			leftPart.setBackgroundResource(R.drawable.twit_hp_tab_click);
			
		} else if (event.getAction() == MotionEvent.ACTION_UP){
			rightPart.setBackgroundResource(R.drawable.twit_home); 
			leftPart.setBackgroundResource(R.drawable.twit_hp_tab);
			// No bounds check is made, so a release outside the button still posts the click.
			if (clickListener != null)
				new Handler().postDelayed(new TwitterSignUpClickRunnable(TwitterSignUpButton.this), 50);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL){
			rightPart.setBackgroundResource(R.drawable.twit_home); 
			leftPart.setBackgroundResource(R.drawable.twit_hp_tab);
		}
		// Returning true for every action keeps this view receiving the rest of the gesture after
		// DOWN, so UP and CANCEL arrive here.
		return true;
	}
	
	/**
	 * Overridden to store the listener instead of registering it with the view, so clicks come
	 * only from onTouchEvent.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.clickListener = onClickListener;
	}


	public void setText(String text) {
		textView.setText(text);
	}
	

}
