package com.quavilin.android.fragments;

import android.content.DialogInterface;

/** What to do on confirming to skip inviting contacts **/
class SkipDialogListener implements DialogInterface.OnClickListener {
	final InviteClickListener parent;
	
	SkipDialogListener(InviteClickListener p) {parent = p;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Confirming the skip takes the same path as a finished contact import.
		parent.fragment.onContactsImported();
	}

}
