package com.quavilin.android.fragments;

import android.os.AsyncTask;

import com.quavilin.android.lib.Preferences;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

/**
 * Exchanges the pending request token and the verifier for an access token, stores it, then
 * fetches contacts.
 */
class OAuthAccessTokenTask extends AsyncTask<Void, Void, Void> {

    final FriendsFragment fragment;
    final String verifier;

    OAuthAccessTokenTask(FriendsFragment fragment, String verifier) {

        this.fragment = fragment;
        this.verifier = verifier;
    }

    @Override
    protected Void doInBackground(Void... params) {

        AccessToken accessToken = null;

        try {

            accessToken = fragment.twitter.getOAuthAccessToken(fragment.pendingRequestToken, verifier);
        } catch (TwitterException e) {

            e.printStackTrace();
        }

        // Preferences are written on the background thread. After a failed exchange nothing is
        // stored, but onPostExecute still sends the direct messages.
        Preferences preferences = Preferences.getInstance(fragment.getActivity());

        if (accessToken != null) {

            preferences.setTwitterAccessToken(accessToken.getToken());
            preferences.setTwitterSecret(accessToken.getTokenSecret());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);

        fragment.sendDirectMessages();
    }
}
