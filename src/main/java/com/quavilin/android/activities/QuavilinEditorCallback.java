package com.quavilin.android.activities;

import com.quavilin.android.adapters.OnAutoCompleteItemClickListener;
import com.quavilin.android.lib.content.QuavilinContent;
import com.quavilin.android.lib.utils.MentionUtils;

/**
 * Callback for after the user has selected a new tag or mention for the autocomplete edit
 */
class QuavilinEditorCallback implements OnAutoCompleteItemClickListener {

    final TagSearchResultReceiver owner;


    QuavilinEditorCallback(TagSearchResultReceiver owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(QuavilinContent item) {
        // remove watcher during programmatic insertion of mention/ending of a tag
        owner.activity.autoCompleteEdit.removeTextChangedListener(owner.activity.autoCompleteWatcher);
        // Replaces the draft's start..end range with the chosen item, so both bounds must still
        // match the current text.
        MentionUtils.insertMention(owner.activity.autoCompleteEdit, item, owner.activity.quavilinDraft.first, owner.activity.quavilinDraft.second);
        // sync new text from auto complete back into quavilin Draft
        owner.activity.syncTextFromAutoComplete();
    }

}
