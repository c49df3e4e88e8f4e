/*
 * On every tab change, clears the notification red dot when the notification tab at index 3 is
 * selected. It then recolours each tab: the selected one black, index 2 purple otherwise, and the
 * rest partly black.
 */
package com.quavilin.android.activities.tabs;

import android.widget.TabHost;

import com.quavilin.android.R;

class TabChangeListener implements TabHost.OnTabChangeListener {

	private final QuavilinTabsManager tabsManager;

	TabChangeListener(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onTabChanged(String s) {
		int i = tabsManager.tabHost.getCurrentTab();
		if (i == 3) {
			if (tabsManager.isNotificationRedDotVisible(false)) {
				tabsManager.updateNotificationTab(false);
			}
		}
		for (int j = 0; j < tabsManager.getTabHost().getTabWidget()
				.getTabCount(); j++) {
			// Selection is checked before the fixed colour, so tab 2 also turns black while it is
			// current.
			if (j == i) {
				tabsManager.getTabHost().getTabWidget().getChildAt(j)
						.setBackgroundResource(R.color.black);

			} else if (j == 2) {
				tabsManager.getTabHost().getTabWidget().getChildAt(j)
						.setBackgroundResource(R.color.createNewPurple);
			} else {
				tabsManager.getTabHost().getTabWidget().getChildAt(j)
						.setBackgroundResource(R.color.partialBlack);
			}
		}
	}

}
