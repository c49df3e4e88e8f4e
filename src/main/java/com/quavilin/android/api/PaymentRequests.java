/*
 * Builds and starts POST requests to the account payment_info endpoint, each with the encoded
 * access token, consumer key and user id in its URL. The three methods differ only in extra
 * parameters. The first saves with pref hold, the second saves with pref bank plus encoded bank
 * details, and the third sends neither save nor pref. Each returns the started request, or null
 * when encoding throws; in that case start is never called and the listener gets nothing.
 */
package com.quavilin.android.api;

import android.content.Context;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PaymentRequests extends ApiBase {
	
	private static final String TAG = PaymentRequests.class.getName();

	public PaymentRequests(Context context) {
		super(context);
	}

	/**
	 * Saves the hold preference with save=true&pref=hold and no bank fields.
	 */
	public ApiRequest createPaymentInfoRequest(RequestListener listener, long userId) {
		AppConfig config = AppConfig.getInstance();
		ApiRequest apiRequest = null;
		try {
			apiRequest = new ApiRequest(context, "POST", AppConfig.getApiUrl("account/payment_info") + 
				"?oauth_token=" + URLEncoder.encode(config.getAccessToken(), "UTF-8") + 
				"&consumer_key=" + URLEncoder.encode(AppConfig.apiConsumerKey, "UTF-8") + 
				"&user_id=" + String.valueOf(userId) +
				"&save=true" +
				"&pref=hold");
			apiRequest.start(listener);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Unable to encode params for getShareSettings request");
		}
		return apiRequest;
	}

	/**
	 * Every bank field is URL-encoded, so a null one throws NullPointerException, which the catch
	 * does not handle. The URL order differs from the signature: bank_name and account_name come
	 * before routing.
	 */
	public ApiRequest createBankPaymentInfoRequest(RequestListener listener, long userId, String routing, String bankName, String bankAccount, String bankAddr, String swift, String bankAccountName) {
		AppConfig config = AppConfig.getInstance();
		ApiRequest apiRequest = null;
		try {
			apiRequest = new ApiRequest(context, "POST", AppConfig.getApiUrl("account/payment_info") + 
				"?oauth_token=" + URLEncoder.encode(config.getAccessToken(), "UTF-8") + 
				"&consumer_key=" + URLEncoder.encode(AppConfig.apiConsumerKey, "UTF-8") + 
				"&user_id=" + String.valueOf(userId) +
				"&save=true" +
				"&pref=bank" +
				"&bank_name=" + URLEncoder.encode(bankName, "UTF-8") + 
				"&account_name=" + URLEncoder.encode(bankAccountName, "UTF-8") + 
				"&routing=" + URLEncoder.encode(routing, "UTF-8") + 
				"&bank_addr=" + URLEncoder.encode(bankAddr, "UTF-8") + 
				"&account_number=" + URLEncoder.encode(bankAccount, "UTF-8") + 
				"&swift=" + URLEncoder.encode(swift, "UTF-8"));
			apiRequest.start(listener);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Unable to encode params for getShareSettings request");
		}
		return apiRequest;
	}

	/**
	 * Sends only credentials and user id, with no save flag or preference, to the same endpoint.
	 */
	public ApiRequest createPaymentInfoGetRequest(RequestListener listener, long userId) {
		AppConfig config = AppConfig.getInstance();
		ApiRequest apiRequest = null;
		try {
			apiRequest = new ApiRequest(context, "POST", AppConfig.getApiUrl("account/payment_info") + 
				"?oauth_token=" + URLEncoder.encode(config.getAccessToken(), "UTF-8") + 
				"&consumer_key=" + URLEncoder.encode(AppConfig.apiConsumerKey, "UTF-8") + 
				"&user_id=" + String.valueOf(userId));
			apiRequest.start(listener);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Unable to encode params for getShareSettings request");
		}
		return apiRequest;
	}

}
