/*
 * Advances the photo pager by one page and keeps the index, both "n of total" counters and the
 * arrow enabled states in step.
 */
package com.quavilin.android.activities;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    NextPageClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing on the last page; e.g. with 3 photos, index 1 moves to 2, both counters
        // read "3 of 3" and the next arrow is disabled, while a tap at index 2 changes nothing.
        if (activity.currentPhotoIndex < activity.photoPaths.size() - 1) {
            activity.currentPhotoIndex++;
            activity.pagerView.setCurrentItem(activity.currentPhotoIndex, true);
            activity.pageCounter.setText((activity.currentPhotoIndex + 1) + " of " + activity.photoPaths.size());
            activity.pageCounterBottom.setText((activity.currentPhotoIndex + 1) + " of " + activity.photoPaths.size());
            activity.nextArrow.setEnabled(activity.currentPhotoIndex != (activity.photoPaths.size() - 1));
            activity.prevArrow.setEnabled(activity.currentPhotoIndex != 0);
        }
    }
}
