/*
 * Handles the result of the Facebook invite dialog for MyFriendsFragment. It keeps the selected
 * Facebook ids, names and emails so the selection can be processed once the dialog reports that a
 * request was sent.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

/**
 * Listener for the Facebook invite dialog
 * @see MyFriendsFragment#processSelection
 **/
class FacebookInviteListener implements WebDialog.OnCompleteListener{
	final MyFriendsFragment fragment;
	final String facebookIds;
	final String otherNames;
	final String emails;
	
	FacebookInviteListener(MyFriendsFragment f, String facebookIds, String otherNames, String emails) {
		fragment = f;
		this.facebookIds = facebookIds;
		this.otherNames = otherNames;
		this.emails = emails;
	}
	
	@Override
	public void onComplete(Bundle values, FacebookException error) {
		// Results that arrive after the fragment stopped are dropped.
		if (!fragment.stopped) {
			if (error == null && values.getString("request") != null) {
				fragment.processSelection(facebookIds, otherNames, emails);
			} else if (error != null && !(error instanceof FacebookOperationCanceledException)) {
				// An error other than a user cancel reopens Facebook login; a cancel, or success
				// without a request value, only hides the overlay.
				fragment.openFacebookLogin();
			} else {			
				fragment.setOverlayVisible(false);
			}
		}
	}

}
