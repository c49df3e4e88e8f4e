package com.quavilin.android.lib.error;

/**
 * Told when consuming a purchase has finished.
 */
public interface ApiResponseCallback {
	void onApiResponse(ApiResponse data, ApiError error);
}
