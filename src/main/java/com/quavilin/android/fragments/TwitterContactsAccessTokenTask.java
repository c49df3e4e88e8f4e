/*
 * Second step of Twitter sign-in for contacts. On a background thread it exchanges the
 * oauth_verifier from the callback intent, together with the fragment's stored request token, for
 * an access token. On the main thread a token is saved to Preferences and sent to the server, and
 * TwitterContactsListener or TwitterContactsErrorListener handles the reply. A missing verifier or
 * any exception gives null, which only stops the header loading indicator.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.AsyncTask;

import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.api.SocialUrls;
import com.quavilin.android.lib.Preferences;

import java.util.HashMap;
import java.util.Map;

import twitter4j.auth.AccessToken;

/**
 * Fetches Twitter access token
 * @see TwitterContactsListener
 * @see TwitterContactsErrorListener
 **/
class TwitterContactsAccessTokenTask extends AsyncTask<Intent, Void, AccessToken> {
	final MyFriendsFragment fragment;
	
	TwitterContactsAccessTokenTask(MyFriendsFragment f) {fragment = f;}
	
	@Override
	protected AccessToken doInBackground(Intent... intent) {
		AccessToken accessToken = null;
		try {
			// Only the first intent passed to execute is read.
			String verifier = intent[0].getExtras().getString("oauth_verifier");
			if (verifier != null) {
				accessToken = fragment.twitter.getOAuthAccessToken(fragment.requestToken, verifier);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return accessToken;
	}

	@Override
	protected void onPostExecute(AccessToken result) {
		if (result == null) {
			fragment.setHeaderLoading("com.quavilin.android.TAG_TW_CONTACTS", false);
		} else {
			// The token and secret are stored on the device before the server call, so they stay
			// saved even if that call fails.
			Preferences prefs = Preferences.getInstance(fragment.getActivity().getApplicationContext());
			prefs.setTwitterAccessToken(result.getToken());
			prefs.setTwitterSecret(result.getTokenSecret());
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("twtoken", result.getToken());
			params.put("twsecret", result.getTokenSecret());
			OAuthRequest request = OAuthRequest.createRequest(1, SocialUrls.getSetTwAccessTokenUrl(),  params, new TwitterContactsListener(this),
					new TwitterContactsErrorListener(this, fragment.getActivity().getApplicationContext()));
			
			// The server call runs on the fragment's shared Volley queue.
			fragment.requestQueue.add(request);

		}
	}
}
