/*
 * Click listener with an empty body. It keeps a reference to its fragment but never reads it, so a
 * view that uses it becomes clickable without any effect.
 */
package com.quavilin.android.fragments;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {

	/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Constructors */

	PlaceholderClickListener(ChannelFragment owner) {
		this.fragment = owner;
	}

/**********************************************************************************************************************/
	/* Event callbacks */

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		//ignore event
	}

}
