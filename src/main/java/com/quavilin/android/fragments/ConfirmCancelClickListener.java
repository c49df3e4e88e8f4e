package com.quavilin.android.fragments;

import android.content.DialogInterface;

import com.quavilin.android.models.Quavilin;

/**
 * A click on any dialog button RSVPs to the quavilin, because the which argument is ignored.
 */
class ConfirmCancelClickListener implements DialogInterface.OnClickListener
{
	final TimelineFragment2 fragment;
	final Quavilin quavilin;
	
	ConfirmCancelClickListener(TimelineFragment2 fragment, Quavilin quavilin)
	{
		this.fragment = fragment;
		this.quavilin = quavilin;
	}
	
	@Override
	public void onClick(
			DialogInterface dialog,
			int which
		)
	{
		fragment.rsvpToQuavilin(quavilin);
	}
}
