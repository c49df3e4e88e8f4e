/*
 * TextView that reports every touch event to an optional BooleanCallback, always with true, before
 * normal TextView handling.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quavilin.android.listeners.BooleanCallback;

public class CustomTextView extends TextView {
    BooleanCallback animationListener;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The callback fires for every event of a gesture, including down, move and up. The return
        // value still comes from TextView, so touch handling itself is unchanged.
        if(animationListener != null){
            animationListener.onResult(true);
        }

        return super.onTouchEvent(event);
    }

    public void setAnimationEnableInterface(BooleanCallback animationListener) {
        this.animationListener = animationListener;
    }
}
