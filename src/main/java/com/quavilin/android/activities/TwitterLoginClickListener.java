/*
 * Starts Twitter sign-in on click. It builds a Twitter client from the app configuration plus
 * OAuth consumer credentials read from string resources, and stores that client on the activity.
 * It then starts TwitterRequestTokenTask to begin the OAuth flow.
 */
package com.quavilin.android.activities;

import android.view.View;

import com.quavilin.android.R;

import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

class TwitterLoginClickListener implements View.OnClickListener {
	final HPActivity activity;

	TwitterLoginClickListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ConfigurationBuilder cb = com.quavilin.android.lib.AppConfig.twitterConfiguration(activity);
		cb.setOAuthConsumerKey(activity.getString(R.string.tw_oauth_consumer_key))
				.setOAuthConsumerSecret(activity.getString(R.string.tw_oauth_consumer_secret));

		Configuration configuration = cb.build();
		activity.twitter = new TwitterFactory(configuration).getInstance();
		// Clearing the access token makes the client start a fresh OAuth authorization.
		activity.twitter.setOAuthAccessToken(null);

		new TwitterRequestTokenTask(this).execute();
	}
}
