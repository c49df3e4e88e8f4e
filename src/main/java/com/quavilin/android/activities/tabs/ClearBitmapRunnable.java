/*
 * Posted task that empties the tab manager's bitmap image view and hides it, doing nothing when
 * the view is not found or the manager is marked destroyed.
 */
package com.quavilin.android.activities.tabs;

import android.view.View;
import android.widget.ImageView;

import com.quavilin.android.R;

class ClearBitmapRunnable implements Runnable {

	private final QuavilinTabsManager tabsManager;

	ClearBitmapRunnable(QuavilinTabsManager tabsManager) {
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
