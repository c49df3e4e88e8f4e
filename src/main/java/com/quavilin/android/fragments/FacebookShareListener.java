/*
 * Facebook WebDialog completion listener that broadcasts the share success alert only when the
 * error is null; unlike FacebookShareCompleteListener2, it looks up the activity from the fragment
 * when the dialog completes.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class FacebookShareListener implements WebDialog.OnCompleteListener
{
	final TimelineFragment2 fragment;
	
	FacebookShareListener(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onComplete(Bundle values, FacebookException error)
	{
		if (error == null)
		{
			DialogUtils.broadcastAlert(
					fragment.getActivity(),
					fragment.getString(R.string.share_quavilin_success_toast)
				);
		}
	}
}
