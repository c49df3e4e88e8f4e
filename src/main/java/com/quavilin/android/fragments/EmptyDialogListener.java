/*
 * Message-send callback whose onSent does nothing, for callers that must pass a
 * MessageSendCallback but need no follow-up.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.lib.messaging.MessageSendCallback;

class EmptyDialogListener implements MessageSendCallback
{
	final TimelineFragment2 fragment;
	
	EmptyDialogListener(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onSent()
	{
		
	}
}
