package com.quavilin.android.activities;

import android.content.Context;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

/**
 * Handles the timeline build response. It ignores the response once the activity is destroyed or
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
		// destroyed is checked when the response arrives, so a request started before the screen
		// went away starts no task.
		if (activity.destroyed || !response.isSuccess()) {
			return;
		}
		new FeaturedChannelsLoadTask(activity).execute(response.toString());
	}
};
