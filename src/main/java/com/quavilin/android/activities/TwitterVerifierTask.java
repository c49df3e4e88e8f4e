package com.quavilin.android.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.quavilin.android.api.AuthRequests;
import com.quavilin.android.lib.Preferences;

import twitter4j.auth.AccessToken;

class TwitterVerifierTask extends AsyncTask<Void, Void, Void> {
	final HPActivity activity;
	final Intent intent;

	TwitterVerifierTask(HPActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	protected Void doInBackground(Void... args) {
		try {
			// The verifier is exchanged together with the request token saved by
			// TwitterRequestTokenTask.
			String oauthVerifier = intent.getExtras().getString(
					"oauth_verifier");

			AccessToken accessToken = activity.twitter
					.getOAuthAccessToken(activity.twitterRequestToken,
							oauthVerifier);

			AuthRequests authRequests = new AuthRequests(activity);

			Preferences preferences = Preferences
					.getInstance(activity);
			// Token and secret are stored before the server login, so they stay even if that login
			// fails.
			preferences.setTwitterAccessToken(accessToken
					.getToken());
			preferences.setTwitterSecret(accessToken
					.getTokenSecret());

			authRequests.twitterLogin(accessToken.getToken(),
					accessToken.getTokenSecret(),
					new TwitterLoginCallback(this, activity));
		} catch (Exception e) {
			// failures are ignored
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Only the login callback or TwitterUserFetchTask hides this cover again.
		activity.setLoginCoverVisible(true);
	}
}
