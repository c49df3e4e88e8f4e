package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.quavilin.android.listeners.SimpleCallback;

/**
 * EditText that sees the back key before the input method does, and reports it through the
 * keyboard hidden callback.
 */
public class EventfulEditText extends EditText {
	
	// When set, the keyboard hidden callback fires only on key up
	private boolean antiStrenuous = false;

	protected SimpleCallback keyboardHiddenListener;
	
	public EventfulEditText(Context context) {
		super(context);
	}

	public EventfulEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EventfulEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		int keyCode = event.getKeyCode();
				 
		// Without anti-strenuous set, one press fires the callback twice: once on key down and
		// once on key up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With anti-strenuous set, only the key up is reported
			if (!antiStrenuous || (event.getAction() == KeyEvent.ACTION_UP)) {
				if (keyboardHiddenListener != null) {
					keyboardHiddenListener.onDone();
				}
			}
		}
		// The event is always passed on, so the callback never consumes the key.
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * @param flag A value of <code>true</code> indicates that <code>dispatchKeyEventPreIme</code> will fire
	 * the keyboard hidden callback only on the key's up.
	 */
	public void setAntiStrenuous(boolean flag) {
		antiStrenuous = flag;
	}
	
	public void setOnKeyboardHiddenInterface(SimpleCallback keyboardHiddenListener) {
		this.keyboardHiddenListener = keyboardHiddenListener;
	}
}
