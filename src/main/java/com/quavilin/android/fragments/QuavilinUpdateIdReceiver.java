package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the broadcast's quavilin id to the adapter and redraws. A missing extra passes 0, which is
 * not filtered here.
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
			fragment.adapter.updateQuavilinId(newQuavilinId);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
