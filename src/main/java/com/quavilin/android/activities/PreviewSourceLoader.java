/*
 * Loads the preview image once, after the first layout pass. A previewImageUrl containing "http"
 * is loaded as a remote image; a null or other value falls back to a thumbnail taken from the
 * video path in videoState's title.
 */
package com.quavilin.android.activities;

import android.view.ViewTreeObserver;

import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.utils.MediaUtils;

class PreviewSourceLoader implements ViewTreeObserver.OnGlobalLayoutListener {
	final FullScreenVideoPreviewActivity activity;

	PreviewSourceLoader(FullScreenVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// The listener removes itself first, so later layout passes do not reload the image.
		ListUtils.removeOnGlobalLayoutListener(
				activity.previewImageView, this);

		if (activity.previewImageUrl != null
				&& activity.previewImageUrl.contains("http")) {
			activity.previewImageView.loadImage(activity, activity.previewImageUrl);
		} else {
			MediaUtils.loadVideoThumbnail(activity.previewImageView, activity.videoState.getTitle());
		}

	}
}
