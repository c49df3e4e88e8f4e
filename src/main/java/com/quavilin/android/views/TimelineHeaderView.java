/*
 * A timeline header bar with a title, logo, back button, a right refresh button and a spinner that
 * can stand in for that button. Each constructor inflates the header layout and binds the views.
 * showSpinner hides the refresh button and starts the spinner animation; hideSpinner stops it and
 * shows the button again with the visibility last requested through setRightButtonVisibility.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.lib.upload.views.UploadingQuavilinView;

public class TimelineHeaderView extends FrameLayout {

	private TextView titleView;
	private Button refreshButton;
	private Button backButton;
	/**
	 * The visibility the refresh button should have whenever the spinner is not showing; it starts
	 * as VISIBLE and hideSpinner applies it again.
	 */
	private int rightButtonVisibility = View.VISIBLE;
	private UploadingQuavilinView uploadingQuavilinView;
	private Button backPressedButton;
	private FrameLayout spinnerContainer;
	private AnimationDrawable spinnerAnimation;
	private Drawable refreshBackground;
	private ImageView logoView;


	public TimelineHeaderView(Context context) {
		super(context);
		inflateLayout(context);
		bindViews();
	}

	public TimelineHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
		bindViews();
	}

	public TimelineHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
		bindViews();
	}

	private void inflateLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.time_line_header_view, this, true);
	}

	private void bindViews(){
		refreshButton = (Button) findViewById(R.id.refresh_action_btn);
		backButton = (Button) findViewById(R.id.timeline_back_button);
		refreshBackground = refreshButton.getBackground();
		logoView = (ImageView) findViewById(R.id.ivLogo);
		titleView = (TextView) findViewById(R.id.tvHeader);
		uploadingQuavilinView = (UploadingQuavilinView) findViewById(R.id.uploading_quavilin_view);
		spinnerContainer = (FrameLayout) findViewById(R.id.spinner_view_container);
	}

	public void showSpinner(){
		refreshButton.setVisibility(View.GONE);
		spinnerContainer.setVisibility(View.VISIBLE);
		// The spinner image's background must be an AnimationDrawable; the started animation is
		// kept so hideSpinner can stop it.
		ImageView spinerView = (ImageView) spinnerContainer.findViewById(R.id.spinner_view);
		spinnerAnimation = (AnimationDrawable) spinerView.getBackground();
		spinnerAnimation.start();
	}

	public void setRightButtonVisibility(int visibility){
		// Stored first so that hideSpinner restores this visibility instead of VISIBLE after a
		// spinner ends.
		rightButtonVisibility = visibility;
		if (refreshButton != null)
			refreshButton.setVisibility(visibility);
	}	

	public void setLogoVisible(boolean isVisible){
		logoView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	public void hideSpinner(){
		// spinnerAnimation is null until showSpinner has run once, so calling hideSpinner before
		// that only hides the container and shows the button.
		if (spinnerAnimation != null)
			spinnerAnimation.stop();
		spinnerContainer.setVisibility(View.GONE);
		refreshButton.setVisibility(rightButtonVisibility);
	}

	public void setBackVisible(boolean isVisible){
		backButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public UploadingQuavilinView getUploadingQuavilinView() {
		return uploadingQuavilinView;
	}

	public void setLogoImageResource(int resource){
		logoView.setImageResource(resource);
	}

	public void setOnBackPressedListener(OnClickListener onBackPressedListener) {
		// Looks up the same back button that bindViews stored, makes it visible and sets the
		// listener; setBackVisible(false) can hide it again.
		backPressedButton = (Button) findViewById(R.id.timeline_back_button);
		backPressedButton.setVisibility(View.VISIBLE);
		backPressedButton.setOnClickListener(onBackPressedListener);
	}

	public void setOnRefreshClickListener(OnClickListener onRefreshListener) {
		this.refreshButton.setOnClickListener(onRefreshListener);
	}

	public void setRightButtonImageResource(int resource){
		refreshButton.setBackgroundResource(resource);
	}

	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}
}
