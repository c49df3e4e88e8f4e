/*
 * Handles the end of a WebDialog share from the channel screen. With no FacebookException it shows
 * the share-success toast on the fragment's current activity; with any error it shows nothing.
 * Unlike FacebookShareToastListener, it looks up the activity when the dialog completes.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class FacebookShareCompleteListener implements WebDialog.OnCompleteListener{

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Constructors */

	FacebookShareCompleteListener(ChannelFragment owner) {
		this.fragment = owner;
	}

/**********************************************************************************************************************/
	/* Event callbacks */
	
	/* (non-Javadoc)
	 * @see com.facebook.widget.WebDialog.OnCompleteListener#onComplete(android.os.Bundle, com.facebook.FacebookException)
	 */
	@Override
	public void onComplete(Bundle values, FacebookException error) {
		// The values bundle is ignored; only the absence of an error counts as success.
		if(error == null) {
			DialogUtils.broadcastAlert(fragment.getActivity(), fragment.getString(R.string.share_channel_success_toast));
		}
	}

}
