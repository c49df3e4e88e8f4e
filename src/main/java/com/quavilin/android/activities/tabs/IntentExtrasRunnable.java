package com.quavilin.android.activities.tabs;

import android.content.Intent;

/**
 * Defers sendAddFragment for the held intent. getExtras() is null when the intent has no
 * extras.
 */
class IntentExtrasRunnable implements Runnable {

	private final QuavilinTabsManager tabsManager;
	private final Intent intent;

	IntentExtrasRunnable(QuavilinTabsManager tabsManager, Intent intent) {
		this.tabsManager = tabsManager;
		this.intent = intent;
	}

	@Override
	public void run() {
		tabsManager.sendAddFragment(intent.getExtras());
	}

}
