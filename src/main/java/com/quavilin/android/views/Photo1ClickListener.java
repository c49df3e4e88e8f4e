/*
 * Turns clicks on the first photo preview into calls on the image click listener, with different
 * callbacks for album and single-media quavilins.
 */
package com.quavilin.android.views;

import android.view.View;

/**
 * Handles clicks on the first photo preview.
 */
class Photo1ClickListener implements View.OnClickListener {
    final PhotoQuavilinView owner;

    Photo1ClickListener(PhotoQuavilinView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.imageClickListener != null) {
            Object tag = owner.previewImage1.getTag();
            Long objId = null;

            // Only a Long tag is passed on as the image id; any other tag, such as a URL string,
            // is passed as null.
            if (tag instanceof Long) {
                objId = (tag == null ? 0 : (Long) tag);
            } else {
                objId = null;
            }
            if (owner.quavilin.isAlbum()) {
                owner.imageClickListener.onPhotoClicked(0, String.valueOf(owner.quavilin.getId()), objId);
            } else {
                String id = owner.quavilin.getMediaUrl();
                // Keeps the URL from ".320." onward when that marker is present, so "a/b.320.jpg"
                // becomes ".320.jpg"; a URL without it is passed whole.
                int indexOf = id.indexOf(".320.");
                if (indexOf > -1) {
                    id = id.substring(indexOf);
                }
                owner.imageClickListener.onMediaClicked(String.valueOf(owner.quavilin.getId()), id);
            }
        }
    }
}
