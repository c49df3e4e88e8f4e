/*
 * Receives API errors on behalf of the tabs manager and checks each one with isSessionError().
 */
package com.quavilin.android.activities.tabs;

import com.quavilin.android.lib.error.ApiError;
import com.quavilin.android.lib.error.ApiErrorListener;

class StatusListener implements ApiErrorListener {

	private final QuavilinTabsManager tabsManager;

	StatusListener(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onError(ApiError apiError) {
		if (apiError.isSessionError()) {

		}
	}

}
