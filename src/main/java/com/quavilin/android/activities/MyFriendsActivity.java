/*
 * Shows the friends layout with a slide-in transition and, while the activity exists, listens for
 * the ACTION_JOIN_FINISHED broadcast through MyFriendsFinishReceiver.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.quavilin.android.R;

public class MyFriendsActivity extends QuavilinBaseActivity {

	private static final String TAG = MyFriendsActivity.class.getName();

	private BroadcastReceiver joinFinishedReceiver = new MyFriendsFinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_rtl, R.anim.slide_out_rtl);
		setContentView(R.layout.my_friends_activity_layout);
		
		IntentFilter filter = new IntentFilter("com.quavilin.android.ACTION_JOIN_FINISHED");
		// The receiver is registered here and unregistered in onDestroy, so it is live for the
		// activity's lifetime; moving either call breaks that pairing.
		registerReceiver(joinFinishedReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(joinFinishedReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.slide_in_ltr, R.anim.slide_out_ltr);
	}
}
