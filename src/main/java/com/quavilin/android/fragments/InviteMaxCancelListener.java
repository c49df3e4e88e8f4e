package com.quavilin.android.fragments;

import android.content.DialogInterface;

/** What to do in the confirmation for big number of Facebook invites (on cancel) **/
class InviteMaxCancelListener implements DialogInterface.OnCancelListener {
	final InviteClickListener parent;
	
	InviteMaxCancelListener(InviteClickListener p) {parent = p;}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Dismissing the dialog sends nothing and resets the buttons like InviteMaxOkListener.
		parent.fragment.setOverlayVisible(false);
	}

}
