package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Removes the deleted quavilin (the broadcast's id) from the adapter and redraws. A missing extra
 * passes 0, which is not filtered here.
 */
class QuavilinUpdateIdReceiver extends BroadcastReceiver
{
	final TimelineFragment2 fragment;
	
	QuavilinUpdateIdReceiver(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (fragment.adapter != null)
		{
			long newQuavilinId = intent.getLongExtra("com.quavilin.android.update_pid", 0l);
			fragment.adapter.removeQuavilinById(newQuavilinId);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
