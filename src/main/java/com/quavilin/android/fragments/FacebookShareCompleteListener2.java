/*
 * Facebook WebDialog completion listener that, when no error is reported, broadcasts the share
 * success alert on the stored activity.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class FacebookShareCompleteListener2 implements WebDialog.OnCompleteListener
{
	final TimelineFragment2 fragment;
	/**
	 * Kept here so the alert does not depend on fragment.getActivity() when the dialog completes.
	 */
	final Activity activity;
	
	FacebookShareCompleteListener2(TimelineFragment2 fragment, Activity activity)
	{
		this.fragment = fragment;
		this.activity = activity;
	}
	
	@Override
	public void onComplete(Bundle values, FacebookException error)
	{
		if (error == null)
		{
			DialogUtils.broadcastAlert(
					activity,
					fragment.getString(R.string.share_quavilin_success_toast)
				);
		}
	}
}
