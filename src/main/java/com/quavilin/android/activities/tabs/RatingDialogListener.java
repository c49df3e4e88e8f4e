/*
 * Drives the app-rating dialog through PagerListener callbacks. onPageSelected submits the
 * position as feedback along with the description text. onPageScrolled reacts to a star count: 0
 * shows an alert, 1 to 4 reveal the description field, and 5 saves at once, dismisses the dialog
 * and opens the market page.
 */
package com.quavilin.android.activities.tabs;

import android.text.Editable;

import com.quavilin.android.R;
import com.quavilin.android.api.FeedbackRequests;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.listeners.PagerListener;
import com.quavilin.android.views.EventfulEditText;

class RatingDialogListener implements PagerListener {

	final QuavilinTabsManager tabsManager;

	RatingDialogListener(QuavilinTabsManager tabsManager) {
		this.tabsManager = tabsManager;
	}

	@Override
	public void onPageSelected(int position) {
		final EventfulEditText description = (EventfulEditText) tabsManager.rateDialogView.findViewById(R.id.etDescription);
		final Editable feedBackText = description.getText();

		// RatingResponseCallback disables the rate button and dismisses the dialog only after the
		// save succeeds.
		FeedbackRequests fr = new FeedbackRequests(tabsManager);
		fr.saveAppFeedback(position, AppConfig.appVersion, feedBackText
				.toString(), new RatingResponseCallback(this, tabsManager));
	}

	@Override
	public void onPageScrolled(int pos) {
		switch (pos) {
			case 0: {
				// No stars selected.
				DialogUtils.showAlert(tabsManager, tabsManager.getString(R.string.alert_no_stars));
				break;
			}
			case 1:
			case 2:
			case 3:
			case 4: {
				tabsManager.rateDialogView.showDescriptionField();
				break;
			}
			case 5: {
				FeedbackRequests fr = new FeedbackRequests(tabsManager);
				// No description and no callback, so the rating is saved without waiting for its
				// result.
				fr.saveAppFeedback(pos, AppConfig.appVersion, null, null);
				tabsManager.rateDialogView.dismiss();
				tabsManager.openMarketPage();
				break;
			}
			default:
				break;
		}
	}

}
