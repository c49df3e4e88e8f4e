package com.quavilin.android.fragments;

import android.content.Intent;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.LiveEventStatus;
import com.quavilin.android.lib.SharingModes;

import java.util.Map;

/**
 * Handles the reply to a live start request. Every path through onResponse ends by hiding the
 * overlay.
 */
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
            outer.parent.parent.toggleOverlay(false);
            return;
        }
        // The sub status is set before the broadcast intent is built from the token.
        outer.parent.token.setLiveSubStatus(SharingModes.SHARING_OTHER);
        Intent intent = outer.parent.token.getQuavilinBroadcastIntent();
        outer.parent.parent.hostActivity.sendBroadcast(intent);
        // A token that is already live is opened for watching before the overlay is hidden.
        if (LiveEventStatus.LIVE.equals(outer.parent.token.getLiveStatus())) {
            outer.parent.parent.onWatchNow(outer.parent.token);
            outer.parent.parent.toggleOverlay(false);
            return;
        }
        outer.parent.parent.toggleOverlay(false);
    }
}
