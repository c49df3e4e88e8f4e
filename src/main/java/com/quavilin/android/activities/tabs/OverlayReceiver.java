/*
 * Shows or removes a loading overlay in the manager's root container, based on a visibility extra
 * that defaults to VISIBLE. currentView doubles as the shown state, so a repeated show or hide
 * broadcast changes nothing.
 */
package com.quavilin.android.activities.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.quavilin.android.R;

class OverlayReceiver extends BroadcastReceiver {

	private final QuavilinTabsManager tabsManager;

	OverlayReceiver(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int visibility = intent.getIntExtra(
				"com.quavilin.android.EXTRA_OVERLAY_VISIBILITY",
				View.VISIBLE);
		if (visibility == View.VISIBLE) {
			if (tabsManager.currentView == null) {
				tabsManager.currentView = View.inflate(tabsManager, R.layout.main_overlay, null);
				View mSpinner = tabsManager.currentView.findViewById(R.id.timeline_overlay_spinner);
				// The spinner's background must be an AnimationDrawable, or this cast fails; it
				// starts before the overlay is attached.
				AnimationDrawable anim = (AnimationDrawable) mSpinner
						.getBackground();
				anim.start();
				tabsManager.rootContainer.addView(tabsManager.currentView);
			}
		} else {
			if (tabsManager.currentView != null) {
				tabsManager.rootContainer.removeView(tabsManager.currentView);
				// Clearing the field lets the next show broadcast inflate a fresh overlay.
				tabsManager.currentView = null;
			}
		}
	}

}
