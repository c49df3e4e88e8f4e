/*
 * One-shot page listener for the media pager. Once scrolling settles, it detaches itself, shows
 * the pager cover unless the keyboard is visible, enables the right action unless video is in
 * RecordOrUpload mode, and clears transitioning.
 */
package com.quavilin.android.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavilin.android.models.AudioAction;

class PageIdleRestoreListener implements ViewPager.OnPageChangeListener {
	final CreateNewQuavilinActivity activity;

	PageIdleRestoreListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 0 is ViewPager.SCROLL_STATE_IDLE; the dragging and settling states are ignored.
		if (state == 0) {
			this.activity.mediaPager.setOnPageChangeListener(null);

			if (!this.activity.keyboardVisible) {
				this.activity.pagerCover.setVisibility(View.VISIBLE);
			}

			this.activity.navigationBar.setRightActionButtonEnabled(this.activity.videoState.getMode() != AudioAction.RecordOrUpload);
			this.activity.transitioning = false;
		}
	}
}
