/*
 * After a successful delete response, rewrites the quavilin's pheedback data from the fragment's
 * current rows and broadcasts the change. It does nothing once the fragment's view is destroyed or
 * when the response is unsuccessful. It never restores the row that the delete click already
 * removed.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class DeleteResponseCallback extends DefaultResponseListener {

	final DeleteClickListener parent;
	
	DeleteResponseCallback(DeleteClickListener deleteClickListener, Context ctx) {
		super(ctx);
		parent=deleteClickListener;
	}

	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		if (!parent.fragment.destroyed) {
			if (response.isSuccess()) {
				ArrayList<LinkedHashMap> maps = parent.fragment.getPheedbacksAsMaps();
				if (maps != null) {
					// A successful delete passes -1 here; a successful add passes 1 in
					// AddPheedbackCallback.
					parent.fragment.quavilin.overridePheedbacksData(maps, -1);
				}
				
				parent.fragment.sendQuavilinBroadcast();
			}
		}
	}

}
