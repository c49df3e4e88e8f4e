package com.quavilin.android.fragments;

import android.view.View;

/**
 * Click listener that finishes the selection when no save button is shown,
 * and goes back otherwise
 */
class ToggleClickListener implements View.OnClickListener {

	final SingleSelectionFragment selectionPanel;

	ToggleClickListener(SingleSelectionFragment selectionPanel) {
		super();
		this.selectionPanel = selectionPanel;
	}

	@Override
	public void onClick(View v) {
		if (!selectionPanel.showSaveButton) {
			// no save button, so this is a simple selector
			selectionPanel.finishWithResult();
		} else {
			selectionPanel.goBack();
		}
	}
}
