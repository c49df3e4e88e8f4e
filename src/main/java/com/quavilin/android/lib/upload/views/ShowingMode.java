/*
 * Selects whether UploadingQuavilinView shows its progress bar container or its message text.
 */
package com.quavilin.android.lib.upload.views;

public enum ShowingMode {
    Progress,
    Message
}
