/*
 * Audio variant of a media upload: it stores the given path and measures the upload size from that
 * file.
 */
package com.quavilin.android.lib.upload.model;

import com.quavilin.android.models.Quavilin;

import java.io.Serializable;

public class AudioUpload extends MediaUpload implements Serializable {
    private int index = -1;

    public AudioUpload(String path) {
        super(path, Quavilin.QUAVILIN_TYPE_AUDIO);
    }
}
