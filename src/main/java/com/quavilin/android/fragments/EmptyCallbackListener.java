/*
 * MessageSendCallback whose onFinished does nothing, for ChannelFragment calls that need a
 * callback but no follow-up. The stored fragment is never read.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.lib.messaging.MessageSendCallback;

class EmptyCallbackListener implements MessageSendCallback {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Constructors */

	EmptyCallbackListener(ChannelFragment owner) {
		this.fragment = owner;
	}

/**********************************************************************************************************************/
	/* Public API */


	/* (non-Javadoc)
	 * @see com.quavilin.android.lib.messaging.MessageSendCallback#onFinished()
	 */
	@Override
	public void onFinished() {
	}

}
