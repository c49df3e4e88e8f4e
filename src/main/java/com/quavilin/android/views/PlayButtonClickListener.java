/*
 * Treats a click on the play button like a click on the action button and passes that button and
 * the current quavilin to the card's callback. Clicks do nothing while no callback is set.
 */
package com.quavilin.android.views;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {

	final LiveQuavilinView quavilinView;

	PlayButtonClickListener(LiveQuavilinView view) {
		this.quavilinView = view;
	}

	@Override
	public void onClick(View view) {
		if (quavilinView.actionButtonListener != null) {
			quavilinView.actionButtonListener.onQuavilinClick(quavilinView.actionButton, quavilinView.quavilin);
		}
	}

}
