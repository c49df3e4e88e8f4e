package com.quavilin.android.adapters;

import com.quavilin.android.lib.task.ThumbnailCallback;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.views.QuavilinSearchItem;

/**
 * Stores the fetched Vimeo thumbnail on the quavilin so later binds use it directly. Also updates the
 * cell the fetch was started for.
 */
class PreviewUrlCallback implements ThumbnailCallback {
    final QuavilinGridAdapter owner;
    final Quavilin quavilin;
    final QuavilinSearchItem item;

    PreviewUrlCallback(QuavilinGridAdapter owner, Quavilin quavilin,
            QuavilinSearchItem item) {
        this.owner = owner;
        this.quavilin = quavilin;
        this.item = item;
    }

    @Override
    public void onThumbnailLoaded(String thumbnailUrl) {
        quavilin.setPreviewUrl(thumbnailUrl);
        item.setBackgroundUrl(quavilin.getPreviewUrl());
    }
}
