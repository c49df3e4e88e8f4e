/*
 * Posted task that empties the tab manager's bitmap image view and hides it, skipping this when
 * the view is not found or the manager is marked destroyed; its body matches
 * ClearBitmapRunnable's.
 */
package com.quavilin.android.activities.tabs;

import android.view.View;
import android.widget.ImageView;

import com.quavilin.android.R;

class HideBitmapRunnable implements Runnable {

	private final QuavilinTabsManager tabsManager;

	HideBitmapRunnable(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void run() {
		ImageView imageView = (ImageView) tabsManager.findViewById(R.id.imageView_bitmap);
		if (imageView != null && !tabsManager.destroyed) {
			imageView.setImageBitmap(null);
			imageView.setVisibility(View.GONE);
		}
	}

}
