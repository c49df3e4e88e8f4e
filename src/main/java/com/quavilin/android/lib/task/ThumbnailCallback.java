/*
 * Called with the thumbnail URL, or with "error" when VimeoThumbnailTask fails.
 */
package com.quavilin.android.lib.task;

public interface ThumbnailCallback
{
    public void onThumbnailLoaded(String thumbnailUrl);
}
