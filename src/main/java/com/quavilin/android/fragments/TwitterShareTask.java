package com.quavilin.android.fragments;

import android.os.AsyncTask;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.utils.DialogUtils;

import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

/**
 * Tweets the selected quavilin on the existing fragment.twitter instance, which must already hold an
 * access token. It always returns null.
 */
class TwitterShareTask extends AsyncTask<Void, Void, RequestToken>
{
	final TimelineFragment2 fragment;
	
	TwitterShareTask(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	protected RequestToken postShareStatus(Void... params)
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
			// A failed tweet is printed and reported with the general server error alert.
			e.printStackTrace();
			ApiErrors.showApiError(fragment.getActivity(), null);
		}
		
		return null;
	}
	
	@Override
	protected RequestToken doInBackground(Void... params)
	{
		return postShareStatus(params);
	}
}
