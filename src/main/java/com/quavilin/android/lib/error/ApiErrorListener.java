package com.quavilin.android.lib.error;

/**
 * Told when in-app billing cannot be set up for an activity.
 */
public interface ApiErrorListener {
	void onError(ApiError error);
}
