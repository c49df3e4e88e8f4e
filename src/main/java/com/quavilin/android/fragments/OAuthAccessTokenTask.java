/*
 * Second step of the Twitter OAuth flow. Off the UI thread, it exchanges the fragment's
 * pendingRequestToken and the verifier for an access token and stores the token and secret in
 * Preferences. Back on the UI thread, it sends the pending direct messages when a token was
 * stored.
 */
package com.quavilin.android.fragments;

import android.os.AsyncTask;

import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.Preferences;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

class OAuthAccessTokenTask extends AsyncTask<Void, Void, Void> {

    final FriendsFragment fragment;
    final String verifier;

    private boolean tokenStored;

    OAuthAccessTokenTask(FriendsFragment fragment, String verifier) {

        this.fragment = fragment;
        this.verifier = verifier;
    }

    @Override
    protected Void doInBackground(Void... params) {

        AccessToken accessToken = null;

        try {

            // A TwitterException is only logged, which leaves accessToken null and tokenStored
            // false.
            accessToken = fragment.twitter.getOAuthAccessToken(fragment.pendingRequestToken, verifier);
        } catch (TwitterException e) {

            e.printStackTrace();
        }

        // Preferences are written on the background thread. After a failed exchange nothing is
        // stored and onPostExecute shows an error instead of sending the direct messages.
        Preferences preferences = Preferences.getInstance(fragment.getActivity());

        if (accessToken != null) {

            preferences.setTwitterAccessToken(accessToken.getToken());
            preferences.setTwitterSecret(accessToken.getTokenSecret());
            tokenStored = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        super.onPostExecute(result);

        if (tokenStored) {

            fragment.sendDirectMessages();
        } else if (!fragment.destroyed) {

            ApiErrors.showApiError(fragment.getActivity(), null);
        }
    }
}
