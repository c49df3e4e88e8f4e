/*
 * Reports clicks on the third photo preview as album photo index 2, with the preview's tag as the
 * image id.
 */
package com.quavilin.android.views;

import android.view.View;

/**
 * Handles clicks on the third photo preview.
 */
class Photo3ClickListener implements View.OnClickListener {
    final PhotoQuavilinView owner;

    Photo3ClickListener(PhotoQuavilinView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.imageClickListener != null) {
            owner.imageClickListener.onPhotoClicked(2, String.valueOf(owner.quavilin.getId()), (Long) owner.previewImage3.getTag());
        }
    }
}
