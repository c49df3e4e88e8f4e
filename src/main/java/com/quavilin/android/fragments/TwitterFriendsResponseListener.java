/*
 * Handles the tw_friends reply. A success map goes to onMapReceived for display. A 401 error
 * rebuilds the fragment's twitter client from the consumer key and secret string resources, then
 * starts TwitterFriendsLoginTask to sign in again. Any other reply is not handled here.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.api.ErrorCodes;

import java.util.Map;

import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

class TwitterFriendsResponseListener implements com.android.volley.Response.Listener<Map> {
    
    final FriendsFragment fragment;

    TwitterFriendsResponseListener( FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Map responseMap ) {
        if ( ApiErrors.isSuccessResponse(responseMap)) {
            this.fragment.onMapReceived(responseMap);
        } else if ( ApiErrors.matchesCode(responseMap, ErrorCodes.code401)) {
            Configuration conf = com.quavilin.android.lib.AppConfig.twitterConfiguration(this.fragment.getActivity())
                    .setOAuthConsumerKey(this.fragment.getString(
                            R.string.tw_oauth_consumer_key))
                    .setOAuthConsumerSecret(this.fragment.getString(
                            R.string.tw_oauth_consumer_secret))
                    .build();
            TwitterFactory factory = new TwitterFactory(conf);
            this.fragment.twitter = factory.getInstance();
            // With a null access token the client starts unauthorized, ready for the request-token
            // step in TwitterFriendsLoginTask.
            this.fragment.twitter.setOAuthAccessToken(null);
            // Kept on the fragment so onDestroy can cancel it. The activity passed to execute
            // arrives as params[0].
            this.fragment.loginTask = new TwitterFriendsLoginTask(this);
            this.fragment.loginTask.execute( this.fragment.getActivity());
        }
    }
}
