/*
 * Handles playback errors on the live stream by logging them when debug logging is on and trying
 * the stream again one second later.
 */
package com.quavilin.android.activities;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

class LiveStreamErrorListener implements MediaPlayer.OnErrorListener {

    final FullScreenVideoPreviewActivity activity;


    LiveStreamErrorListener(FullScreenVideoPreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (AppConfig.debugLogging) {
            Log.e(FullScreenVideoPreviewActivity.TAG, "Error while trying to play video stream for live event, what: " + what + ", extra: " + extra);
        }

        // retry playing the stream after a short delay
        Handler handler = new Handler();
        // Every error schedules one more start attempt with no limit here, so a stream that keeps
        // failing keeps retrying once a second.
        handler.postDelayed(new RetryPlaybackRunnable(this), 1000);

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }

}
