/*
 * Broadcast receiver that shows a short message on the tabs manager's promo view. It reads text or
 * a layout resource id, plus a duration, from the intent extras. It acts only when the intent has
 * no title extra.
 */
package com.quavilin.android.activities.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReceiver extends BroadcastReceiver {

	final QuavilinTabsManager tabsManager;

	MessageReceiver(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String text = intent.getStringExtra("com.quavilin.android.EXTRA_TEXT");
		// -1 marks a missing resource id. The duration falls back to 2500 when that extra is
		// absent.
		int resId = intent.getIntExtra("com.quavilin.android.EXTRA_RESOURCE_ID", -1);
		long duration = intent.getLongExtra("com.quavilin.android.EXTRA_DURATION", 2500L);
		String title = intent.getStringExtra("com.quavilin.android.EXTRA_TITLE");

		// Text wins over the resource id. With both present only showMessage runs, and with
		// neither present nothing is shown.
		if (title == null) { // display a simple message
			if (text != null) {
				tabsManager.promoView.showMessage(text, duration);
			} else if (resId != -1) {
				tabsManager.promoView.showCustomView(resId, duration);
			}
		}
	}
}
