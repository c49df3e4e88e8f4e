/*
 * Completes a pheedback row that was added before the server answered. On a successful response it
 * stores the server id, syncs the quavilin's data and broadcasts it. On no network, a failure, an
 * error response or an unsuccessful result it removes the row and refreshes the list. The row is
 * looked up by the id passed in as userId.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.UserScopedCallback;
import com.quavilin.android.models.Pheedback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class AddPheedbackCallback extends UserScopedCallback {
	
	final PheedbackFragment fragment;
	
	AddPheedbackCallback(PheedbackFragment myFragment, Context context, long userId) {
		super(context, userId);
		fragment = myFragment;
	}

	@Override
	public void onNoNetwork() {
		super.onNoNetwork();
		fragment.adapter.removePheedbackById(getUserId());
		fragment.adapter.notifyDataSetChanged();
	}

	/*
	 * Stores the id from the response and syncs the quavilin's pheedbacks
	 */
	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		if (!fragment.destroyed) {
			if (response.isSuccess()) {
				// Once the id leaves pendingIds, ItemLongClickFilter lets long clicks on this row
				// through again.
				fragment.pendingIds.remove(getUserId());
				Pheedback p = fragment.adapter.getPheedbackById(getUserId());
				if (p != null) {

					// The value must be an Integer; it is widened to a long id.
					int pheedbackId = (Integer) response.get("pheedback_id");
					p.setId(Long.valueOf(pheedbackId));
					fragment.adapter.notifyDataSetChanged();
					// When maps is null the data sync is skipped, but the broadcast below still
					// goes out.
					ArrayList<LinkedHashMap> maps = fragment.getPheedbacksAsMaps();
					if (maps != null) {
						fragment.quavilin.overridePheedbacksData(maps, 1);
					}

					fragment.sendQuavilinBroadcast();

				}
			} else {
				fragment.adapter.removePheedbackById(getUserId());
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onFailure(ApiRequest request, ApiResponse response, Object details) {
		super.onFailure(request, response, details);
		fragment.adapter.removePheedbackById(getUserId());
		fragment.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void showError(ApiResponse response) {
		super.showError(response);
		fragment.adapter.removePheedbackById(getUserId());
		fragment.adapter.notifyDataSetChanged();
	}
	
}
