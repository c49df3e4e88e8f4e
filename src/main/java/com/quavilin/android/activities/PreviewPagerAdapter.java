/*
 * Pager adapter that shows one image view per entry in the activity's photoPaths, and loads each
 * file at the pager cover's current width and height.
 */
package com.quavilin.android.activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavilin.android.views.CropPosition;
import com.quavilin.android.views.PreviewImageView;

import java.io.File;

class PreviewPagerAdapter extends PagerAdapter {
    final CreateNewQuavilinActivity activity;

    PreviewPagerAdapter(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild all
     * pages, so changes to photoPaths or to the recording state show at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Each page gets a fresh view that fills the pager and crops from the top left.
        PreviewImageView childView = new PreviewImageView(activity, CropPosition.TopLeftCrop);
        childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String photoPath = activity.photoPaths.get(position);
        childView.loadImage(new File(photoPath), activity.pagerCover.getWidth(), activity.pagerCover.getHeight(), null);
        ((ViewPager)container).addView(childView);
        return childView;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((ImageView)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check holds because instantiateItem returns the page view itself as the
        // page key.
        return view == ((ImageView)object);
    }

    @Override
    public int getCount() {
        // A null photoPaths counts as zero pages.
        return activity.photoPaths == null?0:activity.photoPaths.size();
    }
}
