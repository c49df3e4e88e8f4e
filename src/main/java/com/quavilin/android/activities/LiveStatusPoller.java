package com.quavilin.android.activities;

import com.quavilin.android.api.LiveUrls;
import com.quavilin.android.api.OAuthRequest;

import java.util.TimerTask;

class LiveStatusPoller extends TimerTask {

    LiveStatusPoller(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }

    // A one-element array so the response listener can raise the count that this task checks on
    // each run.
    final int[] attempts = {0};

    @Override
    public void run() {
        if (attempts[0] < 5) {
            // ask the server for the status of this live event
            activity.requestQueue3.add(new OAuthRequest(
                1,
                LiveUrls.getWatchBeatUrl(activity.liveQuavilinId, activity.liveToken),
                null,
                new LiveStatusResponseListener(this, attempts),
                new LiveStatusErrorListener(this, activity.getApplicationContext())
            ));
        } else {
            // After 5 counted attempts polling stops entirely.
            activity.stopRefreshTimer();
        }
    }

    final FullScreenVideoPreviewActivity activity;
}
