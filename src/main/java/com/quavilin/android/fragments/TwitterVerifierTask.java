/*
 * Completes Twitter login from the login activity's result intent. It reads the oauth_verifier
 * extra and exchanges it, with the fragment's requestToken, for an access token. The token and
 * secret are saved in Preferences, and a request that registers them with the server is queued.
 * The server's reply goes to VerificationResponseListener.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.AsyncTask;

import com.quavilin.android.api.RequestErrorHandler;
import com.quavilin.android.api.SocialRequestAlt;
import com.quavilin.android.api.SocialUrls;
import com.quavilin.android.lib.Preferences;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

class TwitterVerifierTask extends AsyncTask<Void, Void, Void> {

	final FriendsFragment fragment;
	final Intent intent;
	
	TwitterVerifierTask(FriendsFragment fragment, Intent intent) {
		
		this.fragment = fragment;
		this.intent = intent;
	}
	
	@Override
	protected Void doInBackground(Void... params) {

        AccessToken accessToken = null;

        try {

            // The intent must carry extras; if the verifier key is absent, getString returns null
            // and the exchange receives null.
            String verifier = intent.getExtras().getString("oauth_verifier");
            accessToken = fragment.twitter.getOAuthAccessToken(fragment.requestToken, verifier);

            Preferences preferences = Preferences.getInstance(fragment.getActivity());
            preferences.setTwitterAccessToken(accessToken.getToken());
            preferences.setTwitterSecret(accessToken.getTokenSecret());

            String url = SocialUrls.getSetTwAccessTokenWithSecretUrl(accessToken.getToken(),
                                                                     accessToken.getTokenSecret());

            // The request is only queued here; its response and errors are handled on Volley's
            // delivery thread.
            fragment.requestQueue.add(
                    new SocialRequestAlt(1, url, null, new VerificationResponseListener(this),
                                             new RequestErrorHandler(fragment.getActivity())));
		} catch (TwitterException e) {
			
			// On a TwitterException nothing is stored or sent to the server, and the user is not
			// told.
			e.printStackTrace();
		}
		
		return null;
	}
}
