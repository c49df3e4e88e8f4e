/*
 * List footer with a loading spinner. The spinner image's background must be an AnimationDrawable,
 * since startSpinner and stopSpinner cast it. show and hide toggle only the progress container,
 * and hide uses GONE so the footer takes no space.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavilin.android.R;

public class LoadingFooterView extends FrameLayout {
    private ImageView spinner;
    private FrameLayout progressContainer;

    public LoadingFooterView(Context context) {
        super(context);
    
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_footer_item, this, true);
        
        progressContainer = (FrameLayout) findViewById(R.id.progress_bar_view);
        spinner = (ImageView) findViewById(R.id.loading_pb);
    }
    
    public void startSpinner() {
    	((AnimationDrawable) spinner.getBackground()).start();
    }
    
    public void stopSpinner() {
    	 ((AnimationDrawable) spinner.getBackground()).stop();
    }
    
    /**
     * A container that is already visible is left untouched.
     */
    public void show() {
    	if (progressContainer.getVisibility() != View.VISIBLE) {
    		progressContainer.setVisibility(View.VISIBLE);
    	}
    }
    
    public void hide() {
    	progressContainer.setVisibility(View.GONE);
    }
}
