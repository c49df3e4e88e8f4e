/*
 * Supplies the gallery pager with one zoomable picture view per image URL. Each new page is
 * recorded by position and gets two listeners: a tap listener that toggles the controls, and a
 * layout listener that loads its image once it is laid out.
 */
package com.quavilin.android.activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quavilin.android.views.ZoomablePictureView;

import java.util.HashMap;

public class ImageGalleryPagerAdapter extends PagerAdapter {
	
	final ImageGalleryActivity activity;
	HashMap<Integer, ImageView> imageViews = new HashMap<Integer, ImageView>();
	
	public ImageGalleryPagerAdapter(ImageGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object instantiateItem(View pager, int position) {
		String url = activity.urls.get(position);
		ZoomablePictureView iv = new ZoomablePictureView(activity, new ImageGalleryToggleListener(this));
		iv.setPager(activity.viewPager);
		imageViews.put(position, iv);
		iv.getViewTreeObserver().addOnGlobalLayoutListener(new ImageGalleryLayoutListener(this, iv, url));
		((ViewPager) pager).addView(iv);
		return iv;
	}
	
	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((ZoomablePictureView) view);
	}
	
	@Override
	public boolean isViewFromObject(View pager, Object obj) {
		// A page object is the view itself, so an identity comparison decides the match.
		return pager == (ZoomablePictureView) obj;
	}
	
	@Override
	public int getCount() {
		// Returns 0 until the activity has a URL list.
		return activity.urls == null ? 0 : activity.urls.size();
	}

	public HashMap<Integer, ImageView> getImageViews() {
		return imageViews;
	}
	
}
