/*
 * Handles the reply to the channel load request. It always starts the pagination spinner first and
 * hides the waiting header image last. On success it builds a User2 from the "channel" entry,
 * binds it, resets navigation, records a screen view and starts the timeline from page 1. A
 * NOT_FOUND error shows the not-found view instead.
 */
package com.quavilin.android.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.volley.Response;
import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.api.ErrorCodes;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.models.User2;

import java.util.Map;

class ChannelLoadResponseListener implements Response.Listener<Map> {

	final ChannelFragment fragment;
	
	ChannelLoadResponseListener(ChannelFragment owner) {
		this.fragment = owner;
	}
	
	@Override
	public void onResponse(Map response) {
		
		if(fragment.paginationLayout != null) {
			View progressBar = fragment.paginationLayout.findViewById(R.id.progressBar);
			
			// The progressBar background must be an AnimationDrawable for the cast below.
			Drawable background = progressBar.getBackground();
			AnimationDrawable spinnerDrawable = (AnimationDrawable) background;
			spinnerDrawable.start();
			fragment.paginationLayout.setVisibility(View.VISIBLE);
		}
		
		if (ApiErrors.isSuccessResponse(response)) {
			// Each successful load increments pendingOffset, and at 1 or more refreshing is
			// allowed; for example going from 0 to 1 enables it.
			if(++fragment.pendingOffset >= 1)
			{
				fragment.canRefresh = true;
			}
			fragment.channel = new User2((Map) response.get("channel"));
			fragment.channelId = fragment.channel.getId();
			fragment.bindChannel();
			
			fragment.clearNavigation();
			
			AnalyticsTracker.trackScreen("/"+fragment.channel.getUrl());//track
			
			// Paging restarts at page 1, and isLoading is cleared just before loadTimeline(true)
			// loads the new channel's timeline.
			fragment.pageNumber = 1;
			fragment.channelId = fragment.channel.getId();
			fragment.isLoading = false;
			fragment.loadTimeline(true);
		} else {
			// Error codes other than NOT_FOUND leave the view as it is.
			if(ApiErrors.matchesCode(response, ErrorCodes.NOT_FOUND)) {
				fragment.showChannelNotFound();
			}
		}
		
		if(fragment.waitingHeaderImage != null) {
			fragment.waitingHeaderImage.setVisibility(View.GONE);	
		}
		
	}
	
}
