package com.quavilin.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.listeners.ActionCallback;
import com.quavilin.android.listeners.PagerListener;

/**
 * Two-step rate-the-app overlay. Step one picks stars and then reveals a feedback field. Every
 * touch on this view is consumed.
 */
public class RateAppView extends RelativeLayout
{
	/**
	 * The Context this view is running into
	 */
	Context context;
	
	/**
	 * The LayoutContainer we inflate to get the View cointained elements.
	 */
	private View inflatedView;
	
	/**
	 * All the UI components are contained inside a RelativeLayout
	 */
	private RelativeLayout rateContainer;
	
	/**
	 * First step in the rate the app flow.
	 */
	private FrameLayout step1Layout;
	
	/**
	 * Second step in the rate the app flow.
	 */
	private RelativeLayout step2Layout;
	
	/**
	 * The RatingBar used to pick the rating.
	 */
	RatingBar ratingBar;
	
	/**
	 * The Rate/Submit button
	 */
	Button rateButton;
	
	/**
	 * The help text view.
	 */
	private TextView helpView;
	
	/**
	 * The "let us know" text view.
	 */
	private TextView letUsKnowView;
	
	/**
	 * The RelativeLayout containing the close button.
	 */
	RelativeLayout closeLayout;
	
	/**
	 * The component used by the user to enter his feedback.
	 */
	EventfulEditText descriptionEdit;
	
	/**
	 * The callback to be called by the view container when the user clicks on the "rate" button and when the message is sent.
	 */
	PagerListener rateListener;
	
	/**
	 * The callback to be called by the view container if the user closes this view.
	 */
	ActionCallback closeListener;
	
	/**
	 * The "Close" text view.
	 */
	private TextView closeView;
	
	/**
	 * The duration used in all the animations in this view.
	 */
	private final int animationDuration = 400;
	/**
	 * The focus up or down animation in progress, if any. A new one cancels it first, and its end
	 * listener sets it back to null.
	 */
	Animation currentAnimation;
	
	/**
	 * The top margin the rate button had before the description field got focus, restored when it loses focus.
	 */
	int rateButtonTopMargin = 0;
	
	public RateAppView (Context context)
	{
		super(context);
		this.init(context);
	}
	
	private void init (Context context)
	{
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
			    Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this view itself, so inflatedView's size in
		// onSizeChanged is this view's own size.
		inflatedView = inflater.inflate(R.layout.rate_the_app, this, true);
		
		this.bindViews();
	}
	
	private void bindViews ()
	{
		rateContainer = (RelativeLayout) findViewById(R.id.rateContainer);
		step1Layout = (FrameLayout) findViewById(R.id.step1);
		step2Layout = (RelativeLayout) findViewById(R.id.step2);
		
		closeLayout = (RelativeLayout) findViewById(R.id.rlClose);
		
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		rateButton = (Button) findViewById(R.id.btnRate);
		helpView = (TextView) findViewById(R.id.tvHelp);
		letUsKnowView = (TextView) findViewById(R.id.tvLetUsKnow);
		descriptionEdit = (EventfulEditText) findViewById(R.id.etDescription);
		
		closeView = (TextView) findViewById(R.id.tvClose);

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.rate_overlay);

		// A tap on the overlay outside the container closes the view the same way the close layout
		// does.
		frameLayout.setOnClickListener(new OverlayClickListener(this, frameLayout));
		
		// Keeps touches from passing through to whatever is drawn below this view.
		this.setOnTouchListener(new TouchConsumer(this));
		
		rateButton.setOnClickListener(new RateClickListener(this));
		
		closeLayout.setOnClickListener(new CloseLayoutClickListener(this));
		
		descriptionEdit.setOnFocusChangeListener(new DescriptionFocusListener(this));
		
		// Hiding the keyboard counts as a blur, even while the field still holds focus.
		descriptionEdit.setOnKeyboardHiddenInterface(new KeyboardHiddenListener(this));
		
		closeView.setOnClickListener(new CloseClickListener(this));
	}
	
	public void showStep2 ()
	{
		Animation secondToThird = new AlphaAnimation(1.0f, 0.0f);
		secondToThird.setDuration(animationDuration);
		// Fill-after only holds step one at zero alpha; it stays VISIBLE in layout.
		secondToThird.setFillAfter(true);
		
		Animation fourthToThird = new AlphaAnimation(0.0f, 1.0f);
		fourthToThird.setDuration(animationDuration);
		fourthToThird.setFillAfter(true);

		step1Layout.startAnimation(secondToThird);
		// Step two must be VISIBLE before its fade-in starts, or the fade-in is not drawn.
		step2Layout.setVisibility(VISIBLE);
		step2Layout.startAnimation(fourthToThird);
	}
	
	public void hideKeyboard (View view)
	{
		InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

	/**
	 * Switches the first screen to the submit mode, by animating the different components. After the animation, the Rate button switches to the "Submit" text.
	 */
	public void showDescriptionField ()
	{
		int ratingBarTopMargin = ((MarginLayoutParams) ratingBar.getLayoutParams()).topMargin;
		
		// The rating bar slides from its own top margin to the help text's margin. For example,
		// 120 and 40 give a shift of 80 and an end margin of 40.
		int helpShiftUp = ratingBarTopMargin - ((MarginLayoutParams) helpView.getLayoutParams()).topMargin;
		
		// Stays disabled until SubmitModeListener sets the submit tag and turns the button back
		// on, so a click during the slide does nothing.
		rateButton.setEnabled(false);
		
		final int finalShift = helpShiftUp;
		RatingSlideAnimation shiftAnimation = new RatingSlideAnimation(this, ratingBarTopMargin, finalShift);

		Animation showAnimation = new AlphaAnimation(0.0f, 1.0f);
		showAnimation.setDuration(animationDuration);
		showAnimation.setFillAfter(true);
		
		Animation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
		hideAnimation.setDuration(animationDuration);
		hideAnimation.setFillAfter(true);
		
		shiftAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
		shiftAnimation.setDuration(animationDuration);
		shiftAnimation.setAnimationListener(new SubmitModeListener(this));
		
		ratingBar.startAnimation(shiftAnimation);
		helpView.startAnimation(hideAnimation);
		letUsKnowView.startAnimation(hideAnimation);
		
		descriptionEdit.setVisibility(View.VISIBLE);
		descriptionEdit.startAnimation(showAnimation);
	}
	
	/**
	 * Called when the description field gains focus.
	 */
	public void onDescriptionFocused ()
	{
		// On very tall screens the fields keep their place and nothing moves.
		if (!animationsEnabled)
		{
			return;
		}
		
		// Stops a running up or down animation so two animations never write the margins at once.
		if (currentAnimation != null)
		{
			currentAnimation.cancel();
		}
		
		int descriptionTopMargin = ((MarginLayoutParams)descriptionEdit.getLayoutParams()).topMargin;
		// Kept so that onDescriptionBlurred can move the button back to this margin.
		this.rateButtonTopMargin = ((MarginLayoutParams)rateButton.getLayoutParams()).topMargin;
		
		int descriptionShiftUp = descriptionTopMargin - 55;
		
		int rateButtonToTopMargin = descriptionEdit.getHeight() + 55 + 35;
		// 55 and 35 are raw pixels, not dp. For example, a top margin of 200 gives a shift of 145,
		// so the field ends at 55. A field 100 high puts the button at 190; from 400 that is a
		// shift of 210.
		int rateButtonShiftUp = this.rateButtonTopMargin - rateButtonToTopMargin;
			     
		// FocusUpEndListener changes these params when the animation starts.
		FrameLayout.LayoutParams paramsDisable = (FrameLayout.LayoutParams) rateContainer.getLayoutParams();
		
		currentAnimation = new FocusUpAnimation(this, descriptionTopMargin, descriptionShiftUp, rateButtonShiftUp);
		currentAnimation.setDuration(animationDuration);
		
		currentAnimation.setAnimationListener(new FocusUpEndListener(this, paramsDisable));

		Animation hideAnimation = new AlphaAnimation(1.0f, 0.0f);
		hideAnimation.setDuration(animationDuration);
		hideAnimation.setFillAfter(true);
		
		Animation hideLogo = new AlphaAnimation(1.0f, 0.0f);
		hideLogo.setDuration(animationDuration);
		hideLogo.setFillAfter(true);
		
		// Both fade out here and are set to GONE once the animation ends.
		ratingBar.startAnimation(hideAnimation);
		findViewById(R.id.ivLogo).startAnimation(hideLogo);
		descriptionEdit.startAnimation(currentAnimation);
	}
	
	/**
	 * Turned off on very tall screens, where the focus animations are skipped.
	 */
	boolean animationsEnabled = true;
	
	/**
	 * Called when the description field loses focus or the keyboard is hidden.
	 */
	public void onDescriptionBlurred ()
	{
		if (!animationsEnabled)
		{
			return;
		}
		
		if (currentAnimation != null)
		{
			currentAnimation.cancel();
		}
		
		final int descriptionTopMargin = ((MarginLayoutParams)descriptionEdit.getLayoutParams()).topMargin;
		
		final int descriptionFromTopMargin = descriptionTopMargin;
		int textViewTopMargin = ((MarginLayoutParams)letUsKnowView.getLayoutParams()).topMargin;
		
		// Moves the field back to the text view's margin. From 55 to 150 the shift is -95, and a
		// negative shift moves it down.
		int descriptionShiftDown = descriptionTopMargin - textViewTopMargin;

		int rateButtonTopMargin = ((MarginLayoutParams)rateButton.getLayoutParams()).topMargin;
		final int rateFromTopMargin = rateButtonTopMargin;
		// Moves the button back to the margin saved on focus. From 190 to a saved 400 the shift is
		// -210.
		int rateButtonShiftDown =  rateFromTopMargin - this.rateButtonTopMargin;

		FrameLayout.LayoutParams paramsDisable = (FrameLayout.LayoutParams) rateContainer.getLayoutParams();
		
		currentAnimation = new FocusDownAnimation(this, descriptionFromTopMargin, descriptionShiftDown, rateFromTopMargin, rateButtonShiftDown);
		currentAnimation.setDuration(animationDuration);
		
		currentAnimation.setAnimationListener(new FocusDownEndListener(this, paramsDisable));
		
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(animationDuration);
		fadeIn.setFillAfter(true);
		
		Animation fadeInLogo = new AlphaAnimation(0.0f, 1.0f);
		fadeInLogo.setDuration(animationDuration);
		fadeInLogo.setFillAfter(true);
		
		ratingBar.setAnimation(fadeIn);
		findViewById(R.id.ivLogo).setAnimation(fadeInLogo);
		
		descriptionEdit.clearFocus();
		descriptionEdit.startAnimation(currentAnimation);
	}
	
	
	/**
	 * The centered top margin, which FocusDownEndListener puts back after the field is blurred.
	 */
	int savedTopMargin;
	
	/**
	 * Centers the rate container inside the view and turns the focus animations off on very tall screens.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int height = inflatedView.getHeight();
		int width = inflatedView.getWidth();
		
		// The container is fixed at 336 x 435 dp and centered. At 3x density it is 1008 x 1305 px,
		// so a 1080 x 1920 view gives margins of 36 and 307. Margins go negative when this view is
		// smaller than the container.
		int actualContainerWidth = com.quavilin.android.lib.utils.UiUtils.dpToPx(context, 336);
		int actualContainerHeight = com.quavilin.android.lib.utils.UiUtils.dpToPx(context, 435);
		
		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) rateContainer.getLayoutParams();
		
		params2.leftMargin = (width - actualContainerWidth) / 2;
		params2.topMargin = (height - actualContainerHeight) / 2;
		
		savedTopMargin = params2.topMargin;
		rateContainer.setLayoutParams(params2);
		
		// The height is in pixels. This only ever switches animations off; nothing switches them
		// back on.
		if (height > 2000)
		{
			animationsEnabled = false;
		}
	}
	
	public void setOnCloseButtonClicked (ActionCallback callback)
	{
		closeListener = callback;
	}
	
	/**
	 * Closes the dialog the way the close button does.
	 */
	public void dismiss ()
	{
		if (closeListener != null)
		{
			closeListener.onAction();
		}
	}
	
	public void setOnRateButtonClickedInterface (PagerListener callback)
	{
		rateListener = callback;
	}
}
