/*
 * Handles the reply to the live start request made through a LiveTokenListener. On failure it only
 * hides the overlay. On success it sets the quavilin reached through outer.parent to
 * SharingModes.SHARING_OTHER and broadcasts that quavilin's intent through the host activity. If
 * the live status then equals LiveEventStatus.LIVE, it also opens the quavilin with onWatchNow.
 */
package com.quavilin.android.fragments;

import android.content.Intent;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.LiveEventStatus;
import com.quavilin.android.lib.SharingModes;

import java.util.Map;

class LiveStartResponseListener implements Response.Listener<Map>
{
    final LiveTokenListener outer;

    LiveStartResponseListener(LiveTokenListener outer)
    {
        this.outer = outer;
    }

    @Override
    public void onResponse(Map response)
    {
        if (!ApiErrors.isSuccessResponse(response)) {
            outer.parent.fragment.toggleOverlay(false);
            return;
        }
        outer.parent.quavilin.setLiveSubStatus(SharingModes.SHARING_OTHER);
        Intent intent = outer.parent.quavilin.getQuavilinBroadcastIntent();
        outer.parent.fragment.hostActivity.sendBroadcast(intent);
        // Every path through this method ends with toggleOverlay(false), so the overlay is hidden
        // whatever the outcome.
        if (LiveEventStatus.LIVE.equals(outer.parent.quavilin.getLiveStatus())) {
            outer.parent.fragment.onWatchNow(outer.parent.quavilin);
            outer.parent.fragment.toggleOverlay(false);
            return;
        }
        outer.parent.fragment.toggleOverlay(false);
    }
}
