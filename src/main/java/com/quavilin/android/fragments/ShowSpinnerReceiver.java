/*
 * Receiver registered for the stop-refresh broadcast between onStart and onStop; it hides the
 * refresh spinner, which takes effect only while the pheeds page is in front.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowSpinnerReceiver extends BroadcastReceiver {
	final SearchFragment fragment;

	ShowSpinnerReceiver(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.hideRefreshSpinner();
	}
}
