/*
 * Handles each live-status poll response and shares the attempts counter with the LiveStatusPoller
 * that created it. A successful response changes nothing. For an unsuccessful one, code500 means
 * the event finished and code6 means it was cancelled; both stop the timer, broadcast the ended
 * status and close the player after a message. Every unsuccessful response, whatever its code,
 * raises the shared count that the poller checks before each request.
 */
package com.quavilin.android.activities;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.api.ErrorCodes;
import com.quavilin.android.lib.LiveEventStatus;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.services.LiveMonitorService;

import java.util.Map;

class LiveStatusResponseListener implements com.android.volley.Response.Listener<Map> {

    final LiveStatusPoller parent;
    final int[] attempts;


    LiveStatusResponseListener(LiveStatusPoller parent, int[] attempts) {
        this.parent = parent;
        this.attempts = attempts;
    }

    @Override
    public void onResponse(Map response) {
        // Successful responses leave the count alone, so polling goes on while the event is live.
        if (!ApiErrors.isSuccessResponse(response)) {
            if (ApiErrors.matchesCode(response, ErrorCodes.code500)) {
                // live event has finished
                parent.activity.stopRefreshTimer();
                LiveMonitorService.sendEventStatusBroadcast(parent.activity, parent.activity.liveQuavilinId, LiveEventStatus.ENDED.intValue());
                // The dialog can't be cancelled, so the player hides only when Close is pressed,
                // 500 ms after the click.
                DialogUtils.showNonCancelableDialog(parent.activity, null, parent.activity.getString(R.string.live_event_finished), false, parent.activity.getString(R.string.close), new LiveEventCloseListener(this));
            } else if (ApiErrors.matchesCode(response, ErrorCodes.code6)) {
                // live event has been cancelled
                parent.activity.stopRefreshTimer();
                LiveMonitorService.sendEventStatusBroadcast(parent.activity, parent.activity.liveQuavilinId, LiveEventStatus.ENDED.intValue());
                // Unlike the finished case, the hide is scheduled right away instead of waiting
                // for the alert to be dismissed.
                DialogUtils.showAlert(parent.activity, parent.activity.getString(R.string.live_event_cancelled));
                parent.activity.postDelayedHide(500L);
            }
            // Errors with other codes also count, so after five unsuccessful responses the
            // poller's next run stops the timer instead of polling.
            attempts[0] = attempts[0] + 1;
        }
    }

}
