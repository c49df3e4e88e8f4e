/*
 * Runnable that scrolls the timeline list to its first item and pads the filters bar down by
 * headerHeight.
 */
package com.quavilin.android.fragments;

class ScrollResetRunnable implements Runnable
{
	final TimelineFragment2 fragment;
	
	ScrollResetRunnable(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		fragment.listView.setSelection(0);
		fragment.filtersBar.setPadding(0, fragment.headerHeight, 0, 0);
	}
}
