/*
 * Completes the build-your-timeline step on click: it drops the cached featured-channels entry,
 * flags the tips to be shown, opens the tabs screen, broadcasts that joining finished and closes
 * the activity.
 */
package com.quavilin.android.activities;

import android.content.Intent;
import android.view.View;

import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.lib.Preferences;

class BuildTimeLineJoinClickListener implements View.OnClickListener {
	
	final BuildYourTimeLineActivity activity;
	
	BuildTimeLineJoinClickListener(BuildYourTimeLineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Cleared before leaving so the cached featured-channels entry does not outlive this step.
		activity.cache.remove("com.quavilin.android.KEY_FEATURED_CHANNELS");
		Preferences.getInstance(activity.getApplicationContext()).setNeedToShowTipsy(true);
		Intent intent = new Intent(activity, QuavilinTabsManager.class);
		activity.startActivity(intent);
		activity.sendBroadcast(new Intent("com.quavilin.android.ACTION_JOIN_FINISHED"));
		activity.finish();
	}

}
