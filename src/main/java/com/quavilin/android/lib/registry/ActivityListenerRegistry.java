package com.quavilin.android.lib.registry;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import com.quavilin.android.lib.error.ApiError;
import com.quavilin.android.lib.error.ApiErrorListener;
import com.quavilin.android.lib.error.ApiResponse;
import com.quavilin.android.lib.error.ApiResponseCallback;
import com.quavilin.android.lib.error.ApiResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app purchases for activities: setup, purchases started under a request code, their results
 * (through QuavilinBaseActivity.onActivityResult) and consuming them.
 *
 * The billing service is Play's in-app billing service; here its stand-in (stubs/lib
 * com.android.vending.billing.InAppBillingService) answers: unless a test has set it paid, setup
 * reports RESPONSE_BILLING_UNAVAILABLE, a purchase answers unpaid (that error and no purchase),
 * and consuming answers the same error.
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
		int response = InAppBillingService.isBillingSupported(activity.getPackageName());
		if (response != ApiError.RESPONSE_OK) {
			Log.w(TAG, BILLING_UNAVAILABLE_MESSAGE);
			if (listener != null) {
				listener.onError(new ApiError(response, BILLING_UNAVAILABLE_MESSAGE));
			}
		}
	}

	/**
	 * Buys product identifier with token as developer payload; the billing service's answer goes to
	 * callback at once (a purchase screen would answer the activity under requestCode).
	 */
	public void register(Activity activity, String identifier, int requestCode, ApiResultCallback callback, String token) {
		InAppBillingService.Purchase purchase = InAppBillingService.buy(activity.getPackageName(), identifier, token);
		if (purchase.response != ApiError.RESPONSE_OK) {
			Log.w(TAG, "Purchase of " + identifier + " not made: " + BILLING_UNAVAILABLE_MESSAGE);
		}
		if (callback != null) {
			if (purchase.response == ApiError.RESPONSE_OK) {
				callback.onApiResult(new ApiError(ApiError.RESPONSE_OK, "Success"), new ApiResponse(purchase.purchaseData, purchase.signature));
			} else {
				callback.onApiResult(new ApiError(purchase.response, BILLING_UNAVAILABLE_MESSAGE), null);
			}
		}
	}

	/**
	 * Hands the result of a purchase started under requestCode to its callback. Returns false when
	 * no purchase is pending under it; the billing stand-in answers at once, so none ever is.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Consumes the purchase; callback runs on the main thread.
	 */
	public void consume(final ApiResponse purchase, final ApiResponseCallback callback) {
		String packageName = null;
		String purchaseToken = null;
		try {
			JSONObject data = new JSONObject(purchase.getIdentifier());
			packageName = data.optString("packageName");
			purchaseToken = data.optString("purchaseToken");
		} catch (JSONException e) {
			Log.w(TAG, "Purchase data unreadable: " + e.getMessage());
		}
		final int response = purchaseToken == null ? ApiError.RESPONSE_REMOTE_EXCEPTION
				: InAppBillingService.consumePurchase(packageName, purchaseToken);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onApiResponse(purchase, new ApiError(response,
							response == ApiError.RESPONSE_OK ? "Successful consume" : BILLING_UNAVAILABLE_MESSAGE));
				}
			}
		});
	}
}
