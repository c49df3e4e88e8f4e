/*
 * Process-wide singleton, created on first getInstance. It holds the list of added uploads, a list
 * of media ids, and the current and next slots. UploadReceiver reads those slots, and the done
 * callbacks clear both when an upload completes.
 */
package com.quavilin.android.lib.upload.model;

import java.util.ArrayList;

public class UploadQueue {
    private ArrayList<Upload> uploads = new ArrayList<Upload>();
    private ArrayList<String> mediaIds = new ArrayList<String>();
    private Upload current;
    private Upload next;
    private static UploadQueue instance = null;

    private UploadQueue() {
    }

    public static UploadQueue getInstance() {
        if (UploadQueue.instance == null) {
            UploadQueue.instance = new UploadQueue();
        }

        return UploadQueue.instance;
    }

    public Upload findById(long id) {
        for (Upload upload : uploads) {
            // Ids are start times in milliseconds, so if two uploads began in the same
            // millisecond, the first one added is returned.
            if (upload.getStartTime() == id) {
                return upload;
            }
        }

        return null;
    }

    public void add(Upload upload) {
        uploads.add(upload);
    }

    public ArrayList<String> getMediaIds() {
        return mediaIds;
    }

    public void setCurrent(Upload upload) {
        current = upload;
    }

    public Upload getCurrent() {
        return current;
    }

    public void setNext(Upload upload) {
        next = upload;
    }

    public Upload getNext() {
        return next;
    }
}
