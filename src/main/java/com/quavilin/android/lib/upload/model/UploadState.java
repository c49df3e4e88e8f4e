package com.quavilin.android.lib.upload.model;

/**
 * Process-wide holder for the media id, quavilin id and the paused and cancelled flags. Both ids
 * start at -1 and both flags start at false.
 */
public class UploadState {
    private static UploadState instance;
    private long mediaId = -1;
    private long quavilinId = -1;
    private boolean paused = false;
    private boolean cancelled = false;

    private UploadState() {}

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static UploadState getInstance() {
        if (instance == null) {
            instance = new UploadState();
        }

        return instance;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setQuavilinId(long quavilinId) {
        this.quavilinId = quavilinId;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public long getQuavilinId() {
        return quavilinId;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
