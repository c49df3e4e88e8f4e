/*
 * Receives the running byte total and the size of the latest write.
 */
package com.quavilin.android.lib.upload.model;

public interface ProgressListener {
    void onProgress(long total, long change);
}
