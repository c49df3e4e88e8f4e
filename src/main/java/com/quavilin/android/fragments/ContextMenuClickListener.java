/*
 * Opens a context menu for the tapped view. The fragment registers the view first, because
 * openContextMenu only shows a menu for a view registered for one; then the host activity opens
 * it.
 */
package com.quavilin.android.fragments;

import android.view.View;

class ContextMenuClickListener implements View.OnClickListener {

/**********************************************************************************************************************/
	/* Fields */
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Constructors */

	ContextMenuClickListener(ChannelFragment owner) {
		this.fragment = owner;
	}

/**********************************************************************************************************************/
	/* Event callbacks */

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		fragment.registerForContextMenu(v);
		fragment.getActivity().openContextMenu(v);
	}

}
