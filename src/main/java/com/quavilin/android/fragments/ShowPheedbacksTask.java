/*
 * Turns one page of the pheedbacks response into a PheedbackList off the UI thread, then applies
 * it on the UI thread. The background step writes lastCount, retryCount and canLoadMore on the
 * fragment, and the UI step reads them. The UI step always ends by clearing loading and setting
 * hasMore.
 */
package com.quavilin.android.fragments;

import android.os.AsyncTask;

import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.models.PheedbackList;

import java.util.ArrayList;

/**
 * Converts a pheedbacks page from the API response into a model object
 * off the UI thread. */
class ShowPheedbacksTask extends AsyncTask<Object, Object, Object> {
	
	final PheedbackFragment fragment;
	final ApiResponse response;
	
	ShowPheedbacksTask(PheedbackFragment myFragment, ApiResponse myResponse) {
		fragment = myFragment;
		response = myResponse;
	}

	@Override
	protected PheedbackList doInBackground(Object ... unused) {
		ArrayList entries = (ArrayList) response.get("pheedbacks");
		// page_size must be present, since unboxing a missing value throws.
		fragment.lastCount = (Integer) response.get("page_size");
		if (entries != null) {
			fragment.retryCount = entries.size();
			fragment.canLoadMore = entries.size() > 0;
		}
		return new PheedbackList(entries, fragment.quavilinId, fragment.lastCount, fragment.pheedbackSet);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		PheedbackList theResult = (PheedbackList)result;
		int received = theResult.getSize();
			
		if (fragment.canLoadMore) {
			// The end-of-list header is removed when fewer than 10 rows came back and hasMore was
			// false before this page.
			if (!fragment.hasMore && received < 10) {
				fragment.pheedbackList.removeHeaderView(fragment.endOfListView);
			}
			fragment.pheedbackSet = theResult;
				
			fragment.adapter.setPheedbacks(fragment.pheedbackSet);
			int defaultPosition = 0;
			if (fragment.pheedbackList.getChildCount() >= 2) {
				int offset = fragment.pheedbackList.getChildAt(1).getTop();
				defaultPosition = offset;
			}
			fragment.adapter.notifyDataSetChanged();
			// Example: a page of 20 entries with the second child's top at 35 selects position 21
			// at 35 pixels from the top.
			fragment.pheedbackList.setSelectionFromTop(fragment.retryCount + 1, defaultPosition);
		} else {
			fragment.pheedbackList.removeHeaderView(fragment.endOfListView);
			fragment.adapter.notifyDataSetChanged();
		}
			
		fragment.loading = false;
		fragment.hasMore = true;
		super.onPostExecute(theResult);
	}
	
}
