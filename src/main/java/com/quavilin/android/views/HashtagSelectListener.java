/*
 * On a hashtag click, broadcasts a leave-search intent. Then, only if the static search lock is
 * clear, it sets the lock, hides the keyboard and broadcasts an add-fragment intent. That intent
 * carries the hashtag's name and count, function code 25 and a flag that turns the filters bar
 * off.
 */
package com.quavilin.android.views;

import android.content.Intent;
import android.os.Bundle;

import com.quavilin.android.adapters.OnHashtagClickListener;
import com.quavilin.android.models.Hashtag;

class HashtagSelectListener implements OnHashtagClickListener {
	
	final HashtagSearchView searchView;
	
	HashtagSelectListener(HashtagSearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onHashtagClick(Hashtag hashtag) {
		
			// This broadcast goes out on every click, including one the lock then drops.
			Intent closeIntent = new Intent("com.quavilin.android.ACTION_LEAVE_SEARCH");
			searchView.getContext().sendBroadcast(closeIntent);
		    
		    // only the first click opens a fragment
		    if(!HashtagSearchView.searchLocked) {
		    	// The lock is static on HashtagSearchView, so it holds across instances; this
		    	// listener only sets it and never clears it.
		    	HashtagSearchView.searchLocked = true;
		    } else {
		    	return;
		    }
		   
			Bundle data = new Bundle();
    
			data.putBoolean("SHOULD_SHOW_FILTERS_BAR", false);
			data.putString("com.quavilin.android.EXTRA_HASHTAG_NAME", hashtag.getName());
    		data.putLong("com.quavilin.android.EXTRA_HASHTAG_COUNT", hashtag.getCount());
    		data.putInt("com.quavilin.android.FUNCTION", 25);
    		Intent intent = new Intent("ACTION_ADD_FRAGMENT");
				intent.putExtras(data);
				
				searchView.activity.hideKeyboard(searchView);
				searchView.activity.sendBroadcast(intent);

	}
}
