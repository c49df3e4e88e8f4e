/*
 * Posts the channel's url as a status with the fragment's existing Twitter client, off the main
 * thread. It shows the success toast or an API error. The result is always null; RequestToken is
 * only the declared result type.
 */
package com.quavilin.android.fragments;

import android.os.AsyncTask;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.DialogUtils;

import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

class TwitterStatusTask extends AsyncTask<Void, Void, RequestToken> {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Constructors */

	TwitterStatusTask(ChannelFragment owner) {
		this.fragment = owner;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected RequestToken doInBackground(Void... params) {
		RequestToken requestToken = null;
		
		try {
			// fragment.twitter must already hold a client with an access token, as set by
			// TwitterLoginTask or TwitterAccessTokenTask.
			fragment.twitter.updateStatus(AppConfig.getUrl(fragment.channel.getUrl()));
			DialogUtils.broadcastAlert(fragment.getActivity(), fragment.getString(R.string.share_channel_success_toast));
		} catch (TwitterException e) {
			e.printStackTrace();
			ApiErrors.showApiError(fragment.getActivity(), null);
		}
			
		// Always null, whether the post succeeded or failed.
		return requestToken;
	}

}
