/*
 * Returning false lets a long click go on to the context menu, and returning true swallows it.
 */
package com.quavilin.android.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavilin.android.R;

/**
 * Consumes long clicks on pheedbacks that are still pending or while a context menu is open.
 */
class ItemLongClickFilter implements AdapterView.OnItemLongClickListener {

	private final PheedbackFragment fragment;
	
	ItemLongClickFilter(PheedbackFragment myFragment) {
		fragment = myFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (v instanceof ListView) return true;
		Object tag = v.getTag();
		long currentPheedbackId = 0;
		// Example: tag TAG_PB with an id tag of 42 gives 42, which passes only if 42 is not
		// pending and no menu is open. A non-numeric id tag makes Long.valueOf throw.
		if (tag != null && tag.toString().equals("TAG_PB")) {
			Object pbIdTag = v.getTag(R.id.TAG_PHEEDBACK_ID);
			if (pbIdTag != null) {
				currentPheedbackId = Long.valueOf(pbIdTag.toString());
			}
		}
		if (currentPheedbackId != 0) {
			if (!fragment.pendingIds.contains(currentPheedbackId) && !fragment.contextMenuOpen) {
				return false;
			} else {
				return true;
			}
		}
		
		return true;
	}
	
}
