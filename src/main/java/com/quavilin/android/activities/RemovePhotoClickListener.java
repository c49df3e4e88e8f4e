/*
 * Each click takes the photo at currentPhotoIndex out of the list and cache, rebuilds the pages
 * and moves the selection back by one, never below 0. If no photos remain, the gallery bar is
 * hidden; otherwise the arrows and strip are refreshed. The upload bookkeeping runs last.
 */
package com.quavilin.android.activities;

import android.view.View;

import java.io.File;

/**
 * Removes the current photo from the list, the bitmap cache, the photo upload record and the upload
 * queue.
 */
class RemovePhotoClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;
	
	RemovePhotoClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The path is read first, because after removal the index no longer points at it and the
		// upload steps at the end need it.
		String removePath = (String) this.activity.photoPaths.get(this.activity.currentPhotoIndex);
		this.activity.bitmapCache.remove(this.activity.photoPaths.get(this.activity.currentPhotoIndex));
		this.activity.photoPaths.remove(this.activity.currentPhotoIndex);
		this.activity.pagerAdapter.notifyDataSetChanged();
		// For example, removing index 2 of four photos selects index 1 of the remaining three;
		// removing index 0 gives -1, which is clamped to 0.
		this.activity.currentPhotoIndex -= 1;

		if (this.activity.currentPhotoIndex < 0)
	         this.activity.currentPhotoIndex = 0;

	    if (this.activity.photoPaths.size() != 0) {
	      this.activity.pagerView.setCurrentItem(this.activity.currentPhotoIndex, true);
	      // Next is disabled on the last photo and previous on the first, so with one photo left
	      // both are disabled.
	      this.activity.nextArrow.setEnabled(this.activity.currentPhotoIndex != this.activity.photoPaths.size() - 1);
	      this.activity.prevArrow.setEnabled(this.activity.currentPhotoIndex != 0);
	    }

	    if (this.activity.photoPaths.size() == 0) {
	      this.activity.galleryBar.setVisibility(View.GONE);
	      this.activity.pagerAdapter.notifyDataSetChanged();
	    } else {
	    	this.activity.updatePhotoStrip();
	    }

	    Object prevValue = this.activity.photoUpload.getFiles().get(removePath);

	    // Bytes are subtracted only when this file already has a media id (it was uploaded).
	    if (prevValue != null) {
	    	// The negative length lowers the upload's byte total by the file's size on disk.
	    	this.activity.photoUpload.addBytes(-new File(removePath).length());
	    }

	    this.activity.photoUpload.removeFile(removePath);
	    this.activity.cancelUpload(removePath);
	}
}
