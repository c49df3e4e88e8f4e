/*
 * Reports clicks on the second photo preview as album photo index 1, with the preview's tag as the
 * image id.
 */
package com.quavilin.android.views;

import android.view.View;

/**
 * Handles clicks on the second photo preview.
 */
class Photo2ClickListener implements View.OnClickListener {
    final PhotoQuavilinView owner;

    Photo2ClickListener(PhotoQuavilinView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.imageClickListener != null) {
            owner.imageClickListener.onPhotoClicked(1, String.valueOf(owner.quavilin.getId()), (Long) owner.previewImage2.getTag());
        }
    }
}
