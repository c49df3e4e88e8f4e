/*
 * Fetches a Twitter OAuth request token in the background and starts TwitterLoginActivity for a
 * result with the authorization URL. The login cover is shown before the work and hidden after it.
 */
package com.quavilin.android.activities;

import android.content.Intent;
import android.os.AsyncTask;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class TwitterRequestTokenTask extends AsyncTask<Void, Void, Void> {
	final TwitterLoginClickListener parent;

	TwitterRequestTokenTask(TwitterLoginClickListener listener) {
		parent = listener;
	}

	@Override
	protected Void doInBackground(Void... args) {
		try {
			// The request token is kept on the activity; TwitterVerifierTask later trades it and
			// the returned verifier for an access token. The callback URL comes from a string
			// resource.
			parent.activity.twitterRequestToken = parent.activity.twitter
					.getOAuthRequestToken(parent.activity
							.getString(R.string.tw_oauth_callback));
			Intent intent = new Intent(parent.activity,
					TwitterLoginActivity.class);
			intent.putExtra("auth_url",
					parent.activity.twitterRequestToken
							.getAuthorizationURL());

			// Request code 9 identifies this sign-in when its result comes back to the activity.
			parent.activity.startActivityForResult(intent, 9);
		} catch (Exception e) {
			// Any failure, in the token request or in starting the activity, ends in a broadcast
			// alert with the general server error text.
			DialogUtils.broadcastTitledAlert(parent.activity,
					parent.activity.getString(R.string.general_server_error_body),
					parent.activity.getString(R.string.general_server_error_title));
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		parent.activity.setLoginCoverVisible(false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		parent.activity.setLoginCoverVisible(true);
	}

}
