/*
 * Copies a view's focus state into the manager's flag and, on gaining focus, tells the rate dialog
 * that its description field is focused, so rateDialogView must be non-null then.
 */
package com.quavilin.android.activities.tabs;

import android.view.View;

class FocusListener implements View.OnFocusChangeListener {

	private final QuavilinTabsManager tabsManager;

	FocusListener(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		tabsManager.flag = hasFocus;
		if (tabsManager.flag) {
			tabsManager.rateDialogView.onDescriptionFocused();
		}
	}

}
