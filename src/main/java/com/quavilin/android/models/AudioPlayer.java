/*
 * Streams one URL through a single Android MediaPlayer, keeps status in one PlayerState and
 * reports changes to one PlayerCallback. Callers set the URL, then the listener, then call play.
 * The first play prepares asynchronously and PreparedListener starts playback; updateProgress then
 * re-posts ProgressRunnable on a Handler to poll the position. ErrorListener, PreparedListener and
 * ProgressRunnable also read and write this class's package-private fields.
 */
package com.quavilin.android.models;

import android.media.MediaPlayer;
import android.os.Handler;

import com.quavilin.android.lib.utils.Duration;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {
    MediaPlayer player;
    /**
     * Set true only by PreparedListener and cleared by stop and reset; while it is false, play
     * prepares the URL instead of calling start.
     */
    boolean prepared = false;
    PlayerCallback listener;
    PlayerState state;


    private long startPosition = -1;

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public AudioPlayer() {
        player = new MediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        // errorListener is declared further down, but field initializers run before the
        // constructor body, so it is already assigned here.
        player.setOnErrorListener(errorListener);

        state = new PlayerState();
        state.reset();
    }

    /**
     * Built with no arguments, the Handler binds to the constructing thread's Looper, so that
     * thread needs one and runs every progress tick.
     */
    private final Handler handler = new Handler();
    private Runnable progressTask = new ProgressRunnable(this);

    /**
     * Re-posts itself every 250 ms while state.playing is true. pause drops the pending tick;
     * completion clears the flag and ends the loop after the current tick.
     */
    final void updateProgress()
    {
        if (state.playing) {
            state.position = player.getCurrentPosition();
            state.currentTime.setMillis(player.getCurrentPosition());
            if (listener != null) {
                listener.onStateChanged(state);
            }

            handler.postDelayed(progressTask, 250L);
        }
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    public void setMediaUrl(String mediaUrl) {
        // reset also nulls the listener, so setListener has to be called after setMediaUrl or no
        // callbacks arrive.
        reset();
        this.mediaUrl = mediaUrl;
    }

    private String mediaUrl;


    public void pause() {

        state.playing = false;
        handler.removeCallbacks(progressTask);
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Stops playback and leaves the player unprepared but keeps the listener, so the next play
     * prepares the same URL again from the start.
     */
    public void stop() {
        state.playing = false;
        state.loading = false;
        state.position = 0;
        state.currentTime = new Duration(0);
        prepared = false;
        handler.removeCallbacks(progressTask);

        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
    }

    /**
     * Pauses while playing, otherwise plays.
     */
    public void togglePlayback() throws IOException {
        if (state.playing) {
            pause();
        } else {
            play();
        }
    }


    public void play() throws IOException {
        state.playing = true;
        state.started = false;

        if (!prepared) {
            // A second play while preparing returns here with playing still true, and
            // PreparedListener starts playback once ready.
            if (state.loading) {
                return;
            }
            state.loading = true;
            state.position = 0;
            state.playing = true;
            state.started = false;
            state.currentTime = new Duration(0);

            // setDataSource expects an idle MediaPlayer; stop and reset call player.reset() to
            // return it there before the next play.
            player.setDataSource(mediaUrl);
            player.setOnPreparedListener(preparedListener);
            player.prepareAsync();

            if (listener != null) {
                listener.onStateChanged(state);
            }
        } else {
            player.start();
            state.duration = new Duration(player.getDuration());
            updateProgress();
        }

    }

    public void seekTo(int i) {
        state.position = i;
        player.seekTo(i);
        // position takes the requested i directly, while currentTime takes whatever the
        // MediaPlayer reports right after the seek call.
        state.currentTime.setMillis(player.getCurrentPosition());
    }

    public PlayerState getState() {
        return state;
    }

    public void reset() {
        state.reset();
        prepared = false;
        handler.removeCallbacks(progressTask);

        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }

            player.reset();
        }

        listener = null;
    }

    /**
     * Resets and then releases the MediaPlayer; this player can't be used afterwards.
     */
    public void release() {
        reset();
        player.release();
    }

    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Reported only after play clears started, only while playing, and only on a changed
        // percent: 30, 30, 45 sends two updates.
        if (state.started || !state.playing) {
            return;
        }

        if (percent != state.buffered) {
            state.buffered = percent;
            if (listener != null) {
                listener.onStateChanged(state);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // prepared stays true, so the next play calls start on the completed MediaPlayer, which
        // begins again from the start.
        state.playing = false;
        state.position = 0;
        state.started = false;
        state.currentTime = new Duration(0);

        if (listener != null) {
            listener.onStateChanged(state);
        }

    }


}
