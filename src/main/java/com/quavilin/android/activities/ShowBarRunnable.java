/*
 * Runnable that EditDoneCallback posts with a delay; it reaches the activity through that
 * callback's field.
 */
package com.quavilin.android.activities;

import android.view.View;

class ShowBarRunnable implements Runnable {
	final EditDoneCallback owner;
	
	ShowBarRunnable(EditDoneCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Shows the pager cover again.
		owner.activity.pagerCover.setVisibility(View.VISIBLE);
	}
}
