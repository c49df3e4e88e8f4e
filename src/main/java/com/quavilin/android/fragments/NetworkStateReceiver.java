/*
 * Connectivity broadcast receiver that recomputes the fragment's networkAvailable flag from the
 * system ConnectivityManager and pushes the result to the page currently shown.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkStateReceiver extends BroadcastReceiver {
	final SearchFragment fragment;

	NetworkStateReceiver(SearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm =
			(ConnectivityManager) fragment.getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when no network is active, which counts as
		// unavailable, as does a network that is neither connected nor connecting.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		if (activeNetwork != null &&
			activeNetwork.isConnectedOrConnecting()) {
			fragment.networkAvailable = true;
		} else {
			fragment.networkAvailable = false;
		}

		// activeView is null after onDestroyView until a page becomes active again, so during that
		// time the flag is only stored.
		if (fragment.activeView != null) {
			fragment.activeView
				.setNetworkAvilibility(fragment.networkAvailable);
		}
	}
}
