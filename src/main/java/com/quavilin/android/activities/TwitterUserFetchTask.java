/*
 * Used after a Twitter login reports that no account exists yet. It loads the signed-in Twitter
 * user in the background, then opens the join screen with that user and the response's session id.
 * If no user is loaded, it hides the login cover.
 */
package com.quavilin.android.activities;

import android.content.Context;
import android.os.AsyncTask;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.lib.utils.DialogUtils;

import twitter4j.User;

class TwitterUserFetchTask extends AsyncTask<Void, Void, Void> {
	final TwitterLoginCallback parent;
	final ApiResponse session;

	User user = null;

	TwitterUserFetchTask(TwitterLoginCallback callback, ApiResponse response) {
		parent = callback;
		session = response;
	}

	@Override
	protected Void doInBackground(Void... args) {
		try {
			// The user is looked up by the client's own id. A failure leaves user null, which
			// sends onPostExecute down the hide-cover path.
			user = parent.parent.activity.twitter
					.showUser(parent.parent.activity.twitter.getId());
		} catch (Exception e) {
			DialogUtils.broadcastTitledAlert((Context) parent.parent.activity,
					parent.parent.activity.getString(R.string.general_server_error_body),
					parent.parent.activity.getString(R.string.general_server_error_title));
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (user != null) {
			parent.parent.activity.startActivity(parent.parent.activity
					.buildTwitterJoinIntent(user,
							session.getString("session_id")));
			parent.parent.activity.finish();
		} else {
			parent.hideProgress();
		}
	}
}
