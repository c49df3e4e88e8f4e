package com.quavilin.android.lib.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.api.SubscriptionRequests;
import com.quavilin.android.lib.error.ApiError;
import com.quavilin.android.lib.error.ApiResponseCallback;
import com.quavilin.android.lib.error.ApiResultCallback;
import com.quavilin.android.lib.registry.ActivityListenerRegistry;
import com.quavilin.android.models.User2;
import com.quavilin.android.views.SubscribeButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subscribe button clicks: an active subscription is removed; a free channel is subscribed to; a
 * paid channel (plan > 0) is bought through ActivityListenerRegistry under request code 31337 and
 * then registered with the server; a private channel's request leaves the button pending. Each
 * change is applied to the button's channel and broadcast as ACTION_SUBSCRIBE with the extras
 * SubscribeExtras reads.
 */
public class SubscriptionHandler {

	static final int REQUEST_CODE_PREMIUM = 31337;

	public static void onSubscribeClicked(Activity activity, SubscribeButton button) {
		User2 channel = button.getChannel();
		if (activity == null || channel == null) {
			return;
		}
		button.setInProgress(true);

		SubscriptionRequests requests = new SubscriptionRequests(activity);
		if (channel.isSubscriptionActive()) {
			requests.unsubscribe(channel.getId(), new SubscribeListener(activity, button, false));
		} else if (channel.getPlan() > 0) {
			requests.initiatePremium(channel.getId(), new PremiumStartListener(activity, button));
		} else {
			requests.subscribe(channel.getId(), new SubscribeListener(activity, button, true));
		}
	}

	/**
	 * subscription is null when unsubscribed. A subscribe reply without a subscription object
	 * counts as an empty, active one.
	 */
	static void applyChange(Context context, SubscribeButton button, boolean subscribe, Map subscription) {
		User2 channel = button.getChannel();
		if (subscribe && subscription == null) {
			subscription = new HashMap();
		}
		channel.setSubscription(subscribe ? subscription : null);
		button.setInProgress(false);

		Intent i = new Intent("com.quavilin.com.ACTION_SUBSCRIBE");
		i.putExtra("com.quavilin.android.EXTRA_CHANNEL_ID", channel.getId());
		i.putExtra("com.quavilin.android.EXTRA_IS_SUBSCRIBE", subscribe);
		if (subscribe) {
			i.putExtra("com.quavilin.android.EXTRA_SUBSCRIPTION", new JSONObject(subscription).toString());
		}
		context.sendBroadcast(i);
	}

	/**
	 * Reply of subscribe, unsubscribe and premium; errors are shown by the base listener.
	 */
	static class SubscribeListener extends DefaultResponseListener {
		final SubscribeButton button;
		final boolean subscribe;

		SubscribeListener(Context context, SubscribeButton button, boolean subscribe) {
			super(context);
			this.button = button;
			this.subscribe = subscribe;
		}

		@Override
		public void onSuccess(ApiRequest request, ApiResponse response) {
			Object channel = response.get("channel");
			User2 requested = subscribe && response.isSuccess() && channel instanceof Map ? new User2((Map) channel) : null;
			if (requested != null && requested.isPendingRequest()) {
				// a request to a private channel subscribes to nothing yet: the button shows it pending
				button.setChannel(requested);
				button.setInProgress(false);
			} else if (response.isSuccess()) {
				Object subscription = response.get("subscription");
				applyChange(getContext(), button, subscribe, subscription instanceof Map ? (Map) subscription : null);
			} else {
				button.setInProgress(false);
				showError(response);
			}
		}

		@Override
		public void onFailure(ApiRequest request, ApiResponse response, Object extra) {
			button.setInProgress(false);
			if (response != null) {
				showError(response);
			}
		}

		@Override
		public void onNoNetwork() {
			button.setInProgress(false);
			super.onNoNetwork();
		}
	}

	/**
	 * Reply of initiate_premium: its token and identifier start the purchase.
	 */
	static class PremiumStartListener extends SubscribeListener {
		final Activity activity;

		PremiumStartListener(Activity activity, SubscribeButton button) {
			super(activity, button, true);
			this.activity = activity;
		}

		@Override
		public void onSuccess(ApiRequest request, ApiResponse response) {
			if (response.isSuccess() && response.get("token") != null && response.get("identifier") != null) {
				String token = response.get("token").toString();
				String identifier = response.get("identifier").toString();
				ActivityListenerRegistry.getInstance().register(activity, identifier, REQUEST_CODE_PREMIUM,
						new PremiumPurchaseCallback(activity, button, token), token);
			} else {
				super.onSuccess(request, response);
			}
		}
	}

	/**
	 * Result of the purchase: a completed one is consumed and sent to the server; any other
	 * result leaves the channel unsubscribed.
	 */
	static class PremiumPurchaseCallback implements ApiResultCallback {
		final Activity activity;
		final SubscribeButton button;
		final String token;

		PremiumPurchaseCallback(Activity activity, SubscribeButton button, String token) {
			this.activity = activity;
			this.button = button;
			this.token = token;
		}

		@Override
		public void onApiResult(ApiError error, com.quavilin.android.lib.error.ApiResponse purchase) {
			if (error.isSuccess() && purchase != null) {
				ActivityListenerRegistry.getInstance().consume(purchase, new ApiResponseCallback() {
					@Override
					public void onApiResponse(com.quavilin.android.lib.error.ApiResponse data, ApiError result) {
					}
				});
				new SubscriptionRequests(activity).subscribePremium(token, purchase.getIdentifier(), purchase.getSecret(),
						new SubscribeListener(activity, button, true));
			} else {
				button.setInProgress(false);
			}
		}
	}
}
