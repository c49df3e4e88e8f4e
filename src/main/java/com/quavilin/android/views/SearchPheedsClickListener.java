/*
 * Builds an add-fragment broadcast for the clicked quavilin with function code 21, its owner as
 * the channel id, its id and its owner URL. A leave-search broadcast goes out first on every
 * click.
 */
package com.quavilin.android.views;

import android.content.Intent;
import android.os.Bundle;

import com.quavilin.android.adapters.QuavilinClickCallback;
import com.quavilin.android.models.Quavilin;

/**
 * Opens the clicked quavilin's fragment. The static fragmentOpening lets only the first click through
 * until showDialog clears it.
 */
class SearchPheedsClickListener implements QuavilinClickCallback {

	final SearchPheedsView pheedsView;
	
	SearchPheedsClickListener(SearchPheedsView pheedsView) {
		this.pheedsView = pheedsView;
	}
	
	@Override
	public void onQuavilinClick(Quavilin quavilin) {
		Intent closeIntent = new Intent("com.quavilin.android.ACTION_LEAVE_SEARCH");
		pheedsView.getContext().sendBroadcast(closeIntent);
        
        // only the first click opens a fragment
        if(!SearchPheedsView.fragmentOpening) {
        	SearchPheedsView.fragmentOpening = true;
        } else {
        	return;
        }
       
		Bundle data = new Bundle();
		
		// The hashtag click listener sends 25 under this same key.
		data.putInt("com.quavilin.android.FUNCTION", 21);
		data.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", quavilin.getOwner());
		data.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID", quavilin.getId());
		data.putString("com.quavilin.android.EXTRA_OWNER_URL", quavilin.getOwnerUrl());
		
		Intent intent = new Intent("ACTION_ADD_FRAGMENT");
		intent.putExtras(data);
		
		// The keyboard is hidden before the fragment request is broadcast.
		pheedsView.activity.hideKeyboard(pheedsView);
		pheedsView.activity.sendBroadcast(intent);
	}
}
