/*
 * Action callback that tears down the rate dialog: it removes the view from the root container,
 * clears the manager's reference, and restores resize-on-keyboard soft input mode for the window.
 */
package com.quavilin.android.activities.tabs;

import android.view.WindowManager;

import com.quavilin.android.listeners.ActionCallback;

class ComposeCloseListener implements ActionCallback {

	private final QuavilinTabsManager tabsManager;

	ComposeCloseListener(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onAction() {
		tabsManager.rootContainer.removeView(tabsManager.rateDialogView);
		tabsManager.rateDialogView = null;
		tabsManager.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

}
