/*
 * Mutable playback snapshot that AudioPlayer edits in place and hands to each PlayerCallback call
 * as the same instance.
 */
package com.quavilin.android.models;

import com.quavilin.android.lib.utils.Duration;

public class PlayerState {

    public boolean playing;
    public Duration duration;
    public Duration currentTime;
    public int position;
    public int buffered;
    public boolean loading;
    public boolean started;

    public PlayerState() {
        reset();
    }

    public void reset() {
        buffered = 0;
        currentTime = new Duration(0);
        duration = new Duration(0);
        // started begins true, which keeps buffering updates silent until play clears it.
        started = true;
        playing = false;
        position = 0;
        loading = false;
    }
}
