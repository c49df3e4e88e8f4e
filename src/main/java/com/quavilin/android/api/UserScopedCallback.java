/*
 * Response listener that also carries a user id for callers to read back. Each override only
 * delegates to DefaultResponseListener, so the behaviour is unchanged.
 */
package com.quavilin.android.api;

import android.content.Context;

public class UserScopedCallback extends DefaultResponseListener {

	long userId;

	public UserScopedCallback(Context context, long userId) {
		super(context);
		this.userId = userId;
	}

	@Override
	public void onNoNetwork() {
		super.onNoNetwork();
	}

	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		super.onSuccess(request, response);
	}

	@Override
	public void onFailure(ApiRequest request, ApiResponse response, Object extra) {
		super.onFailure(request, response, extra);
	}

	@Override
	public void showError(ApiResponse result) {
		super.showError(result);
	}

	@Override
	public Context getContext() {
		return super.getContext();
	}

	/**
	 * Returns the id given at construction. Nothing in this class changes it afterwards.
	 */
	public long getUserId() {
		return userId;
	}
}
