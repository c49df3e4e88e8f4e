/*
 * Receives the end of view animations: a reached progress value, or a finished message sequence.
 */
package com.quavilin.android.lib.upload.views;

public interface ProgressCallback {
    void onProgress(int progress);
    void onFinished();
}
