/*
 * An EditText that maps key and text events onto a LoadingListener. ENTER calls onLoadStart, and
 * the back key's release calls onLoadEnd before the IME sees it. Each text change calls setLoading
 * with whether the text is non-empty.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.quavilin.android.listeners.LoadingListener;

/**
 * EditText that reports the enter key, the back key and text changes to its listener.
 */
public class QuavilinBackEditTextView extends EditText {
	
	private static final String TAG = QuavilinBackEditTextView.class.getName();

	LoadingListener listener;
	
	public QuavilinBackEditTextView(Context context) {
		super(context);
	}

	public QuavilinBackEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuavilinBackEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// The ENTER key is consumed and reported to the listener
			if (listener != null) {
				listener.onLoadStart();
			}
			// ENTER is not passed on to the EditText, so no new line is inserted. The listener
			// runs for both the down event and the up event.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		int keyCode = event.getKeyCode();

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Reported on key up only
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (listener != null) {
					listener.onLoadEnd();
				}
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}
	
	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int lengthBefore, final int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
		// The listener is null until setListener runs, so text changes before then are not
		// reported. An empty or null text calls setLoading(false).
		if (listener != null) {
			if ("".equals(text) || (text == null) || (text.length() == 0)) {
				listener.setLoading(false);
			} else {
				listener.setLoading(true);
			}
		}
	}

	public void setListener(LoadingListener listener) {
		this.listener = listener;
	}
}
