package com.quavilin.android.lib.upload.model;

/**
 * Used for both mediaStatus and quavilinStatus; None is the starting value of both.
 */
public enum UploadStatus {
    None,
    MediaUploadInProgress,
    PerformingQuavilinAddRequest,
    Finished,
    Failed
}
