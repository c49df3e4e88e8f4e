/*
 * Refresh button handler: it shows the spinner and asks the active page to go back; with no active
 * page, the spinner is hidden again at once.
 */
package com.quavilin.android.fragments;

import android.view.View;

class SearchRefreshClickListener implements View.OnClickListener {
	final SearchFragment fragment;

    SearchRefreshClickListener(SearchFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.showRefreshSpinner();
        if (fragment.activeView != null) {
            fragment.activeView.goBack();
        } else {
            fragment.hideRefreshSpinner();
        }
    }
}
