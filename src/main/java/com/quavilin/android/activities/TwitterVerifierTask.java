/*
 * Finishes Twitter sign-in in the background. It reads the OAuth verifier from the result intent
 * and trades it, with the stored request token, for an access token. It saves the token and its
 * secret in preferences, then sends the Twitter login request with TwitterLoginCallback.
 */
package com.quavilin.android.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.api.AuthRequests;
import com.quavilin.android.lib.Preferences;

import twitter4j.auth.AccessToken;

class TwitterVerifierTask extends AsyncTask<Void, Void, Void> {
	final HPActivity activity;
	final Intent intent;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
	 * background work.
	 */
	boolean failed;

	TwitterVerifierTask(HPActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	protected Void doInBackground(Void... args) {
		try {
			String oauthVerifier = intent.getExtras().getString(
					"oauth_verifier");

			AccessToken accessToken = activity.twitter
					.getOAuthAccessToken(activity.twitterRequestToken,
							oauthVerifier);

			AuthRequests authRequests = new AuthRequests(activity);

			// Preferences are written before the login request is sent, so they hold the tokens
			// whatever the server answers.
			Preferences preferences = Preferences
					.getInstance(activity);
			preferences.setTwitterAccessToken(accessToken
					.getToken());
			preferences.setTwitterSecret(accessToken
					.getTokenSecret());

			authRequests.twitterLogin(accessToken.getToken(),
					accessToken.getTokenSecret(),
					new TwitterLoginCallback(this, activity));
		} catch (Exception e) {
			// failures are logged; onPostExecute hides the login cover and shows an error
			Log.e("TwitterVerifierTask", "Twitter login failed", e);
			failed = true;
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The login callback, TwitterUserFetchTask or a failure here hides this cover again.
		activity.setLoginCoverVisible(true);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (failed) {
			activity.setLoginCoverVisible(false);
			ApiErrors.showApiError(activity, null);
		}
	}
}
