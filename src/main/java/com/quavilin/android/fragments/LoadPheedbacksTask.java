/*
 * Runs the mention auto-complete search off the UI thread. loadInBackground starts from a
 * collection taken from ObjectStore under the intent's key and adds the fragment's pheedback
 * entries that match pendingText. showResults then fills the list on the UI thread. The background
 * step reads pendingText and writes the fragment's cached pheedbacks list. The frame is resized at
 * once if the list already has a height, otherwise after the next layout pass.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.quavilin.android.adapters.AutoCompleteAdapter;
import com.quavilin.android.lib.content.QuavilinContent;
import com.quavilin.android.lib.utils.MentionUtils;
import com.quavilin.android.lib.utils.ObjectStore;

import java.util.ArrayList;

/**
 * Collects the entries matching the pending mention text and shows them
 * in the auto-complete list. */
class LoadPheedbacksTask extends AsyncTask<Void, Void, ArrayList<QuavilinContent>> {
	
	final PheedbackFragment fragment;
	final Intent intent;
	
	LoadPheedbacksTask(PheedbackFragment myFragment, Intent myIntent) {
		fragment = myFragment;
		intent = myIntent;
	}

	protected ArrayList<QuavilinContent> loadInBackground(Void... params) {
		// collection handed over through the object store
		String key = intent.getStringExtra("com.quavilin.android.EXTRA_DATA_ENRTY__KEY");
		// The stored value may be null; a list is created below only when a match needs one.
		ArrayList<QuavilinContent> searchSet = (ArrayList<QuavilinContent>) ObjectStore.getInstance().getAndRemove(key);
		// lazily collect the distinct entries of the loaded pheedbacks
		if(fragment.pheedbacks==null) {
			// Later tasks skip this block, so pheedbacks added to pheedbackSet after the first run
			// are not seen until pheedbacks is reset to null.
			fragment.pheedbacks = new ArrayList<QuavilinContent>();
			for (com.quavilin.android.models.Pheedback current : fragment.pheedbackSet.getPheedbacks()) {
				QuavilinContent checked = current.toUserObject();
				// contains relies on QuavilinContent.equals, so that method decides what counts as a
				// duplicate.
				if(!fragment.pheedbacks.contains(checked)) {
					fragment.pheedbacks.add(checked);
				}
			}
		}
		for (QuavilinContent candidate : fragment.pheedbacks) {
			if (!MentionUtils.matchesQuery(candidate, fragment.pendingText)) {
				continue;
			}
			// With no stored set and no match, searchSet stays null and showResults hides the
			// frame.
			if(searchSet==null) {
				searchSet = new ArrayList<QuavilinContent>();
			}
			MentionUtils.addIfAbsent(candidate, searchSet);
		}
		return searchSet;
	}
	
	protected void showResults(ArrayList<QuavilinContent> results) {
		if (results!=null && results.size() > 0) {
			// A new adapter is built for each result set, with a listener that inserts the chosen
			// mention.
			fragment.autoCompleteAdapter = new AutoCompleteAdapter(fragment.getActivity());
			fragment.autoCompleteAdapter.setItems(results);
			fragment.autoCompleteAdapter.setItemClickListener(new SearchResultSelectListener(this));
			fragment.autoCompleteList.setAdapter(fragment.autoCompleteAdapter);
			fragment.autoCompleteAdapter.notifyDataSetChanged();
			if (fragment.autoCompleteFrame.getVisibility() == View.GONE) {
				fragment.autoCompleteFrame.setVisibility(View.VISIBLE);
			}
			
			// A height of 0 or less means the list has not been laid out yet, for example just
			// after the frame became visible, so resizing waits for LayoutReadyListener.
			if(fragment.autoCompleteList.getHeight()<=0) {
				fragment.autoCompleteFrame.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
			} else {
				fragment.resizeAutoComplete();
			}
		} else {
			// Null or empty results hide a visible frame.
			if (fragment.autoCompleteFrame.getVisibility() == View.VISIBLE) {
				fragment.autoCompleteFrame.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected ArrayList<QuavilinContent> doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(ArrayList<QuavilinContent> result) {
		showResults(result);
	}
	
	
}
