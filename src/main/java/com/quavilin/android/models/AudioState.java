/*
 * Carries the serializable state of an audio item: a progress and a position that both start at 0,
 * a title that stays null until set, and an AudioAction mode.
 */
package com.quavilin.android.models;

import java.io.Serializable;

public class AudioState implements Serializable {

    private int progress = 0;
    private int position = 0;

    private AudioAction mode;
    private String title;

    /**
     * A new state starts in RecordOrUpload mode, so getMode() returns null only after
     * setMode(null).
     */
    public AudioState() {
        this.mode = AudioAction.RecordOrUpload;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setMode(AudioAction mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public AudioAction getMode() {
        return this.mode;
    }

    public String getTitle() {
        return title;
    }
}
