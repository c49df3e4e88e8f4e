/*
 * Volley error listener that skips RequestErrorHandler's own handling, because super is not
 * called, and instead rebinds the notification service through ErrorReloadRunnable 500 ms later.
 */
package com.quavilin.android.activities.tabs;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.quavilin.android.api.RequestErrorHandler;

class DelayedReloadErrorListener extends RequestErrorHandler {

	/**
	 * Package-visible so that ErrorReloadRunnable can reach the manager.
	 */
	final QuavilinTabsManager tabsManager;

	DelayedReloadErrorListener(QuavilinTabsManager tabsManager, Context context) {
		super(context);
		this.tabsManager = tabsManager;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		new Handler().postDelayed(new ErrorReloadRunnable(this), 500);
	}

}
