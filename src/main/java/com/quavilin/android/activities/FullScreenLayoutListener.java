/*
 * Sizes and places the full-screen player's bottom control bar once, after the first layout pass.
 * It copies the bar's current layout params. It sets the width to 80% of the display width,
 * reading the height instead when orientation is 2. It anchors the bar bottom-centre with a 40dp
 * margin.
 */
package com.quavilin.android.activities;

import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.quavilin.android.lib.compat.ListUtils;
import com.quavilin.android.lib.utils.UiUtils;

class FullScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final FullScreenVideoPreviewActivity activity;

	FullScreenLayoutListener(FullScreenVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {

		int mCurrentDisplayOrientation2 = activity.getResources().getConfiguration().orientation;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(ViewGroup.LayoutParams) activity.bottomBar.getLayoutParams());

		// Removing this listener straight away keeps later layout passes from resizing the bar
		// again.
		ListUtils.removeOnGlobalLayoutListener(activity.previewImageView, this);

		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		if (mCurrentDisplayOrientation2 == 2) {
			width = display.getHeight();
		}

		// A value of -1 means no width has been computed yet, so the first result is kept on the
		// activity and reused. For a display width of 1080, it becomes (int)(1080 * 0.8) = 864.
		if (activity.controllerWidth == -1) {
			activity.controllerWidth = (int) (width * 0.8f);
		}

		params.width = activity.controllerWidth;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.bottomMargin = UiUtils.dpToPx(activity, 40);

		activity.bottomBar.setLayoutParams(params);

	}
}
