/*
 * Row view inflated from image_text_arrow_item, with a left image, main text, a trailing arrow or
 * radio button, an optional right label and an animated progress image. Constructors inflate first
 * and then call findViews, which subclasses may extend to look up more children. Clicks and
 * touches go to the inner under_lying_view, not to the outer frame. Images come from a bitmap, a
 * resource or a URL through CustomizedPictureView, and a null bitmap falls back to the configured
 * icon URL.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.lib.AppConfig;

public class ArrowListItem extends FrameLayout
{

	protected FrameLayout underlyingView;
	protected ImageView arrowItem;
	protected RadioButton radioButton;
	protected TextView optionsText;
	protected TextView rightLabel;
	protected CustomizedPictureView imageOnLeft;
	protected ImageView progressBar;
	protected AnimationDrawable progressAnimation;

	protected long timestamp = 0;

	public ArrowListItem(Context context) {
		super(context);

		inflateLayout(context);
		findViews();
	}

	public ArrowListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflateLayout(context);
		findViews();
	}

	public ArrowListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflateLayout(context);
		findViews();
	}

	private void  sendFragmentBroadcast(Bundle bundle){
		Intent intent = new Intent("ACTION_ADD_FRAGMENT")
				.putExtras(bundle);

		getContext().sendBroadcast(intent);
	}

	/**
	 * Sends a fragment request carrying FUNCTION 5 and EXTRA_REQUEST_TYPE 7 as an
	 * ACTION_ADD_FRAGMENT broadcast through the view's context. It is final, so subclasses cannot
	 * change the request.
	 */
	final void addFragment(){
		Bundle bundle = new Bundle();
		bundle.putInt("com.quavilin.android.FUNCTION", 5);
		bundle.putInt("com.quavilin.android.EXTRA_REQUEST_TYPE", 7);
		sendFragmentBroadcast(bundle);
	}

	/**
	 * Inflates with attachToRoot true, so the layout's children become descendants of this frame
	 * and findViews can reach them with findViewById.
	 */
	protected void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(com.quavilin.android.R.layout.image_text_arrow_item, this, true);
	}

	/**
	 * True only while the progress image is VISIBLE; INVISIBLE and GONE both count as not showing.
	 */
	public boolean isProgressShowing(){
		return progressBar.getVisibility() == View.VISIBLE;
	}

	/**
	 * The row has no expanded form, so it is always collapsed.
	 */
	public boolean isExpanded() {
		return false;
	}

	/**
	 * Reads the AnimationDrawable from the progress image's background on every call, so that
	 * background must be an AnimationDrawable. Keeping it in the field lets hideProgress stop the
	 * same animation later.
	 */
	public void showProgress() {
		this.progressAnimation = (AnimationDrawable) progressBar.getBackground();
		this.progressBar.setVisibility(View.VISIBLE);
		this.progressAnimation.start();
	}

	/**
	 * Both null checks let this run before showProgress has ever been called. GONE also releases
	 * the image's layout space.
	 */
	public void hideProgress() {

		if (this.progressAnimation != null) {
			this.progressAnimation.stop();
		}

		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.GONE);
		}

	}

	protected void findViews() {
		underlyingView = (FrameLayout) findViewById( R.id.under_lying_view);
		arrowItem = (ImageView) findViewById( R.id.arrow_item);
		radioButton = (RadioButton) findViewById( R.id.radioButton);
		optionsText = (TextView) findViewById( R.id.options_text);
		imageOnLeft = (CustomizedPictureView) findViewById( R.id.image_on_left);
		progressBar = (ImageView) findViewById( R.id.arrow_item_progress_bar);
	}

	/**
	 * Touches land on the inner view and go to an ArrowTouchListener that is given this row.
	 */
	public void attachTouchListener() {
		underlyingView.setOnTouchListener(new ArrowTouchListener(this));
	}


	/**
	 * tvLabel is looked up lazily on first use and then cached, because findViews does not resolve
	 * it; setRightLabelText shares the same cache.
	 */
	public TextView getRightLabel() {

		if (rightLabel == null) {
			rightLabel = (TextView) findViewById( R.id.tvLabel);
		}
		return rightLabel;
	}

	public void setArrowVisibility(int visibility) {
		this.arrowItem.setVisibility(visibility);
	}

	public void setBackgroundSelector(int resid) {
		this.underlyingView.setBackgroundResource(resid);
	}

	/**
	 * A null bitmap does not clear the image; the app-wide icon URL from AppConfig is loaded
	 * instead.
	 */
	public void setImageFromBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			setImageFromURL(AppConfig.getInstance().getIconImageUrl());
		}
		else {
			this.imageOnLeft.setImageBitmap(bitmap);
		}
	}

	public void setImageFromURL(String url) {
		this.imageOnLeft.loadImage(getContext(), url);
	}

	public void setImageResource(int resid) {
		this.imageOnLeft.setImageResource(resid);
	}

	public void setImageVisibility(int visibility) {
		this.imageOnLeft.setVisibility(visibility);
	}

	/**
	 * Overridden so that the listener goes on the inner view that carries the background selector,
	 * not on the outer frame.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.underlyingView.setOnClickListener(listener);
	}

	/**
	 * The arrow is hidden whatever visibility the radio button gets, so the arrow and the radio
	 * button never show together.
	 */
	public void setRadioButtonVisibility(int visibility) {
		this.arrowItem.setVisibility(ImageView.GONE);
		this.radioButton.setVisibility(visibility);
	}

	/**
	 * Also forces the label to be visible, so setting text alone is enough to reveal it.
	 */
	public void setRightLabelText(String text) {
		if (rightLabel == null) {
			rightLabel = (TextView) findViewById( R.id.tvLabel);
		}
		rightLabel.setText(text);
		rightLabel.setVisibility(TextView.VISIBLE);
	}

	public void setText(String text) {
		this.optionsText.setText(text);
	}

}
