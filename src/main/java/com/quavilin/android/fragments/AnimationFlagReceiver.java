/*
 * Copies the animations-blocked extra of each toggle broadcast into the fragment's
 * animationsBlocked flag, using false when the extra is missing; onCreateAnimation reads that
 * flag.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AnimationFlagReceiver extends BroadcastReceiver {

	final BaseFragment owner;

	AnimationFlagReceiver(BaseFragment _owner) {
		owner=_owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.animationsBlocked = intent.getBooleanExtra (
				"com.quavilin.android.EXTRA_ANIMATIONS_BLOCKED", 
				false);
	}

}
