/*
 * EditText that detects the back key before the input method handles it and reports it through an
 * optional SimpleCallback. Back is the key that usually dismisses the soft keyboard.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.quavilin.android.listeners.SimpleCallback;

public class DetectKeyboardEventEditText extends EditText {
    protected SimpleCallback keyboardHiddenListener;

    public DetectKeyboardEventEditText(Context context) {
        super(context);
    }

    public DetectKeyboardEventEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectKeyboardEventEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Only the key release triggers onDone, so one back press calls it once. The event is not
        // consumed and still reaches the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            if(keyboardHiddenListener != null){
                keyboardHiddenListener.onDone();
            }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnKeyboardHiddenInterface(SimpleCallback keyboardHiddenListener) {
        this.keyboardHiddenListener = keyboardHiddenListener;
    }
}
