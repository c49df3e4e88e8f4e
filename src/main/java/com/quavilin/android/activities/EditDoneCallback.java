/*
 * Runs when editing ends and marks the keyboard as hidden. If a finish was requested, the activity
 * is finished. Otherwise the text field loses focus, and on any tab but text the pager cover is
 * shown again 100ms later.
 */
package com.quavilin.android.activities;

import android.os.Handler;

import com.quavilin.android.listeners.SimpleCallback;

class EditDoneCallback implements SimpleCallback {
	final CreateNewQuavilinActivity activity;

	EditDoneCallback(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
	    activity.keyboardVisible = false;

	    if (activity.finishRequested) {
	        activity.finish();
	      } else {
	        if (activity.currentTab != activity.textTab) {
	          new Handler().postDelayed(new ShowBarRunnable(this), 100L);
	        }

	        activity.quavilinEditText.clearFocus();
	      }
	}
}
