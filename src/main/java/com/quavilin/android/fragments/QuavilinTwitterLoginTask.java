package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.AsyncTask;

import com.quavilin.android.R;
import com.quavilin.android.activities.TwitterLoginActivity;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.utils.DialogUtils;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * With a stored key and secret, tweets the selected quavilin at once. Otherwise it fetches a request
 * token and starts TwitterLoginActivity with its authorization URL.
 */
class QuavilinTwitterLoginTask extends AsyncTask<Void, Void, RequestToken>
{
	final TimelineFragment2 fragment;
	final ConfigurationBuilder builder;
	final String accessSecret;
	final String accessKey;
	
	QuavilinTwitterLoginTask(
			TimelineFragment2 fragment,
			ConfigurationBuilder builder,
			String accessKey,
			String accessSecret
		)
	{
		this.fragment = fragment;
		this.builder = builder;
		this.accessKey = accessKey;
		this.accessSecret = accessSecret;
	}
	
	protected RequestToken shareOrRequestToken(Void... params)
	{
		RequestToken result = null;
		
		// QuavilinTwitterAccessTokenTask later exchanges the request token on this same instance, so it
		// must not be replaced between the two tasks.
		fragment.twitter = new TwitterFactory(builder.build()).getInstance();
		
		// Both key and secret must be non-null. If either is missing, the login flow runs.
		if (accessKey != null && accessSecret != null)
		{
			fragment.twitter.setOAuthAccessToken(new AccessToken(
					accessKey,
					accessSecret
				));
			
			try
			{
				fragment.twitter.updateStatus(fragment.selectedQuavilin.getTweeterShareMessage(
						fragment.getActivity()
					));
				// This alert is raised from the background thread.
				DialogUtils.broadcastAlert(
						fragment.getActivity(),
						fragment.getString(R.string.share_quavilin_success_toast)
					);
			}
			catch (TwitterException e)
			{
				e.printStackTrace();
				
				// A rejected stored token (401) offers the login flow; any other failure is reported.
				if (e.getStatusCode() == 401)
				{
					fragment.twitter.setOAuthAccessToken(null);
					
					try
					{
						result = fragment.twitter.getOAuthRequestToken(
								fragment.getString(R.string.tw_oauth_callback)
							);
					}
					catch (TwitterException e2)
					{
						e2.printStackTrace();
					}
				}
				
				if (result == null)
				{
					ApiErrors.showApiError(fragment.getActivity(), null);
				}
			}
		}
		else
		{
			// twitter4j fetches a request token only while no access token is set.
			fragment.twitter.setOAuthAccessToken(null);
			
			try
			{
				result = fragment.twitter.getOAuthRequestToken(
						fragment.getString(R.string.tw_oauth_callback)
					);
			}
			catch (TwitterException e)
			{
				e.printStackTrace();
				ApiErrors.showApiError(fragment.getActivity(), null);
			}
		}
		
		// Null after a successful share or when no request token was obtained, so onPostExecute
		// starts nothing.
		return result;
	}
	
	protected void onRequestTokenReceived(RequestToken result)
	{
		if (result != null)
		{
			Intent intent = new Intent(fragment.getActivity(), TwitterLoginActivity.class);
			intent.putExtra(
				"auth_url",
				result.getAuthorizationURL()
			);
			// Kept on the fragment for the verifier exchange in QuavilinTwitterAccessTokenTask.
			fragment.twitterRequestToken = result;
			// The login result comes back to the fragment's onActivityResult under request code
			// 800.
			fragment.startActivityForResult(
				intent,
				800
			);
		}
		
		super.onPostExecute(result);
	}
	
	@Override
	protected RequestToken doInBackground(Void... params)
	{
		return shareOrRequestToken(params);
	}
	
	@Override
	protected void onPostExecute(RequestToken result)
	{
		onRequestTokenReceived(result);
	}
}
