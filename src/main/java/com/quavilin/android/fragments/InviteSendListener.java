package com.quavilin.android.fragments;

import android.content.DialogInterface;

/** What to do in the confirmation for big number of Facebook invites (send invites) **/
class InviteSendListener implements DialogInterface.OnClickListener {
	/**
	 * Holds the strings built by InviteClickListener, so this button sends the same capped id list
	 * as the direct path.
	 */
	final InviteClickListener parent;
	final String msg;
	final String ids;
	final String names;
	final String emails;
	
	InviteSendListener(InviteClickListener p, String msg, String ids, String names, String emails) {
		parent = p;
		this.msg = msg;
		this.ids = ids;
		this.names = names;
		this.emails = emails;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.fetchContacts(msg, ids, names, emails);
	}

}
