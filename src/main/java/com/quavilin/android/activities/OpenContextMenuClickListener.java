/*
 * Click listener that opens the context menu registered for addPhotoButton, whichever view was
 * clicked.
 */
package com.quavilin.android.activities;

import android.view.View;

class OpenContextMenuClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;
	
	OpenContextMenuClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.openContextMenu(this.activity.addPhotoButton);
	}
}
