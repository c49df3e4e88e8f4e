package com.quavilin.android.views;

import com.quavilin.android.lib.task.ThumbnailCallback;

class PreviewUrlListener implements ThumbnailCallback {
	
	final VideoItemView itemView;
	
	PreviewUrlListener(VideoItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public void onThumbnailLoaded(String url) {
		// Cached on the quavilin so later binds load the preview directly.
		itemView.quavilin.setPreviewUrl(url);
		itemView.thumbnailView.loadImage(itemView.getContext(), itemView.quavilin.getPreviewUrl());
		itemView.notifyMemoryCache( itemView.quavilin.getPreviewUrl());
	}
	
	
}
