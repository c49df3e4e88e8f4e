/*
 * Turns a confirmation dialog click into a block or unblock request for one channel. onClick
 * builds an OAuthRequest for the URL that ChannelUrls gives for the stored id and flag, then
 * queues it on the owning fragment's request queue. BlockChannelResponseListener handles success
 * and reads this object's fields back. Errors go to a RequestErrorHandler built on the host
 * activity's application context.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.DialogInterface;

import com.quavilin.android.api.ChannelUrls;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.api.RequestErrorHandler;

class BlockChannelDialogListener implements DialogInterface.OnClickListener {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;
	final long channelId;
	/**
	 * True asks for a block and false for an unblock; the response listener reads the same flag to
	 * choose its toast and the new blocked state.
	 */
	final boolean block;
	/**
	 * Kept for the response listener, which shows its alert on this activity.
	 */
	final Activity activity;
	
/**********************************************************************************************************************/
	/* Constructors */

	BlockChannelDialogListener(ChannelFragment owner, long channelId, boolean block, Activity activity) {
		this.fragment = owner;
		this.channelId = channelId;
		this.block = block;
		this.activity = activity;
	}
	
/**********************************************************************************************************************/
	/* Event callbacks */
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so any dialog button wired to this listener sends the
		// same request.
		OAuthRequest request = new OAuthRequest(1, ChannelUrls.getBlockChannelUrl(channelId, block), null, 
				new BlockChannelResponseListener(BlockChannelDialogListener.this), 
				new RequestErrorHandler(fragment.hostActivity.getApplicationContext()));
		
		// Queuing the request is what sends it.
		fragment.requestQueue.add(request);


	}

}
