package com.quavilin.android.views;

/**
 * Callbacks for clicks on the photo previews of a quavilin: either a preview of
 * an album at the given index, or the single media of the quavilin.
 */
public interface OnImageClickListener {
	/**
	 * index runs from 0 to 2. imageId may be null for the first preview.
	 */
	public void onPhotoClicked(int index, String quavilinId, Long imageId);

	public void onMediaClicked(String quavilinId, String mediaUrl);
}
