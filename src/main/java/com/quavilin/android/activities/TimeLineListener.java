/*
 * Error listener created for a BuildYourTimeLineActivity, which it keeps in its field; it checks
 * each ApiError with isFatal.
 */
package com.quavilin.android.activities;

import com.quavilin.android.lib.error.ApiError;
import com.quavilin.android.lib.error.ApiErrorListener;

class TimeLineListener implements ApiErrorListener {
	final BuildYourTimeLineActivity activity;
	
	TimeLineListener(BuildYourTimeLineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(ApiError apiError) {
		if (apiError.isFatal()) {
        }
	}
}
