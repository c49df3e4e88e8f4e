/*
 * Base for single-file uploads: keeps the local path and measures the upload size from that file
 * once, on first use.
 */
package com.quavilin.android.lib.upload.model;

import java.io.File;
import java.io.Serializable;

public abstract class MediaUpload extends Upload implements Serializable {
    protected String path;
    private String thumbnail = null;
    /**
     * -1 means not yet measured. Once set, later changes to the file never alter getSize, and a
     * missing file caches 0.
     */
    private long cachedSize = -1;

    public MediaUpload(String path, int type) {
        super(type);
        this.path = path;
        thumbnail = null;
    }

    @Override
    public long getSize() {
        if (cachedSize == -1) {
            cachedSize = new File(path).length();
        }

        return cachedSize;
    }

    public void setThumbnail(String thumb) {
        thumbnail = thumb;
    }
}
