/*
 * Opens a quavilin's video when its thumbnail or play button is tapped. The page URL falls back to
 * the media URL, and null, empty and "None" all count as absent. From API 11, YouTube and Vimeo
 * links go to WebVideoPlayerActivity with an extracted ID and a reference value of 1 or 2, and
 * other URLs go to the full-screen preview; older devices hand YouTube and Vimeo to an ACTION_VIEW
 * intent.
 */
package com.quavilin.android.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.quavilin.android.lib.utils.StringUtils2;
import com.quavilin.android.activities.WebVideoPlayerActivity;

class VideoClickListener implements View.OnClickListener {
	final VideoItemView videoItem;

	VideoClickListener(VideoItemView videoItem) {
		this.videoItem = videoItem;
	}

	@Override
	public void onClick(View v) {

		String url = videoItem.quavilin.getUrl();

		if (url == null || url.equals("None") || url.equals("")) {
			url = videoItem.quavilin.getMediaUrl();
		}

		if (url == null || url.equals("None") || url.equals("")) {
			// Neither field holds a usable URL, so the tap does nothing.
			return;
		}

		if (Build.VERSION.SDK_INT >= 11) {

			Intent intent = new Intent(videoItem.getContext(),
					WebVideoPlayerActivity.class);

			if (url.contains("youtube")) {
				url = StringUtils2.getYoutubeId(url);
				intent.putExtra("com.android.quavilin.EXTRA_REF", 1);

			} else if (url.contains("vimeo")) {
				url = StringUtils2.getLastPathSegment(url);
				intent.putExtra("com.android.quavilin.EXTRA_REF", 2);

			} else {

				// Replaces the web-player intent; the unchanged URL still goes into EXTRA_VIDEO_ID
				// below.
				intent = videoItem.createVideoIntent(url);
				if (videoItem.quavilin.isLoop()) {
					intent.putExtra("com.quavilin.android.EXTRA_SHOULD_LOOP", true);
				}

			}
			
			intent.putExtra("com.quavilin.android.EXTRA_VIDEO_ID", url);
			videoItem.getContext().startActivity(intent);

		} else {

			if (url.contains("youtube") || url.contains("vimeo")) {
				videoItem.getContext().startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				Intent intent = videoItem.createVideoIntent(url);
				if (videoItem.quavilin.isLoop()) {
					intent.putExtra("com.quavilin.android.EXTRA_SHOULD_LOOP", true);
				}

				videoItem.getContext().startActivity(intent);
			}

		}

	}
}
