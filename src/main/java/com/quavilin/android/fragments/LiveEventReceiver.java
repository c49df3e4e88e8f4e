package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.models.Quavilin;

/**
 * Applies a live-event status broadcast to the matching quavilin and redraws the list. It does
 * nothing until the adapter exists.
 */
class LiveEventReceiver extends BroadcastReceiver
{
	final TimelineFragment2 fragment;
	
	LiveEventReceiver(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (fragment.adapter != null)
		{
			long quavilinId = intent.getLongExtra("com.quavilin.android.EXTRA_EVENT_ID", 0);
			int liveEventStatus = intent.getIntExtra("com.quavilin.android.EXTRA_EVENT_STATUS", 0);
			long liveEventTS = intent.getLongExtra("com.quavilin.android.EXTRA_EVENT_STARTED_AT_TS", 0);
			
			// A missing event id reads as 0 and is ignored, as is an id that no listed quavilin has.
			if (quavilinId > 0l)
			{
				Quavilin quavilin = fragment.adapter.getQuavilinById(quavilinId);
				if (quavilin != null)
				{
					quavilin.setLiveStatus(liveEventStatus);
					// A start timestamp of 0, including a missing extra, keeps the stored one.
					if (liveEventTS > 0)
					{
						quavilin.setLivestartTS(liveEventTS);
					}
					fragment.adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
