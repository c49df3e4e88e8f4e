package com.quavilin.android.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.quavilin.android.R;

import org.apache.commons.lang3.StringUtils;

/**
 * EditText with a clear icon in the right compound slot, shown only while focused and non-empty.
 * It registers itself as its own focus and touch listener; the overridden setters store outside
 * listeners, which it forwards to.
 */
public class ClearableEditText extends EditText implements
		View.OnFocusChangeListener, View.OnTouchListener {

	// The image we are going to use for the Clear button
	private Drawable clearIcon;

	// To listen for touch events
	private OnTouchListener touchListener;

	// To listen for focus change events
	private OnFocusChangeListener focusListener;

	// Notified when the text is cleared
	private OnViewClickListener clearListener;

	public ClearableEditText(Context context) {
		super(context);

		initClearIcon();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		initClearIcon();
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initClearIcon();
	}

	private void initClearIcon() {
		// Get the clear image (right compound drawable)
		clearIcon = getCompoundDrawables()[2];

		// If there is no image in our compound drawable we use default
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.field_delete);
		}

		// Bounds must be set because setCompoundDrawables uses the drawable's own bounds, unlike
		// the WithIntrinsicBounds variant.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());

		setClearIconVisible(hasFocus() && StringUtils.isNotEmpty(getText()));

		addTextChangedListener(new ClearTextWatcher(this));

		// Register the onFocusChangeListener as this class so it will call
		// onFocusChange
		super.setOnFocusChangeListener(this);

		// Register the onTouchListener so it will call onTouch
		super.setOnTouchListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		setClearIconVisible(hasFocus && StringUtils.isNotEmpty(getText()));

		// Now, if custom focus listener set, call it.
		if (this.focusListener != null) {
			this.focusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;

		// Is there an image for the clear icon?
		if (getCompoundDrawables()[2] != null) {

			// The touch counts as on the icon when x lies past width minus right padding minus
			// icon width. For example, 400 - 10 - 30 means x > 360.
			boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - clearIcon
					.getIntrinsicWidth());

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// If we tapped on the X then clear the text
				if (tappedX) {

					this.setText("");

					if (this.clearListener != null) {
						clearListener.onViewClicked(this);
					}

					consumed = false;
				}
			}
		}
		// return the custom touch listener's result, or false if there is none
		return (this.touchListener != null) ? this.touchListener.onTouch(v,
				event) : consumed;
	}

	protected void setClearIconVisible(boolean visible) {
		// If the icon is visible then use our clear icon
		// else, don't use any icon
		Drawable advisedClearIcon = visible ? clearIcon : null;

		// Compound drawables are ordered left, top, right, bottom.
		Drawable[] drawables = getCompoundDrawables();

		// Keep the existing left, top and bottom images and put our clear
		// icon on the right
		setCompoundDrawables(drawables[0], drawables[1],
				advisedClearIcon, drawables[3]);
	}

	public void setClearTextListener(OnViewClickListener listener) {

		this.clearListener = listener;
	}

	// Setup the setOnFocusChange and be sure to call our listener if it is
	// registered
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		this.focusListener = listener;
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		this.touchListener = listener;
	}

}
