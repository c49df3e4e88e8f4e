/*
 * Common state for one upload. It holds media-transfer and quavilin-creation statuses, progress
 * counters, abort and delete flags, and the quavilin text and type. The start time, taken in
 * milliseconds at construction, also serves as the id that UploadQueue.findById matches.
 * Subclasses decide how getSize measures the media.
 */
package com.quavilin.android.lib.upload.model;

import java.io.Serializable;

/**
 * Base upload state. mediaStatus tracks the media transfer and quavilinStatus tracks quavilin creation
 * as shown in the UI.
 */
public abstract class Upload implements Serializable {
    private UploadStatus mediaStatus = UploadStatus.None;
    private UploadStatus quavilinStatus = UploadStatus.None;

    // state fields
    private int progress = 0;
    /**
     * Running total kept by addBytes; nothing in this class resets it or compares it with getSize.
     */
    private long bytesUploaded = 0;
    /**
     * Stays -1 until a quavilin id is set.
     */
    private long quavilinId = -1;
    private boolean aborted = false;
    private boolean deleted = false;

    // quavilin meta data
    private String body;
    private boolean ready;
    protected int type;
    protected long startTime;

    public Upload(int type) {
        this.type = type;
        this.startTime = System.currentTimeMillis();
    }

    public abstract long getSize();

    /**
     * Returns the new total: adding 500 and then 300 returns 800.
     */
    public long addBytes(long bytes) {
        bytesUploaded += bytes;
        return bytesUploaded;
    }

    /**
     * Percent value; UploadReceiver treats 100 or more as complete and swaps the bar for a
     * message.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setQuavilinStatus(UploadStatus status) {
        quavilinStatus = status;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setQuavilinId(long quavilinId) {
        this.quavilinId = quavilinId;
    }

    public void setMediaStatus(UploadStatus status) {
        mediaStatus = status;
    }

    public void setAborted(boolean isAborted) {
        aborted = isAborted;
    }

    public String getBody() {
        return body;
    }

    public void setDeleted(boolean isDeleted) {
        deleted = isDeleted;
    }

    public boolean isReady() {
        return ready;
    }

    public UploadStatus getQuavilinStatus() {
        return quavilinStatus;
    }

    public UploadStatus getMediaStatus() {
        return mediaStatus;
    }

    public int getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }

    public long getQuavilinId() {
        return quavilinId;
    }

    public boolean isAborted() {
        return aborted;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
