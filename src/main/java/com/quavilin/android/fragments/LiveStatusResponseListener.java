package com.quavilin.android.fragments;

import android.content.Intent;

import com.android.volley.Response;
import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.api.ErrorCodes;
import com.quavilin.android.lib.LiveEventStatus;
import com.quavilin.android.lib.SharingModes;
import com.quavilin.android.lib.registry.ActivityListenerRegistry;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.services.LiveMonitorService;

import java.util.Map;

/**
 * Handles the live status reply. A token starts the premium step; error codes update the quavilin,
 * the dialogs and the list.
 */
class LiveStatusResponseListener implements Response.Listener<Map>
{
	final TimelineFragment2 fragment;
	final Quavilin quavilin;
	
	LiveStatusResponseListener(TimelineFragment2 fragment, Quavilin quavilin)
	{
		this.fragment = fragment;
		this.quavilin = quavilin;
	}
	
	@Override
	public void onResponse(Map data)
	{
		if (ApiErrors.isSuccessResponse(data))
		{
			// A success without a token ends here and only hides the overlay.
			if (!data.containsKey("token"))
			{
				fragment.toggleOverlay(false);
			}
			else
			{
				// A token reply must also carry an identifier, because both are read
				// unconditionally.
				final String token = data.get("token").toString();
				final String id = data.get("identifier").toString();
				// Registered under the reply's identifier with request code 8001. The token goes
				// to both the listener and the registry.
				ActivityListenerRegistry.getInstance().register(
						fragment.hostActivity,
						id,
						8001,
						new LiveTokenListener(
								LiveStatusResponseListener.this,
								token
							),
						token
					);
			}
		}
		else
		{
			// Every error hides the overlay first. Codes other than 510, 500 and 6 do nothing
			// more.
			fragment.toggleOverlay(false);
			
			if (ApiErrors.matchesCode(data, ErrorCodes.code510))
			{
				// Code 510 marks the quavilin premium and broadcasts the change. If the quavilin is
				// already live, watching starts at once.
				quavilin.setLiveSubStatus(SharingModes.SHARING_PREMIUM);
				
				Intent updateIntent = quavilin.getQuavilinBroadcastIntent();
				fragment.hostActivity.sendBroadcast(updateIntent);
				
				if (LiveEventStatus.LIVE.equals(quavilin.getLiveStatus()))
				{
					// quavilin already live
					fragment.onWatchNow(quavilin);
				}
			}
			else if (ApiErrors.matchesCode(data, ErrorCodes.code500))
			{
				// Codes 500 and 6 show an ended or cancelled dialog, then broadcast STOPPED status
				// for the quavilin and redraw.
				DialogUtils.showDialogWithButton(
						fragment.hostActivity,
						null,
						fragment.hostActivity.getString(R.string.live_event_ended),
						fragment.getString(R.string.close)
					);
				
				LiveMonitorService.sendEventStatusBroadcast(
						fragment.hostActivity.getApplicationContext(),
						quavilin.getId(),
						LiveEventStatus.STOPPED.intValue()
					);
				fragment.adapter.notifyDataSetChanged();
			}
			else if (ApiErrors.matchesCode(data, ErrorCodes.code6))
			{
				DialogUtils.showDialogWithButton(
						fragment.hostActivity,
						null,
						fragment.hostActivity.getString(R.string.live_event_cancelled),
						fragment.getString(R.string.close)
					);
				
				LiveMonitorService.sendEventStatusBroadcast(
						fragment.hostActivity.getApplicationContext(),
						quavilin.getId(),
						LiveEventStatus.STOPPED.intValue()
					);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
