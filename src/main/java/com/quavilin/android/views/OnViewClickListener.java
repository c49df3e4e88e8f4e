package com.quavilin.android.views;

import android.view.View;

/**
 * Interface for on-click events over any View.
 */
public interface OnViewClickListener {
    /**
     * Called when a view is clicked.
     * @param view View that was clicked.
     */
	public void onViewClicked(View view);
}
