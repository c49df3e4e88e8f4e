/*
 * Receiver that redraws the adapter only when the broadcast's fragment-id extra equals this
 * fragment's fragmentId.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentUpdateReceiver extends BroadcastReceiver
{
	final TimelineFragment2 fragment;
	
	FragmentUpdateReceiver(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A missing extra reads as -1 and matches only a fragmentId of -1.
		long id = intent.getLongExtra("com.quavilin.android.EXTRA_FRAGMENT_ID", -1l);
		if (id == fragment.fragmentId)
		{
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
