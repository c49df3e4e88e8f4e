/*
 * Handles the reply to a watch request for one quavilin. On success it reads watch_url and
 * watch_token, builds an AudioState stopped at position 0 whose title holds the stream URL, and
 * starts FullScreenVideoPreviewActivity. The activity receives that state, a live flag, the token,
 * the quavilin id and a poster image. Error codes code500 and code6 both broadcast ENDED status
 * through LiveMonitorService and then show an alert; any other failure only has the overlay
 * hidden.
 */
package com.quavilin.android.fragments;

import android.content.Intent;

import com.android.volley.Response;
import com.quavilin.android.R;
import com.quavilin.android.activities.FullScreenVideoPreviewActivity;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.api.ErrorCodes;
import com.quavilin.android.lib.LiveEventStatus;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.models.AudioAction;
import com.quavilin.android.models.AudioState;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.services.LiveMonitorService;

import java.util.Map;

/**
 * Opens the full screen player for a live quavilin once a watch URL arrives, or reports that the
 * event is over.
 */
class WatchUrlResponseListener implements Response.Listener<Map>
{
    final Quavilin quavilin;
    final TimelineFragment2 fragment;

    WatchUrlResponseListener(TimelineFragment2 fragment, Quavilin quavilinId)
    {
        this.fragment = fragment;
        this.quavilin = quavilinId;
    }

    @Override
    public void onResponse(Map response)
    {
        // The overlay is hidden before the result is read, so it disappears on every outcome,
        // including codes this listener does not handle.
        fragment.toggleOverlay(false);
        if (ApiErrors.isSuccessResponse(response)) {
            // On success both keys must be present; a missing one yields null from get, and the
            // toString call then throws.
            String streamUrl = response.get("watch_url").toString();
            String watchToken = response.get("watch_token").toString();
            // Uses the owner background when the quavilin has no poster URL.
            String poster = quavilin.getPosterURL() == null ? quavilin.getOwnerBg() : quavilin.getPosterURL();
            Intent intent = new Intent(fragment.hostActivity, FullScreenVideoPreviewActivity.class);
            AudioState state = new AudioState();
            state.setMode(AudioAction.Stop);
            state.setPosition(0);
            // The stream URL travels to the player in the title field of this state.
            state.setTitle(streamUrl);
            intent.putExtra("com.android.quavilin.EXTRA_VIDEO_STATE", state);
            intent.putExtra("com.quavilin.android.EXTRA_LIVE_STREAM", true);
            intent.putExtra("com.quavilin.android.EXTRA_LIVE_TOKEN", watchToken);
            intent.putExtra("com.quavilin.android.EXTRA_LIVE_QUAVILIN_ID", quavilin.getId());
            intent.putExtra(FullScreenVideoPreviewActivity.PREVIEW_IMAGE_EXTRA, poster);
            fragment.startActivity(intent);
        } else if (ApiErrors.matchesCode(response, ErrorCodes.code500) ) {
            LiveMonitorService.sendEventStatusBroadcast(fragment.hostActivity, quavilin.getId(), LiveEventStatus.ENDED.intValue());
            DialogUtils.showAlert(fragment.hostActivity, fragment.getString(R.string.live_event_finished));
        } else if (ApiErrors.matchesCode(response, ErrorCodes.code6)) {
            LiveMonitorService.sendEventStatusBroadcast(fragment.hostActivity, quavilin.getId(), LiveEventStatus.ENDED.intValue());
            DialogUtils.showAlert(fragment.hostActivity, fragment.getString(R.string.live_event_cancelled));
        }
    }
}
