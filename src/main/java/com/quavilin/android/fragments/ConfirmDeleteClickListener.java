package com.quavilin.android.fragments;

import android.content.DialogInterface;

import com.quavilin.android.models.Quavilin;

/**
 * A click on any dialog button opens the quavilin's live stream, because the which argument is
 * ignored.
 */
class ConfirmDeleteClickListener implements DialogInterface.OnClickListener
{
	final TimelineFragment2 fragment;
	final Quavilin quavilin;
	
	ConfirmDeleteClickListener(TimelineFragment2 fragment, Quavilin quavilin)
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
		fragment.openLiveStream(quavilin);
	}
}
