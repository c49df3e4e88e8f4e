/*
 * A scroll view that passes each change of its vertical scroll offset to a listener given through
 * setListener.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.quavilin.android.listeners.IndexCallback;

public class ReScrollEnabledScrollView extends ScrollView{

	IndexCallback scrollListener;
	public ReScrollEnabledScrollView(Context context) {
		super(context);
	}

	public ReScrollEnabledScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public ReScrollEnabledScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Passes the new vertical scroll offset on to the listener.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // Only the new top offset t is passed on. setListener must have been called before the
            // first scroll change, because scrollListener is called directly here.
            scrollListener.onIndexChanged(t);
    }
    
    public void setListener(IndexCallback listener){
    	scrollListener = listener;
    }
}
