/*
 * Image-click listener that turns timeline taps into ImageGalleryActivity launches, with both
 * callbacks building the intent from fragment.getActivity() and starting it through the fragment.
 */
package com.quavilin.android.fragments;

import android.content.Intent;

import com.quavilin.android.activities.ImageGalleryActivity;
import com.quavilin.android.views.OnImageClickListener;

class ImageGalleryLauncher implements OnImageClickListener
{
	final TimelineFragment2 fragment;
	
	ImageGalleryLauncher(TimelineFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	/**
	 * A photo tap sends its position, quavilin id and preview id.
	 */
	@Override
	public void onPhotoClicked(int position, String quavilinId, Long previewId)
	{
		Intent imageGalleryActivityIntent = new Intent(
				fragment.getActivity(),
				ImageGalleryActivity.class
			);
		
		imageGalleryActivityIntent.putExtra("com.quavilin.android.EXTRA_POSITION", position);
		imageGalleryActivityIntent.putExtra("com.quavilin.android.EXTRA_QUAVILIN_ID", quavilinId);
		// previewId is a boxed Long, so this resolves to the Serializable putExtra overload, and a
		// null preview id is stored as null rather than as a long.
		imageGalleryActivityIntent.putExtra("com.quavilin.android.EXTRA_PREVIEW_ID", previewId);
		fragment.startActivity(imageGalleryActivityIntent);
	}

	@Override
	public void onMediaClicked(String quavilinId, String mediaUrl)
	{
		Intent imageGalleryActivityIntent = new Intent(
				fragment.getActivity(),
				ImageGalleryActivity.class
			);
		
		// A media tap supplies no position, so the gallery receives EXTRA_MEDIA_URL instead of
		// EXTRA_POSITION and EXTRA_PREVIEW_ID.
		imageGalleryActivityIntent.putExtra("com.quavilin.android.EXTRA_QUAVILIN_ID", quavilinId);
		imageGalleryActivityIntent.putExtra("com.quavilin.android.EXTRA_MEDIA_URL", mediaUrl);
		fragment.startActivity(imageGalleryActivityIntent);
	}
}
