/*
 * Finishes Twitter sign-in off the main thread. It exchanges the fragment's stored request token
 * and the verifier for an access token, saves the token and secret in Preferences, then posts the
 * channel's url as a status. A failed exchange ends silently, while a failed post shows an API
 * error. fragment.twitter and twitterRequestToken must already be set, as TwitterLoginTask sets
 * them.
 */
package com.quavilin.android.fragments;

import android.os.AsyncTask;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.utils.DialogUtils;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

class TwitterAccessTokenTask extends AsyncTask<Void, Void, Void> {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;
	final String verifier;

/**********************************************************************************************************************/
	/* Constructors */

	TwitterAccessTokenTask(ChannelFragment owner, String oauthVerifier) {
		this.fragment = owner;
		this.verifier = oauthVerifier;
	}

/**********************************************************************************************************************/
	/* Implementation */

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(Void... params) {
		AccessToken accessToken = null;
        
        try {
        	// Uses the same request token that TwitterLoginTask stored before it opened the login
        	// screen.
        	accessToken = fragment.twitter.getOAuthAccessToken(fragment.twitterRequestToken, verifier);
        } catch (TwitterException e) {
            e.printStackTrace();
        }
        
        // The exchange failed and the exception was logged, so nothing is saved or posted.
        if (accessToken == null) {
        	return null;
        }
        
        Preferences prefs = Preferences.getInstance(fragment.getActivity());
        // Saved before posting, so the credentials are kept even if the post below fails.
        prefs.setTwitterAccessToken(accessToken.getToken());
		prefs.setTwitterSecret(accessToken.getTokenSecret());
		
		//post after authorization
		try {
			// The client already holds the new access token after the exchange, so the post needs
			// no further setup.
			fragment.twitter.updateStatus(AppConfig.getUrl(fragment.channel.getUrl()));
			DialogUtils.broadcastAlert(fragment.getActivity(), fragment.getString(R.string.share_channel_success_toast));
		} catch (TwitterException e) {
			e.printStackTrace();
			ApiErrors.showApiError(fragment.getActivity(), null);
		}
        
		// The Void result means there is no onPostExecute work.
		return null;
	}
	
}
