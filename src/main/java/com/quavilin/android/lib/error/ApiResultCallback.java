package com.quavilin.android.lib.error;

/**
 * Told when a purchase started through the registry returns. response is null unless the error
 * is a success.
 */
public interface ApiResultCallback {
	void onApiResult(ApiError error, ApiResponse response);
}
