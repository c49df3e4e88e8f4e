/*
 * Receives mention search results and uses them only when the request id equals lastPosition and
 * the search succeeded. The result list is taken out of ObjectStore by a key from the intent. A
 * non-empty list fills a new adapter, and a hidden auto-complete frame replaces the main field,
 * keeping its text and selection. An empty or missing list closes a visible frame through
 * syncTextFromAutoComplete.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavilin.android.adapters.AutoCompleteAdapter;
import com.quavilin.android.lib.utils.ObjectStore;

import java.util.ArrayList;

class TagSearchResultReceiver extends BroadcastReceiver {
	final CreateNewQuavilinActivity activity;

	TagSearchResultReceiver(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Older queries carry earlier ids and are dropped; after a second name is typed, only its
		// answer is shown.
		if (intent.getLongExtra("com.quavilin.android.EXTRA_REQUEST_ID", -1L) != this.activity.lastPosition) {
			return;
		}

		if (!intent.getBooleanExtra("com.quavilin.android.EXTRA_SUCSESS", false)) {
			return;
		}

		String entryKey = intent.getStringExtra("com.quavilin.android.EXTRA_DATA_ENRTY__KEY");
		ArrayList list = (ArrayList) ObjectStore.getInstance().getAndRemove(entryKey);

		if ((list != null) && (list.size() > 0)) {
			AutoCompleteAdapter adapter = new AutoCompleteAdapter(this.activity);
			adapter.setItems(list);
			adapter.setItemClickListener(new QuavilinEditorCallback(this));
			this.activity.autoCompleteList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// 8 is View.GONE, and the 0 below is View.VISIBLE.
			if (this.activity.autoCompleteFrame.getVisibility() == 8) {
				 int selectionStart = this.activity.quavilinEditText.getSelectionStart();
			     int selectionEnd = this.activity.quavilinEditText.getSelectionEnd();
			     // The main watcher is detached while the auto-complete field is active. The other
			     // field's watcher is added only after setText, so copying the text does not fire
			     // it.
			     this.activity.quavilinEditText.removeTextChangedListener(this.activity.textWatcher);
			     this.activity.autoCompleteFrame.setVisibility(View.VISIBLE);
			     this.activity.textFieldWrapper.setVisibility(View.GONE);
			     this.activity.autoCompleteEdit.setText(this.activity.quavilinEditText.getEditableText().toString());
			     this.activity.autoCompleteEdit.requestFocus();
			     // The selection was read from the main field before the swap, so the cursor stays
			     // at the same offset.
			     this.activity.autoCompleteEdit.setSelection(selectionStart, selectionEnd);
			     this.activity.autoCompleteEdit.addTextChangedListener(this.activity.autoCompleteWatcher);
			}
		} else if (this.activity.autoCompleteFrame.getVisibility() == 0) {
			this.activity.syncTextFromAutoComplete();
		}
	}
}
