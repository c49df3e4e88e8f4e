/*
 * On any successful Volley response, ignores the map and rebinds the notification service 500 ms
 * later through DelayedReloadRunnable, using a Handler on the calling thread's looper.
 */
package com.quavilin.android.activities.tabs;

import android.os.Handler;

import com.android.volley.Response;

import java.util.Map;

class DelayedReloadListener implements Response.Listener<Map> {

	final QuavilinTabsManager tabsManager;

	DelayedReloadListener(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onResponse(Map response) {
		new Handler().postDelayed(new DelayedReloadRunnable(this), 500);
	}

}
