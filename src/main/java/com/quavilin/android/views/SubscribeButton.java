/*
 * Shows a subscribe button whose look follows a channel's subscription state. init reads an
 * optional size attribute, inflates the normal layout for size 0 or the big one otherwise, and
 * binds the icon, caption, progress and background views; setChannel stores the channel and
 * redraws through updateState. setInProgress(true) replaces the look with a running spinner, and
 * setInProgress(false) redraws from the channel. Clicks anywhere on the frame go to a
 * SubscribeClickListener, and notifyClicked forwards this button to the registered callback.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.listeners.SubscribeCallback;
import com.quavilin.android.models.User2;

public class SubscribeButton extends FrameLayout {

	private ImageView iconView;  
	private TextView captionView;  
	private ImageView progressView;
	private FrameLayout backgroundLayout;
	private AnimationDrawable progressAnimation;
	private User2 channel;
	/**
	 * 0 picks the normal layout and drawables and any other value picks the big ones, while
	 * updateState checks for size 1 when clearing the icon.
	 */
	private int size = 0;

	private SubscribeCallback onButtonClickedListener;
	private Context context;

	public SubscribeButton(Context context) {
		super(context);
		init(context, null);
	}

	public SubscribeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SubscribeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void inflateLayout(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		if (size == 0)
			inflater.inflate(R.layout.sub_btn_normal, this, true);
		else
			inflater.inflate(R.layout.sub_btn_big, this, true);
		bindViews();

		this.setOnClickListener(new SubscribeClickListener(this));
	}

	/**
	 * The view argument is ignored; the callback always receives this button, and with no callback
	 * set a click does nothing.
	 */
	final void notifyClicked(View v){
		if (onButtonClickedListener != null)
			onButtonClickedListener.onSubscribe(SubscribeButton.this);
	}	

	private void bindViews(){
		iconView = (ImageView) findViewById(R.id.ivIcon);
		captionView = (TextView) findViewById(R.id.tvCaption);
		progressView = (ImageView) findViewById(R.id.ivProgress);
		backgroundLayout = (FrameLayout) findViewById(R.id.flBackground);
	}

	@SuppressWarnings("deprecation")
	private void updateBackground(){
		if (channel.isSubscriptionActive() && !channel.isPremiumSubscription()){
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
				backgroundLayout.setBackgroundDrawable(getResources().getDrawable(size == 0 ? R.drawable.sub_small_subscribed : R.drawable.sub_big_subscribed));
			else
				backgroundLayout.setBackground(getResources().getDrawable(size == 0 ? R.drawable.sub_small_subscribed : R.drawable.sub_big_subscribed));
			captionView.setTextColor(Color.parseColor("#FFFFFF"));
		}
		else{
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
				backgroundLayout.setBackgroundDrawable(getResources().getDrawable(size == 0 ? R.drawable.sub_small_normal : R.drawable.sub_big_normal));
			else
				backgroundLayout.setBackground(getResources().getDrawable(size == 0 ? R.drawable.sub_small_normal : R.drawable.sub_big_normal));
			captionView.setTextColor(Color.parseColor("#505050"));
		}
	}

	private void updateState(){

		// With no channel the method returns before stopping any progress animation, so
		// setInProgress(false) leaves a running spinner in place.
		if (channel == null)
			return;

		boolean subscribed = channel.isSubscriptionActive();
		String caption = "";

		if (progressAnimation != null)
		{
			progressAnimation.stop();
			progressAnimation = null;
		}

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
			progressView.setBackgroundDrawable(null);
		else
			progressView.setBackground(null);

		updateBackground();

		captionView.setText("");
		iconView.setImageDrawable(null);

		// A pending request takes precedence over the plan, and plan 0 is the free case. For other
		// plans {0} is replaced by the days left when subscribed, so 12 days gives that string
		// with 12 in place of {0}; otherwise it is replaced by the monthly value.
		if (channel.isPendingRequest()){
			caption = context.getString(R.string.subbtn_pending);
		}
		else if (channel.getPlan() == 0){
			if (subscribed)
				caption = context.getString(R.string.subbtn_free_subscribed);
			else
				caption = context.getString(R.string.subbtn_free_normal);
		}
		else{
			if (subscribed)
				caption = context.getString(R.string.subbtn_premium_subscribed).replace("{0}", new Integer(channel.getDaysLeft()).toString());
			else
				caption = context.getString(R.string.subbtn_premium_normal).replace("{0}", channel.getMonthly().toString());
		}

		// A free, non-pending channel at size 0 shows only the check or plus icon and leaves the
		// caption empty; other sizes show the caption without an icon. Non-free plans always show
		// the caption.
		if (channel.getPlan() == 0)
		{
			if (channel.isPendingRequest())
				captionView.setText(caption);
			else if (size == 0)
				iconView.setImageResource(subscribed ? R.drawable.sub_check : R.drawable.sub_plus);
			else{
				iconView.setImageDrawable(null);
				captionView.setText(caption);
			}
		}
		else{
			if (size == 1)
				iconView.setImageDrawable(null);
			captionView.setText(caption);
		}
	}


	public void init(Context context, AttributeSet attrs){
		this.context = context;
		if (attrs != null){
			// The size attribute of R.styleable.SubscribeButton. The array must be
			// recycled after reading.
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SubscribeButton);
			size = a.getInt(R.styleable.SubscribeButton_size, 0);
			a.recycle();
		}
		// Runs last because inflateLayout needs the context stored above and the size read from
		// the attributes.
		inflateLayout();
	}

	public User2 getChannel() {
		return channel;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views are bound after the layout is inflated in code, and bound again here once XML
		// inflation has finished.
		bindViews();
	}

	public void setChannel(User2 channel) {
		this.channel = channel;
		updateState();
	}

	/**
	 * The started animation is kept in progressAnimation so that updateState can stop it when the
	 * button is redrawn.
	 */
	public void setInProgress(boolean inProgress){
		if (inProgress){
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
				backgroundLayout.setBackgroundDrawable(null);
				progressView.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_bar_spinner));
			}
			else{
				backgroundLayout.setBackground(null);
				progressView.setBackground(getResources().getDrawable(R.drawable.nav_bar_spinner));
			}
			captionView.setText("");
			iconView.setImageDrawable(null);
			progressAnimation = (AnimationDrawable)progressView.getBackground();
			progressAnimation.start();
		}
		else{
			updateState();
		}
	}

	public void setOnButtonClickedListener(SubscribeCallback onButtonClickedListener) {
		this.onButtonClickedListener = onButtonClickedListener;
	}
}
