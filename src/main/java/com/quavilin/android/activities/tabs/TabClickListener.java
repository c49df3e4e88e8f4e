/*
 * Handles taps on a tab indicator by comparing its tag with the current tab's tag. A tap on
 * another tab switches to it, except the create tab, which launches an activity. A tap on the
 * current tab pops its stack to root without animation or, when it is already at root, asks the
 * manager to handle the reselection.
 */
package com.quavilin.android.activities.tabs;

import android.content.Intent;
import android.view.View;

import com.quavilin.android.activities.CreateNewQuavilinActivity;

class TabClickListener implements View.OnClickListener {

	private final QuavilinTabsManager tabsManager;
	private final int tabIndex;

	TabClickListener(QuavilinTabsManager tabsManager, int index) {
		this.tabsManager = tabsManager;
		this.tabIndex = index;
	}

	@Override
	public void onClick(View view) {
		if (!tabsManager.tabHost.getCurrentTabTag().equals(view.getTag())) {
			// Clicking the create tab never switches tabs. It launches CreateNewQuavilinActivity with
			// request code 5.
			if (view.getTag().equals("TAB_CREATE_NEW")) {
				Intent intent = new Intent(tabsManager, CreateNewQuavilinActivity.class);
				tabsManager.startActivityForResult(intent, 5);
			} else {
				tabsManager.tabHost.setCurrentTab(tabIndex);
			}

		} else {
			if (((FragmentStackActivity) tabsManager.getCurrentActivity())
					.getBackStackDepth() == 1) {
				if (tabsManager.tabHost.getCurrentTab() == 3) {
				}
				tabsManager.onTabReclicked();
			} else {
				((FragmentStackActivity) tabsManager.getCurrentActivity())
						.popToRoot(false);
			}
		}
	}

}
