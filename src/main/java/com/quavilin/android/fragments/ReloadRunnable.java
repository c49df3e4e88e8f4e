/*
 * Calls the channel list's decrementPage; setupList posts it one second late.
 */
package com.quavilin.android.fragments;

class ReloadRunnable implements Runnable {

	final ChannelsListFragment owner;

	ReloadRunnable(ChannelsListFragment owner2) {
		owner=owner2;
	}

	@Override
	public void run() {
		owner.decrementPage();
	}

}
