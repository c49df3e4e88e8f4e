/*
 * First step of Twitter sign-in for contacts. In the background it gets a request token for the
 * app's callback URL and adds that token's authorization URL to the given intent as auth_url. Back
 * on the main thread, unless the fragment has stopped, it starts the intent for a result, or
 * reports a failure as a cancelled Twitter result.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.quavilin.android.R;
import com.quavilin.android.lib.AppConfig;

/**
 * Fetches request token for Twitter
 */
class TwitterRequestTokenTask extends AsyncTask<Intent, Void, Intent> {
	final MyFriendsFragment fragment;
	
	TwitterRequestTokenTask(MyFriendsFragment f) {fragment = f;}
	
	@Override
	protected Intent doInBackground(Intent... params) {
		Intent intent = null;
		try {
			// Stored on the fragment because TwitterContactsAccessTokenTask needs this request token to
			// exchange the verifier.
			fragment.requestToken = fragment.twitter.getOAuthRequestToken(fragment.getString(R.string.tw_oauth_callback));
			intent = params[0];
			intent.putExtra("auth_url", fragment.requestToken.getAuthorizationURL());
		} catch (Exception e) {
			if (AppConfig.debugLogging)
				e.printStackTrace();
			intent = null;
		}
		return intent;
	}

	@Override
	protected void onPostExecute(Intent result) {
		// A stopped fragment gets neither the activity start nor the cancel report.
		if (!fragment.stopped) {
			if (result == null) {
				fragment.handleTwitterResult(null, Activity.RESULT_CANCELED);
			} else {
				fragment.startActivityForResult(result, MyFriendsFragment.REQUEST_TWITTER_LOGIN);
			}
		}
	}
}
