package com.quavilin.android.fragments;

import android.content.DialogInterface;

/** Listener of the confirmation for big number of Facebook invites that does not send them **/
class InviteMaxOkListener implements DialogInterface.OnClickListener {
	final InviteClickListener parent;
	
	InviteMaxOkListener(InviteClickListener p) {parent = p;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Sends no invites; it only calls setOverlayVisible(false), as the cancel listener does.
		parent.fragment.setOverlayVisible(false);
	}

}
