/*
 * Control operations that the audio player views call on their listener.
 */
package com.quavilin.android.views;

public interface AudioPlayerCallback {
    public void play();
    public void seekTo(int ms);
    public void stop();
    public void pause();
}
