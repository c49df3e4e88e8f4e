/*
 * A navigation bar built by inflating navigation_bar_view into this FrameLayout and binding a back
 * button, a next button, a right action button, a title text and a title image. Callers set up the
 * parts through the getters. The bar itself adds helpers only for the right action button, which
 * setRightAction shows while hiding the next button.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilin.android.R;

public class NavigationBarView extends FrameLayout{

	private Button backButton;
	private Button nextButton;
	private Button rightActionButton;
	private TextView titleView;
	private ImageView titleImageView;

	public NavigationBarView(Context context) {
		super(context);
		// Inflation must come before bindViews, because the lookups search the inflated children.
		// The other two constructors keep the same order.
		inflateLayout(context);
		bindViews();
	}

	public NavigationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
		bindViews();
	}

	public NavigationBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
		bindViews();
	}

	
	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.navigation_bar_view, this, true);
	}
	
	private void bindViews() {
		nextButton = (Button) findViewById(R.id.nav_next_btn);
		backButton = (Button) findViewById(R.id.nav_back_btn);
		titleView = (TextView) findViewById(R.id.header_tv);
		rightActionButton = (Button) findViewById(R.id.right_action_btn);
		titleImageView = (ImageView) findViewById(R.id.header_iv);
	}

	public void performRightAction(){
		// Runs the listener set by setRightAction, as if the button had been tapped.
		rightActionButton.performClick();
	}
	
	public void setRightAction(String text, View.OnClickListener listener) {
		rightActionButton.setOnClickListener(listener);
		// The next button is hidden whenever a right action is set, and nothing in this class
		// shows it again.
		nextButton.setVisibility(View.GONE);
		rightActionButton.setText(text);
		rightActionButton.setVisibility(View.VISIBLE);
	}

	public Button getBackButton() {
		return backButton;
	}

	public Button getNextButton() {
		return nextButton;
	}

	public Button getRightActionButton() {
		return rightActionButton;
	}

	public TextView getTitle() {
		return titleView;
	}

	public ImageView getTitleImageView() {
		return titleImageView;
	}

	public void setRightActionButtonEnabled(boolean enabled) {
		if (enabled) {
			// Enabled gives white text and disabled gives a grey one. The colour is set together
			// with setEnabled, so both change in the same call.
			rightActionButton.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			rightActionButton.setTextColor(Color.parseColor("#505050"));	
		}
		this.rightActionButton.setEnabled(enabled);
	}

	public void setRightActionVisibility(int visibility) {
		this.rightActionButton.setVisibility(visibility);
	}
}
