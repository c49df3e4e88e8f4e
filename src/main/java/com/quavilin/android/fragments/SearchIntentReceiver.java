/*
 * Receiver handed out through getReceiver that forwards intents to the first page's container;
 * while the view is destroyed, it updates the saved channels state instead, so the change is
 * present when the view is rebuilt.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.views.SearchState;

class SearchIntentReceiver extends BroadcastReceiver {
	final SearchFragment fragment;

	SearchIntentReceiver(SearchFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// can be called when screen unavailable
		if (fragment.searchContainer != null) {
			fragment.searchContainer.dispatchIntent(intent);
		} else if (fragment.channelsSavedState != null) {
			// The cast requires channelsSavedState to hold a SearchState.
			SearchState state = (SearchState)fragment.channelsSavedState;
			state.updateChannelFromIntent(intent);
		}
	}
}
