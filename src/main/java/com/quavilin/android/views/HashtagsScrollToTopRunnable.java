/*
 * Runnable that puts the hashtag search list back at its first row when run.
 */
package com.quavilin.android.views;

class HashtagsScrollToTopRunnable implements Runnable {
	
	final HashtagSearchView searchView;
	
	HashtagsScrollToTopRunnable(HashtagSearchView searchView) {
		this.searchView = searchView;
	}
	
	@Override
	public void run() {
		searchView.hashtagsList.setSelection(0);
		
	}
}
