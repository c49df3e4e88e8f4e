/*
 * Handles the server reply to a block or unblock request sent by BlockChannelDialogListener, and
 * takes the flag, activity and fragment from that listener. On a success map it shows a toast that
 * matches the flag and copies the flag into the fragment's channel model; a non-success reply
 * changes nothing here.
 */
package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.utils.DialogUtils;

import java.util.Map;

class BlockChannelResponseListener implements Response.Listener<Map> {

/**********************************************************************************************************************/
	/* Fields */
	
	final BlockChannelDialogListener listener;

/**********************************************************************************************************************/
	/* Constructors */

	BlockChannelResponseListener(BlockChannelDialogListener listener) {
		this.listener = listener;
	}

/**********************************************************************************************************************/
	/* Event callbacks */

	/* (non-Javadoc)
	 * @see com.android.volley.Response.Listener#onResponse(java.lang.Object)
	 */
	@Override
	public void onResponse(Map response) {
		if(ApiErrors.isSuccessResponse(response)) {
			// The flag chosen when the dialog was answered decides which confirmation text
			// appears.
			if(listener.block) {
				DialogUtils.broadcastAlert(listener.activity, listener.fragment.getString(R.string.response_channel_blocked));
			} else {
				DialogUtils.broadcastAlert(listener.activity, listener.fragment.getString(R.string.response_channel_unblocked));
			}
			// The local model changes only after the server reports success, so a failed request
			// leaves the old blocked state.
			listener.fragment.channel.setBlocked(listener.block);
		}
	}

}
