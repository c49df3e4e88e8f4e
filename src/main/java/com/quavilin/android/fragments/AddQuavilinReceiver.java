package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Hides the empty states as soon as quavilin creation starts, whatever the intent holds.
 */
class AddQuavilinReceiver extends BroadcastReceiver {
	final HomeFragment fragment;

	AddQuavilinReceiver(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		fragment.setEmptyVisibility(View.GONE);
	}
}
