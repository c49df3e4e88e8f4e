package com.quavilin.android.lib.registry;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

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
 * reports RESPONSE_BILLING_UNAVAILABLE, its purchase screen answers unpaid (that error and no
 * purchase), and consuming answers the same error.
 */
public class ActivityListenerRegistry {
	private static final String TAG = ActivityListenerRegistry.class.getSimpleName();
	private static final String BILLING_UNAVAILABLE_MESSAGE = "Billing service unavailable on device.";

	private static ActivityListenerRegistry instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The callbacks of the purchases started, under their request codes. */
	private final SparseArray<ApiResultCallback> purchases = new SparseArray<ApiResultCallback>();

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
	 * Buys product identifier with token as developer payload: starts the billing service's purchase
	 * screen for a result under requestCode; onActivityResult hands its answer to callback.
	 */
	public void register(Activity activity, String identifier, int requestCode, ApiResultCallback callback, String token) {
		PendingIntent screen = InAppBillingService.getBuyIntent(activity, activity.getPackageName(), identifier, token);
		purchases.put(requestCode, callback);
		try {
			activity.startIntentSenderForResult(screen.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.w(TAG, "Purchase of " + identifier + " not started: " + e.getMessage());
			onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
		}
	}

	/**
	 * Hands the purchase screen's result (its response code, and for a completed purchase its data
	 * and signature) to the callback registered under requestCode. Returns false when no purchase is
	 * pending under it.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		ApiResultCallback callback = purchases.get(requestCode);
		if (callback == null) {
			return false;
		}
		purchases.remove(requestCode);
		int response = data == null ? ApiError.RESPONSE_REMOTE_EXCEPTION : data.getIntExtra("RESPONSE_CODE", ApiError.RESPONSE_OK);
		if (resultCode == Activity.RESULT_OK && response == ApiError.RESPONSE_OK) {
			callback.onApiResult(new ApiError(ApiError.RESPONSE_OK, "Success"),
					new ApiResponse(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")));
		} else {
			Log.w(TAG, "Purchase under " + requestCode + " not made: " + BILLING_UNAVAILABLE_MESSAGE);
			callback.onApiResult(new ApiError(response, BILLING_UNAVAILABLE_MESSAGE), null);
		}
		return true;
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
