/*
 * Receiver for quavilin update broadcasts: once the adapter exists, it parses the JSON extra,
 * passes the result to adapter.updateQuavilin, redraws and then calls the fragment's
 * onQuavilinLoaded.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.models.Quavilin;

/**
 * Adds a quavilin parsed from a broadcast's JSON to the list. It skips broadcasts tagged with this
 * fragment's own id.
 */
class QuavilinUpdateReceiver extends BroadcastReceiver
{
	final TimelineFragment2 fragment;
	
	QuavilinUpdateReceiver(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (fragment.adapter != null)
		{
			long hashcode = intent.getLongExtra("com.quavilin.android.fragment_hashcode", 0l);
			
			// A tag equal to fragmentId marks a broadcast from this fragment, and the check skips
			// it; a missing tag reads as 0.
			if (hashcode != fragment.fragmentId)
			{
				Long quavilinId = intent.getLongExtra("com.quavilin.android.update_pid", 0l);
				String quavilinData = intent.getStringExtra("com.quavilin.android.update_pdata");
				
				// The update needs a nonzero id and non-empty JSON; if either is missing, it is
				// skipped.
				if (quavilinId != 0l && quavilinData != null && quavilinData.length() >= 1)
				{
					Quavilin quavilin = Quavilin.fromJson(
							fragment.getActivity(),
							quavilinData,
							true
						);
					
					fragment.adapter.updateQuavilin(quavilin);
					fragment.adapter.notifyDataSetChanged();
					fragment.onQuavilinLoaded(quavilin);
				}
			}
		}
	}
}
