/*
 * Finishes a Twitter login off the main thread. The oauth_verifier from the login activity's
 * result is exchanged for an access token, using the fragment's twitter client and request token.
 * The token and its secret are stored in AppConfig as the API session id and key, then sent to the
 * server through SocialTokenRequests, whose TwitterTokenCallback fetches the settings again. A
 * TwitterException sets exchangeFailed, and onPostExecute then closes the screen.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.AsyncTask;

import com.quavilin.android.api.SocialTokenRequests;
import com.quavilin.android.lib.AppConfig;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

class TwitterOAuthTask extends AsyncTask<Void, Void, Void>
{
    final SocialSharingFragment fragment;
    final Intent intent;
    /**
     * Written during doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private boolean exchangeFailed;

    TwitterOAuthTask(SocialSharingFragment fragment, Intent intent)
    {
        super();
        this.fragment = fragment;
        this.intent = intent;
    }
    
    protected Void runOAuthExchange(Void... params)
    {
        try
        {
            String oauthVerifier = intent.getExtras().getString("oauth_verifier");
            AccessToken accessToken = fragment.twitter.getOAuthAccessToken(fragment.requestToken, oauthVerifier);
            
            AppConfig.getInstance().setApiSessionId(accessToken.getToken());
            AppConfig.getInstance().setApiSessionKey(accessToken.getTokenSecret());
            
            SocialTokenRequests requests = new SocialTokenRequests(fragment.getActivity());
            requests.setTwitterToken(accessToken.getToken(), accessToken.getTokenSecret(), new TwitterTokenCallback(TwitterOAuthTask.this, fragment.getActivity()));
        }
        catch (TwitterException e)
        {
            e.printStackTrace();
            exchangeFailed = true;
        }
        
        return null;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return runOAuthExchange(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        // A failed exchange goes back here, on the main thread.
        if (exchangeFailed)
        {
            fragment.getActivity().onBackPressed();
        }
    }
}
