package com.quavilin.android.fragments;

import android.content.DialogInterface;

/** Processes cancel event of a dialog while the fragment is not stopped. **/
class FriendsCancelListener implements DialogInterface.OnCancelListener {
	final MyFriendsFragment fragment;
	
	FriendsCancelListener(MyFriendsFragment f) {fragment = f;}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (!fragment.stopped) {
			// Resets the buttons the same way the other invite dialog listeners do.
			fragment.setOverlayVisible(false);
		}
	}

}
