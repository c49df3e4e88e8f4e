/*
 * Volley listener created for one delete request. It keeps the quavilin id and the activity given
 * at creation, so the broadcast and the toast target those even if the fragment's selection has
 * since changed.
 */
package com.quavilin.android.fragments;

import android.app.Activity;

import com.android.volley.Response;
import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.models.Quavilin;

import java.util.Map;

/**
 * On success, broadcasts the deletion by quavilin id and shows a toast. A failed reply does nothing
 * here.
 */
class QuavilinDeleteResponseListener implements Response.Listener<Map>
{
	final TimelineFragment2 fragment;
	final Activity activity;
	/**
	 * Stored as a primitive id rather than the Quavilin, so the deletion broadcast needs only this
	 * value.
	 */
	final long quavilinId;
	
	QuavilinDeleteResponseListener(TimelineFragment2 fragment, Activity activity, long quavilinId)
	{
		this.fragment = fragment;
		this.activity = activity;
		this.quavilinId = quavilinId;
	}
	
	@Override
	public void onResponse(Map response)
	{
		if (ApiErrors.isSuccessResponse(response))
		{
			activity.sendBroadcast(Quavilin.getQuavilinDeletedBroadcastIntent(quavilinId));
			DialogUtils.broadcastAlert(
					activity,
					fragment.getString(R.string.delete_quavilin_success_toast)
				);
		}
	}
}
