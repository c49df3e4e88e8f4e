/*
 * A list row with a text label and a switch. Each constructor inflates the row layout into this
 * frame and binds the underlying frame, the switch and the label. Clicks and background changes
 * are sent to the underlying frame, not to this view.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavilin.android.R;

import android.widget.Switch;

public class SwitchListItem extends FrameLayout{

	private Switch switchButton;
	private TextView optionsText;
	private FrameLayout underlyingView;

	public SwitchListItem(Context context) {
		super(context);
		inflateLayout(context);
		bindViews();
	}
	
	public SwitchListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
		bindViews();
	}

	public SwitchListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
		bindViews();
	}

	private void bindViews(){
		underlyingView = (FrameLayout) findViewById(R.id.under_lying_view);
		// The switch is stored through setSwitch, so a later setSwitch call changes what getSwitch
		// returns without changing the layout.
		setSwitch((Switch) findViewById(R.id.swithch_btn));
		optionsText = (TextView) findViewById(R.id.options_text);
	}


	private void inflateLayout(Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		inflater.inflate(R.layout.switch_view_list_item, this, true);
	}
	
	public Switch getSwitch() {
		return switchButton;
	}

	public void setBackgroundSelector(int bakcgroundRes) {
		underlyingView.setBackgroundResource(bakcgroundRes);
	}

	/**
	 * Overridden so the listener lands on the underlying frame; this view's own click listener is
	 * never set by this method.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		underlyingView.setOnClickListener(onClickListener);
	}

	public void setSwitch(Switch switchButton) {
		this.switchButton = switchButton;
	}

	public void setText(String string) {
		optionsText.setText(string);
	}

}
