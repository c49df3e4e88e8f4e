/*
 * Builds a height animation for expanding or collapsing a view, taking its heights from the view's
 * current size; the caller sets it on the view and starts it.
 */
package com.quavilin.android.lib.utils;

import android.view.View;
import android.view.animation.Animation;

import java.lang.reflect.Method;

public class ViewAnimUtils {
    public static Animation createExpandAnimation(View view, boolean expand, int duration, int minimumHeight) {
        int currentHeight = 0;
        try {
            // Forces a measure pass through the protected onMeasure method
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            // getDeclaredMethod finds only methods declared by the view's own class, so a class
            // that inherits onMeasure throws here; the exception is printed and the height choice
            // below still runs.
            m.setAccessible(true);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST);
            m.invoke(view, widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A view not yet laid out has height 0, so minimumHeight is used in its place.
        if (view.getHeight() > 0) {
            currentHeight = view.getHeight();
        } else {
            currentHeight = minimumHeight;
        }
        Animation animation = new HeightAnimation(expand, minimumHeight, currentHeight, view);
        animation.setDuration(duration);
        return animation;
    }
}
