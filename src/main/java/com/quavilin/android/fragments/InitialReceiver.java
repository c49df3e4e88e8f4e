/*
 * Forwards every received broadcast to the fragment's handleBroadcast; BaseFragment registers it
 * for tab reclicks between onResume and onPause.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InitialReceiver extends BroadcastReceiver {

	final BaseFragment owner;
	
	InitialReceiver(BaseFragment _owner) {
		owner=_owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.handleBroadcast(intent);
	}
	
}
