/*
 * Watches the pheedback text for a mention being typed; only onTextChanged acts.
 */
package com.quavilin.android.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quavilin.android.lib.utils.MentionUtils;

class SearchTextWatcher implements TextWatcher {

	final PheedbackFragment owner;

	SearchTextWatcher(PheedbackFragment _owner) {
		owner = _owner;
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.pendingText =
				MentionUtils.extractMention(
						s, start, before, count, owner.pheedbackDraft);
		// When a mention is found and a remote service exists, a query starts and its id is kept
		// in pendingRequestId. When no mention is found, the auto-complete frame is hidden.
		if (owner.pendingText != null) {
			if (owner.remoteService != null) {
				owner.pendingRequestId =
						owner.remoteService.query(owner.pendingText);
			}
		} else {
			owner.autoCompleteFrame.setVisibility(View.GONE);
		}
	}

}
