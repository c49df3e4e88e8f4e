/*
 * Performs back on the fragment's activity when run, and does nothing if the fragment has since
 * lost its activity.
 */
package com.quavilin.android.fragments;

import android.app.Activity;

class DelayedBackRunnable implements Runnable {
	
	final PheedbackBackClickListener owner;

	DelayedBackRunnable(PheedbackBackClickListener _owner) {
		owner=_owner;
	}

	@Override
	public void run() {
		Activity activity = owner.owner.getActivity();
		if (activity != null) {
			activity.onBackPressed();
		}
	}

}
