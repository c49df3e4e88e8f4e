/*
 * Starts a Twitter share of the channel's url. doInBackground builds a new client on the fragment.
 * With a stored token and secret it posts at once; a 401 rejection makes it fetch a request token
 * instead. Without stored credentials it fetches a request token directly. On the main thread,
 * onPostExecute opens TwitterLoginActivity with the authorization url and keeps the token on the
 * fragment for TwitterAccessTokenTask.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.AsyncTask;

import com.quavilin.android.R;
import com.quavilin.android.activities.TwitterLoginActivity;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.DialogUtils;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

class TwitterLoginTask extends AsyncTask<Void, Void, RequestToken> {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;
	final ConfigurationBuilder configBuilder;
	final String accessToken;
	final String accessSecret;

/**********************************************************************************************************************/
	/* Constructors */

	TwitterLoginTask(ChannelFragment owner, ConfigurationBuilder builder, String accessToken, String accessSecret) {
		this.fragment = owner;
		this.configBuilder = builder;
		this.accessToken = accessToken;
		this.accessSecret = accessSecret;
	}

/**********************************************************************************************************************/
	/* Implementation */

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected RequestToken doInBackground(Void... params) {
		RequestToken requestToken = null;
		// The client is replaced on every run and stored on the fragment, where
		// TwitterAccessTokenTask and TwitterStatusTask use it.
		fragment.twitter = new TwitterFactory(configBuilder.build()).getInstance();
		
		// Both values must be non-null; if either is null the task takes the login path.
		if(accessToken != null && accessSecret != null) {
			//already authorized, so just post the status
			fragment.twitter.setOAuthAccessToken(new AccessToken(accessToken, accessSecret));

			try {
				fragment.twitter.updateStatus(AppConfig.getUrl(fragment.channel.getUrl()));
				DialogUtils.broadcastAlert(fragment.getActivity(), fragment.getString(R.string.share_channel_success_toast));
			} catch (TwitterException e) {
				e.printStackTrace();
				// A rejected stored token (401) offers the login flow; any other failure is reported.
				if (e.getStatusCode() == 401) {
					// The rejected token is cleared from the client before it asks for a new
					// request token.
					fragment.twitter.setOAuthAccessToken(null);
					try {
						requestToken = fragment.twitter.getOAuthRequestToken(fragment.getString(R.string.tw_oauth_callback));
					} catch (TwitterException e2) {
						e2.printStackTrace();
					}
				}
				// Covers a failure other than 401 and a failed request-token fetch alike: the
				// error appears only when no login can follow.
				if (requestToken == null) {
					ApiErrors.showApiError(fragment.getActivity(), null);
				}
			}
		} else {
			// Starts from a client with no access token before requesting the request token.
			fragment.twitter.setOAuthAccessToken(null);
			try {
				requestToken = fragment.twitter.getOAuthRequestToken(fragment.getString(R.string.tw_oauth_callback));
			} catch (TwitterException e) {
				e.printStackTrace();
				ApiErrors.showApiError(fragment.getActivity(), null);
			}			
		}
		// null means no login screen opens: either the post succeeded or an error was already
		// shown.
		return requestToken;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(RequestToken requestToken) {
		if (requestToken != null) {
			Intent intent = new Intent(fragment.getActivity(), TwitterLoginActivity.class);
			intent.putExtra("auth_url", requestToken.getAuthorizationURL());
			// Stored before the login screen starts, because the later access-token exchange needs
			// this same token.
			fragment.twitterRequestToken = requestToken;
			
			// The result comes back to the fragment under request code 1233.
			fragment.startActivityForResult(intent, 1233);
		}
		super.onPostExecute(requestToken);
	}

	
	
}
