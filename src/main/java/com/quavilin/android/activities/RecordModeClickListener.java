/*
 * Switches the audio page from the take/upload buttons to the recorder by setting audioState to
 * PressRec and rebuilding all pager pages.
 */
package com.quavilin.android.activities;

import android.view.View;

class RecordModeClickListener implements View.OnClickListener {
	final CreateNewQuavilinActivity activity;

	RecordModeClickListener(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.audioState = RecordingState.PressRec;
		activity.pagerAdapter.notifyDataSetChanged();
	}
}
