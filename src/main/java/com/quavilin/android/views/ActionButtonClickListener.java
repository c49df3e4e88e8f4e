/*
 * Forwards a click on the live card's action button to the card's QuavilinViewCallback, passing
 * the clicked view and the current quavilin; clicks do nothing while no callback is set.
 */
package com.quavilin.android.views;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {

	final LiveQuavilinView quavilinView;

	ActionButtonClickListener(LiveQuavilinView view) {
		this.quavilinView = view;
	}

	@Override
	public void onClick(View view) {
		if (quavilinView.actionButtonListener != null) {
			quavilinView.actionButtonListener.onQuavilinClick(view, quavilinView.quavilin);
		}
	}

}
