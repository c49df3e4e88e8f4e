/*
 * Item callback for a long-pressed quavilin view: stores the quavilin and the view as the
 * fragment's selection, clears isFlagMenu, then registers, opens and unregisters the context menu
 * for that view.
 */
package com.quavilin.android.fragments;

import android.app.Activity;

import com.quavilin.android.listeners.ItemCallback;
import com.quavilin.android.views.QuavilinView;

class QuavilinContextMenuListener implements ItemCallback
{
	final TimelineFragment2 fragment;
	
	QuavilinContextMenuListener(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItem(QuavilinView quavilinV)
	{
		fragment.selectedQuavilin = quavilinV.getQuavilinObject();
		fragment.selectedView = quavilinV;
		fragment.isFlagMenu = false;
		
		Activity act = fragment.getActivity();
		
		if (quavilinV != null && act != null)
		{
			fragment.registerForContextMenu(quavilinV);
			act.openContextMenu(quavilinV);
			fragment.unregisterForContextMenu(quavilinV);
		}
	}
}
