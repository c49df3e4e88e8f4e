package com.quavilin.android.activities;

class ShowBarRunnable implements Runnable {
	final EditDoneCallback owner;
	
	ShowBarRunnable(EditDoneCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// 0 is View.VISIBLE; this shows the pager cover again.
		owner.activity.pagerCover.setVisibility(0);
	}
}
