/*
 * Callback a search bar calls when its search icon is clicked.
 */
package com.quavilin.android.views;

public interface SearchBarCallback {
	public void onSearchClick();
}
