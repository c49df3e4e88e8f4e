/*
 * One-shot layout listener that waits until the video preview has been laid out, removes itself,
 * and then loads the video thumbnail for videoState's title into that view.
 */
package com.quavilin.android.activities;

import android.view.ViewTreeObserver;

import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.utils.MediaUtils;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CreateNewQuavilinActivity activity;

	PreviewLayoutListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Removed before loading, so later layout passes do not load the thumbnail again.
		ListUtils.removeOnGlobalLayoutListener(this.activity.videoPreview, this);
		MediaUtils.loadVideoThumbnail(this.activity.videoPreview, this.activity.videoState.getTitle());
	}
}
