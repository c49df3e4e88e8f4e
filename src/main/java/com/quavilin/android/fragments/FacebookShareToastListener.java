/*
 * Shows the same success toast as FacebookShareCompleteListener, but on the activity captured when
 * this listener was built rather than the fragment's current one. The fragment is used only to get
 * the string, and an error result shows nothing.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class FacebookShareToastListener implements WebDialog.OnCompleteListener {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;
	/**
	 * Captured at construction and used for the alert even if the fragment is no longer attached
	 * to it.
	 */
	final Activity activity;

/**********************************************************************************************************************/
	/* Constructors */

	FacebookShareToastListener(ChannelFragment owner, Activity activity) {
		fragment = owner;
		this.activity = activity;
	}

/**********************************************************************************************************************/
	/* Event callbacks */
	
	/* (non-Javadoc)
	 * @see com.facebook.widget.WebDialog.OnCompleteListener#onComplete(android.os.Bundle, com.facebook.FacebookException)
	 */
	@Override
	public void onComplete(Bundle values, FacebookException error) {
		// The values bundle is ignored; any non-null error suppresses the toast.
		if(error == null) {
			DialogUtils.broadcastAlert(activity, fragment.getString(R.string.share_channel_success_toast));
		}
	}

}
