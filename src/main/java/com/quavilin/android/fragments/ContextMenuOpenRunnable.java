/*
 * Runnable that sets the fragment's isFlagMenu, opens the context menu on the anchor view, then
 * unregisters that view so its context menu registration lasts one opening.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.view.View;

class ContextMenuOpenRunnable implements Runnable
{
	final TimelineFragment2 fragment;
	final Activity activity;
	final View anchorView;
	
	ContextMenuOpenRunnable(TimelineFragment2 fragment, Activity activity, View anchorView)
	{
		this.fragment = fragment;
		this.activity = activity;
		this.anchorView = anchorView;
	}
	
	@Override
	public void run()
	{
		fragment.isFlagMenu = true;
		activity.openContextMenu(anchorView);
		fragment.unregisterForContextMenu(anchorView);
	}
}
