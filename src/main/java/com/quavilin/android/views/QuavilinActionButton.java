/*
 * A button with three custom drawable states, used by the action_btn_selector background set in
 * init: an on state, a disabled layout and one action type. The values come from XML attributes or
 * setters. Each change goes through refreshDrawableState, which makes onCreateDrawableState merge
 * the matching attribute arrays into the platform's state set.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.quavilin.android.R;

/**
 * Button that keeps an on state, a disabled layout state and an action type as custom drawable states.
 */
public class QuavilinActionButton extends Button {

	private static final int[] stateOnIds = new int[] { R.attr.state_on };
	private static final int[] disabledLayoutIds = new int[] { R.attr.disabled_layout };
	private static final int[] actionTypeLoveIds = new int[] { R.attr.action_type_love };
	private static final int[] actionTypeHeartacheIds = new int[] { R.attr.action_type_heartache };
	private static final int[] actionTypeRemixIds = new int[] { R.attr.action_type_remix };
	private boolean buttonState = false;
	private boolean layoutDisabled = false;
	private int actionType;

	public QuavilinActionButton(Context context) {
		super(context);
		init(context,  null);
	}

	public QuavilinActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public QuavilinActionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	void init(Context context, AttributeSet attrs) {
		setBackgroundResource(R.drawable.action_btn_selector);

		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.QuavilinActionButton);
			// state_on holds the on state. The action_type_* attributes hold the action type flags.
			buttonState = a.getBoolean(R.styleable.QuavilinActionButton_state_on, false);

			// The first action type flag that is set wins
			if (a.getBoolean(R.styleable.QuavilinActionButton_action_type_love, false)) {
				// actionType uses -1 for love, -2 for heartache and -3 for remix. The default
				// value 0 adds no action state.
				actionType = -1;
			} else if (a.getBoolean(R.styleable.QuavilinActionButton_action_type_heartache, false)) {
				actionType = -2;
			} else if (a.getBoolean(R.styleable.QuavilinActionButton_action_type_remix, false)) {
				actionType = -3;
			}

			a.recycle();

			// Only the attribute path refreshes here. A button built from code keeps all three
			// values at their defaults, which add no custom states.
			refreshDrawableState();
		}
	}

	public boolean isLayoutDisabled() {
		return layoutDisabled;
	};

	public int getActionType() {
		return actionType;
	}
	
	public boolean getButtonState() {
		return buttonState;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Three extra slots are reserved because at most three arrays are merged: state_on,
		// disabled_layout and one action type. mergeDrawableStates needs that room in the array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);

		if (buttonState) {
			mergeDrawableStates(drawableState, stateOnIds);
		}

		if (layoutDisabled) {
			mergeDrawableStates(drawableState, disabledLayoutIds);
		}

		// Adds the state of the action type
		switch (actionType) {
		case -1:
			mergeDrawableStates(drawableState, actionTypeLoveIds);
			break;
		case -2:
			mergeDrawableStates(drawableState, actionTypeHeartacheIds);
			break;
		case -3:
			mergeDrawableStates(drawableState, actionTypeRemixIds);
		}

		return drawableState;
	}

	public void setButtonState(boolean flag) {
		// Only a real change triggers a refresh, so repeated calls with the same value do no
		// drawable work. layoutDisabled has no XML attribute and changes only through
		// setLayoutDisabled below.
		if (flag != buttonState) {
			buttonState = flag;
			refreshDrawableState();
		}
	}

	public void setLayoutDisabled(boolean flag) {
		if (flag != layoutDisabled) {
			layoutDisabled = flag;
			refreshDrawableState();
		}
	}
}
