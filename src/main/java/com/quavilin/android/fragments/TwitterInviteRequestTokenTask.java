/*
 * First step of the Twitter invite flow for the share listener's fragment. It builds a new Twitter
 * client from the configuration. If a token and secret are stored, the client uses them, and the
 * direct messages are sent at once on the UI thread. If not, it fetches a request token for the
 * app's callback and opens TwitterLoginActivity on the authorization URL for a result, keeping the
 * token in pendingRequestToken for the exchange that follows. If the fetch fails, an error is
 * shown.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.quavilin.android.R;
import com.quavilin.android.activities.TwitterLoginActivity;
import com.quavilin.android.api.ApiErrors;

import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

class TwitterInviteRequestTokenTask extends AsyncTask<Void, Void, Boolean> {

	final ShareClickListener listener;
	final ConfigurationBuilder builder;
	final String token;
	final String tokenSecret;
	final Activity activity;
	
	/**
	 * This is written on the background thread and read in onPostExecute; null means no request
	 * token was obtained.
	 */
	RequestToken requestToken = null;
	
	TwitterInviteRequestTokenTask(ShareClickListener listener,
            				 ConfigurationBuilder builder,
            				 String token,
            				 String tokenSecret,
            				final Activity activity) {
		
		this.listener = listener;
		this.builder = builder;
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		// This replaces any earlier client on the fragment, so the later steps use this
		// configuration.
		listener.fragment.twitter = new TwitterFactory(builder.build()).getInstance();

		boolean hasFreshAccess = false;

		if (token != null && tokenSecret != null) {

			listener.fragment.twitter.setOAuthAccessToken(new AccessToken(token, tokenSecret));

			hasFreshAccess = true;
		} else {

			// The client starts with no access token, since the user has to authorize again.
			listener.fragment.twitter.setOAuthAccessToken(null);

			try {

				requestToken = listener.fragment.twitter.getOAuthRequestToken(listener.fragment.getString(R.string.tw_oauth_callback));
			} catch (Exception e) {

				// On failure requestToken stays null, and onPostExecute reports the error.
				e.printStackTrace();
			}
		}

		return hasFreshAccess;
	}

	@Override
	protected void onPostExecute(Boolean hasFreshAccess) {

		super.onPostExecute(hasFreshAccess);

		// If the fragment was destroyed in the meantime, nothing follows: no messages, no login
		// screen and no error.
		if (!listener.fragment.destroyed) {
			
			if (hasFreshAccess) {
				
				listener.fragment.sendDirectMessages();
			} else {

				if (requestToken != null) {

					Intent intent = new Intent(activity, TwitterLoginActivity.class);
					intent.putExtra("auth_url", requestToken.getAuthorizationURL());
					
					// The token is stored before the login activity starts, so it is ready when
					// the result comes back.
					listener.fragment.pendingRequestToken = requestToken;

					// The result returns to the fragment's onActivityResult with request code
					// 34311.
					listener.fragment.startActivityForResult(intent, 34311);
				} else {

					ApiErrors.showApiError(activity, null);
				}
			}
		}
	}
}
