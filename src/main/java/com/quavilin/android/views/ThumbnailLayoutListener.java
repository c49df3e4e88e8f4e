/*
 * Waits for a VideoItemView's next layout pass, then loads a video thumbnail from the quavilin's
 * media URL into its thumbnail view.
 */
package com.quavilin.android.views;

import android.view.ViewTreeObserver;

import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.utils.MediaUtils;

class ThumbnailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  
  final VideoItemView itemView;
  
  ThumbnailLayoutListener(VideoItemView itemView) {
    this.itemView = itemView;
  }
  
  @Override
  public void onGlobalLayout() {
    // Removed first so later layout passes don't load the thumbnail again.
    ListUtils.removeOnGlobalLayoutListener(itemView, this);
    MediaUtils.loadVideoThumbnail(
        itemView.thumbnailView, itemView.quavilin.getMediaUrl());
  }
  
}
