package com.quavilin.android.activities;

import android.content.Context;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

/**
 * Handles the timeline build response. It ignores the response once the activity is cancelled or
 * the call failed, and otherwise hands the body to FeaturedChannelsLoadTask.
 */
class BuildTimeLineListener extends DefaultResponseListener {

	final BuildYourTimeLineActivity activity;

	BuildTimeLineListener(BuildYourTimeLineActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		// cancelled is checked when the response arrives, so a request started before cancelling
		// starts no task.
		if (activity.cancelled || !response.isSuccess()) {
			return;
		}
		new FeaturedChannelsLoadTask(activity).execute(response.toString());
	}
};
