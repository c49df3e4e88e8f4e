/*
 * Scrolls the channel results list back to its first row when posted.
 */
package com.quavilin.android.views;

class ScrollToTopRunnable implements Runnable {
	final SearchChannelsView owner;
	
	ScrollToTopRunnable(SearchChannelsView pOwner) {
		owner = pOwner;
	}
	
	@Override
	public void run() {
		owner.resultsList.setSelection(0);								
	}
}
