package com.quavilin.android.lib.registry;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quavilin.android.lib.error.ApiError;
import com.quavilin.android.lib.error.ApiErrorListener;
import com.quavilin.android.lib.error.ApiResponse;
import com.quavilin.android.lib.error.ApiResponseCallback;
import com.quavilin.android.lib.error.ApiResultCallback;

/**
 * In-app purchases for activities: setup, purchases started under a request code, their results
 * (through QuavilinBaseActivity.onActivityResult) and consuming them.
 *
 * No Google Play billing library is served to this build, so there is no billing service to bind
 * to: setup reports RESPONSE_BILLING_UNAVAILABLE, a purchase answers unpaid (that error and no
 * purchase), and consuming answers the same error.
 */
public class ActivityListenerRegistry {
	private static final String TAG = ActivityListenerRegistry.class.getSimpleName();
	private static final String BILLING_UNAVAILABLE_MESSAGE = "Billing service unavailable on device.";

	private static ActivityListenerRegistry instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized ActivityListenerRegistry getInstance() {
		if (instance == null) {
			instance = new ActivityListenerRegistry();
		}
		return instance;
	}

	/**
	 * Sets up billing for the activity; a failure goes to listener.onError.
	 */
	public void register(Activity activity, ApiErrorListener listener) {
		Log.w(TAG, BILLING_UNAVAILABLE_MESSAGE);
		if (listener != null) {
			listener.onError(new ApiError(ApiError.RESPONSE_BILLING_UNAVAILABLE, BILLING_UNAVAILABLE_MESSAGE));
		}
	}

	/**
	 * Starts the purchase of product identifier with token as developer payload; the result comes
	 * back to the activity under requestCode and then goes to callback.
	 */
	public void register(Activity activity, String identifier, int requestCode, ApiResultCallback callback, String token) {
		Log.w(TAG, "Purchase of " + identifier + " not started: " + BILLING_UNAVAILABLE_MESSAGE);
		if (callback != null) {
			callback.onApiResult(new ApiError(ApiError.RESPONSE_BILLING_UNAVAILABLE, BILLING_UNAVAILABLE_MESSAGE), null);
		}
	}

	/**
	 * Hands the result of a purchase started under requestCode to its callback. Returns false when
	 * no purchase is pending under it; with no billing service none is ever started.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Consumes the purchase; callback runs on the main thread.
	 */
	public void consume(final ApiResponse purchase, final ApiResponseCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onApiResponse(purchase,
							new ApiError(ApiError.RESPONSE_BILLING_UNAVAILABLE, BILLING_UNAVAILABLE_MESSAGE));
				}
			}
		});
	}
}
