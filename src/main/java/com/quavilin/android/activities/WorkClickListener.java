/*
 * Click listener that starts choosing an audio file on the create screen through chooseAudioFile.
 */
package com.quavilin.android.activities;

import android.view.View;

class WorkClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;

	WorkClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.chooseAudioFile();
	}
}
