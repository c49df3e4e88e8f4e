/*
 * Holds the same counter and right-action logic as CharCountTextWatcher. When no mention is being
 * typed, it leaves the auto-complete text untouched.
 */
package com.quavilin.android.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavilin.android.lib.utils.MentionUtils;

class SimpleCharCountTextWatcher implements TextWatcher {
	final CreateNewQuavilinActivity activity;

	SimpleCharCountTextWatcher(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	    // Text tab only: typing the first character enables the action, and deleting the last one
	    // disables it.
	    if (this.activity.currentTab == this.activity.textTab)
	      if (editable.toString().length() != 0)
	    	  this.activity.navigationBar.setRightActionButtonEnabled(true);
	      else {
	    	  this.activity.navigationBar.setRightActionButtonEnabled(false);
	      }

	    // For example, 15 characters show 405 remaining.
	    this.activity.charCounter.setText(String.valueOf(420 - editable.toString().length()));
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void onTextChanged(CharSequence changedText, int start, int before, int count) {
	    // A found name is queried, and the returned id is saved in lastPosition for
	    // TagSearchResultReceiver to match.
	    String username = MentionUtils.extractMention(changedText, start, before, count, this.activity.quavilinDraft);

	    if (username != null) {
	      if (this.activity.remoteService != null)
	    	  this.activity.lastPosition = this.activity.remoteService.query(username);
	    }
	}
}
