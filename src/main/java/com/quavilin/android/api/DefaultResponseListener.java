/*
 * RequestListener that ignores success and failure, hands the no-network case to NetworkUtils, and
 * offers showError for broadcasting an alert built from a response.
 */
package com.quavilin.android.api;

import android.content.Context;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.NetworkUtils;
import com.quavilin.android.lib.utils.UiUtils;

/**
 * Default request listener that reports a missing network and API errors to the user.
 */
public class DefaultResponseListener implements RequestListener {

	private Context context;

	public DefaultResponseListener(Context context) {
		this.context = context;
	}

	/**
	 * Both result callbacks are empty; a subclass overrides them to act on results.
	 */
	@Override
	public void onSuccess(ApiRequest request, ApiResponse response) {
		
	}

	@Override
	public void onFailure(ApiRequest request, ApiResponse response, Object extra) {
		
	}

	@Override
	public void onNoNetwork() {
		NetworkUtils.handleNoNetwork(context);
	}

	/**
	 * If UiUtils finds no message in the response, the generic server error title and body are
	 * shown; otherwise the message appears under the API error title.
	 */
	public void showError(ApiResponse response) {
		String body = UiUtils.getErrorMessage(response);
		if (body == null) {
			DialogUtils.broadcastTitledAlert(context, context.getString(R.string.general_server_error_body), context.getString(R.string.general_server_error_title));
		} else {
			DialogUtils.broadcastTitledAlert(context, body, context.getString(R.string.api_error_title));
		}
	}

	public Context getContext() {
		return context;
	}

}
