/*
 * Inserts the picked auto-complete entry as a mention in the edit text, using the pheedbackDraft
 * pair, then hides the auto-complete frame.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.adapters.OnAutoCompleteItemClickListener;
import com.quavilin.android.lib.content.QuavilinContent;
import com.quavilin.android.lib.utils.MentionUtils;

class SearchResultSelectListener implements OnAutoCompleteItemClickListener {

	final LoadPheedbacksTask _caller;
	
	SearchResultSelectListener(LoadPheedbacksTask caller) {
		_caller=caller;
	}
	
	@Override
	public void onItemClick(QuavilinContent quavilinContentItem) {
		// The watcher is detached during the insertion so the edit does not start a new query, and
		// reattached afterwards.
		_caller.fragment.editText.removeTextChangedListener(_caller.fragment.textWatcher);
		MentionUtils.insertMention(
				_caller.fragment.editText, 
				quavilinContentItem, 
				_caller.fragment.pheedbackDraft.first, 
				_caller.fragment.pheedbackDraft.second);
		_caller.fragment.autoCompleteFrame.setVisibility(View.GONE);
		_caller.fragment.editText.addTextChangedListener(_caller.fragment.textWatcher);
	}

}
