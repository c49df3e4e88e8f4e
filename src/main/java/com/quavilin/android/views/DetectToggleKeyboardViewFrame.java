/*
 * Passes height changes of the frame to a two-action listener: onFirst when the frame gets
 * shorter, and onSecond when it gets taller or keeps its height. The callbacks run from
 * onSizeChanged, so setListener must be called before the first resize that follows the initial
 * layout.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavilin.android.listeners.TwoActionListener;

public class DetectToggleKeyboardViewFrame extends FrameLayout {

	private static final String TAG = DetectToggleKeyboardViewFrame.class.getName();
	
	TwoActionListener keyboardListener;
	
	public DetectToggleKeyboardViewFrame(Context context) {
		super(context);
	}

	public DetectToggleKeyboardViewFrame(Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public DetectToggleKeyboardViewFrame(Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Skipped on the first layout, when there is no previous height yet
		if (oldh != 0) {
			// A change in width only leaves h equal to oldh, so it lands in the onSecond branch.
			if (h < oldh) {
				keyboardListener.onFirst();
			} else {
				keyboardListener.onSecond();
			}
		}
    }

	public void setListener(TwoActionListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}
	
}
