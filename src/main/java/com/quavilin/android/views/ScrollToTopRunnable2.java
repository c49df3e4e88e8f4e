package com.quavilin.android.views;

class ScrollToTopRunnable2 implements Runnable {
	
	final HashtagSearchView searchView;
	
	ScrollToTopRunnable2(HashtagSearchView searchView) {
		this.searchView = searchView;
	}
	
	@Override
	public void run() {
		// Position 0 jumps straight to the top, without smooth scrolling.
		searchView.hashtagsList.setSelection(0);
		
	}
}
