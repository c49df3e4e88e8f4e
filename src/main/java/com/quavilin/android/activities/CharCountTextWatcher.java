/*
 * Watches the draft field. On the text tab it enables the navigation bar's right action only while
 * the field has text, and it shows how many of 420 characters remain; for example, 400 typed
 * characters show 20. On each change it asks MentionUtils for a mention being typed. A name that
 * is found goes to the remote query service, and the request id that comes back is stored in
 * lastPosition. With no mention, the auto-complete text is synced back into the draft.
 */
package com.quavilin.android.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavilin.android.lib.utils.MentionUtils;

class CharCountTextWatcher implements TextWatcher {
	final CreateNewQuavilinActivity activity;

	CharCountTextWatcher(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// On the photo, video and audio tabs the right action's state is left as it is.
		if (this.activity.currentTab == this.activity.textTab)
	      if (editable.toString().length() != 0)
	    	  this.activity.navigationBar.setRightActionButtonEnabled(true);
	      else {
	    	  this.activity.navigationBar.setRightActionButtonEnabled(false);
	      }

	    // Characters left of the 420 allowed.
	    this.activity.charCounter.setText(String.valueOf(420 - editable.toString().length()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence changedText, int start, int before, int count) {
	    // lastPosition is the id that TagSearchResultReceiver checks, so only the answer to the
	    // newest query is shown.
	    String username = MentionUtils.extractMention(changedText, start, before, count, this.activity.quavilinDraft);

	    // If no service is bound, a found mention is not queried at all.
	    if (username == null)
	    	this.activity.syncTextFromAutoComplete();
	    else
	      if (this.activity.remoteService != null)
	    	  this.activity.lastPosition = this.activity.remoteService.query(username);
	  }
	}
