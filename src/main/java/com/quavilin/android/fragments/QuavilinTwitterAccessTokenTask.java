package com.quavilin.android.fragments;

import android.os.AsyncTask;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.utils.DialogUtils;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

/**
 * Exchanges the verifier for an access token, stores the token and secret in Preferences, then
 * tweets the selected quavilin if one is set.
 */
class QuavilinTwitterAccessTokenTask extends AsyncTask<Void, Void, Void>
{
	final TimelineFragment2 fragment;
	final String verifier;
	
	QuavilinTwitterAccessTokenTask(TimelineFragment2 fragment, String verifier)
	{
		this.fragment = fragment;
		this.verifier = verifier;
	}
	
	protected Void exchangeAccessToken(Void... params)
	{
		AccessToken accessToken = null;
		
		try
		{
			// Needs the same twitter instance and request token that QuavilinTwitterLoginTask set up.
			accessToken = fragment.twitter.getOAuthAccessToken(
					fragment.twitterRequestToken,
					verifier
				);
		}
		catch (TwitterException e)
		{
			e.printStackTrace();
		}
		Preferences prefs = Preferences.getInstance(fragment.getActivity());
		// If the exchange fails, nothing is stored, but the tweet below is still attempted.
		if (accessToken != null)
		{
			prefs.setTwitterAccessToken(accessToken.getToken());
			prefs.setTwitterSecret(accessToken.getTokenSecret());
		}
		
		// Without a selected quavilin, the task only stores the login.
		if (fragment.selectedQuavilin != null)
		{
			try
			{
				fragment.twitter.updateStatus(fragment.selectedQuavilin.getTweeterShareMessage(
						fragment.getActivity()
					));
				DialogUtils.broadcastAlert(
						fragment.getActivity(),
						fragment.getString(R.string.share_quavilin_success_toast)
					);
			}
			catch (TwitterException e)
			{
				e.printStackTrace();
				ApiErrors.showApiError(fragment.getActivity(), null);
			}
		}
		
		return null;
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		return exchangeAccessToken(params);
	}
}
