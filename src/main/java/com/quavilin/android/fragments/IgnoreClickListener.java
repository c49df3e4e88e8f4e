/*
 * Click listener whose onClick is empty. Setting it on a view makes the view clickable, so taps on
 * that view do nothing and are not passed to views beneath it.
 */
package com.quavilin.android.fragments;

import android.view.View;

class IgnoreClickListener implements View.OnClickListener {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Constructors */

	IgnoreClickListener(ChannelFragment owner) {
		this.fragment = owner;
	}

/**********************************************************************************************************************/
	/* Event callbacks */

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
	}

}
