/*
 * Holds everything SearchChannelsView needs to rebuild its list: the adapter, which list is shown,
 * both result maps, paging counters for the current list and for featured channels, the last query
 * sent and the scroll position. A new state starts on featured channels at page 1 with more pages
 * expected. updateChannelFromIntent applies a subscription change to a listed channel.
 */
package com.quavilin.android.views;

import android.content.Intent;

import com.quavilin.android.adapters.ChannelListAdapter;
import com.quavilin.android.models.SubscribeExtras;
import com.quavilin.android.models.User2;

import java.util.LinkedHashMap;

public class SearchState {
	final SearchChannelsView owner;
	protected String query;
	protected ChannelListAdapter adapter;
	public ChannelListType listType;
	protected boolean loaded;
	protected boolean hasMore;
	protected int page;
	protected LinkedHashMap<Long, User2> channels;
	protected LinkedHashMap<Long, User2> searchChannels;
	protected String lastQuery;
	protected int scrollPosition;
	protected int scrollState;
	protected int featuredPage;
	protected boolean featuredHasMore;
	
	public SearchState(SearchChannelsView pOwner) {		
		owner = pOwner;
		listType = ChannelListType.FeaturedChannels;
		loaded = false;
		hasMore = true;
		page = 1;
		channels = new LinkedHashMap<Long, User2>();
		searchChannels = new LinkedHashMap<Long, User2>();
		lastQuery = "";
		featuredPage = 1;
		featuredHasMore = true;
	}
	
	public void updateChannelFromIntent(Intent intent) {
		// Reads owner.state rather than this object, so it acts on whichever state the view holds
		// now.
		if(owner.state.adapter != null) {
			SubscribeExtras extras = new SubscribeExtras(intent);
			
			User2 channel = owner.state.adapter.getChannelById(extras.channelId);
			
			if(channel != null) {
				if(extras.subscriptionJson != null) {
	    			channel.setSubscription(extras.subscriptionMap);
	    			// A channel whose plan is non-zero gets 30 more days left, so 5 becomes 35.
	    			if(channel.getPlan() != 0) {
	    				channel.setDaysLeft(channel.getDaysLeft() + 30);
	    			}
	    		} else { // delete subscriptions
	    			channel.setSubscription(null);
	    		}
			}
		    
			// The adapter is refreshed only once the results list exists.
			if(owner.resultsList != null) {
			    owner.state.adapter.notifyDataSetChanged();			
			}
		}
	}
}
