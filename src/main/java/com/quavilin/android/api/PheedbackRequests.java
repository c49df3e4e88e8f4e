/*
 * Starts the pheedback list, delete and add calls and the flagging of a quavilin. Each one is an
 * ApiRequest started with the caller's listener and returned to the caller.
 */
package com.quavilin.android.api;

import android.content.Context;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PheedbackRequests extends ApiBase {

	private static final String TAG3 = PheedbackRequests.class.getName();
	/**
	 * Icon edge length that getPheedbacks sends as owner_icon in the form 64x64.
	 */
	int iconSize = 64;

	public PheedbackRequests(Context context) {
		super(context);
	}

	public ApiRequest getPheedbacks(long quavilinId, int page, RequestListener listener) {
		String url = AppConfig.getInstance().getApiUrl("pheedbacks/list");
		// Example: quavilinId 7 and page 2 give ?owner_icon=64x64&quavilin_id=7&pg=2.
		url += "?owner_icon=" + iconSize + "x" + iconSize + "&quavilin_id=" + quavilinId + "&pg=" + page;
		ApiRequest r = new ApiRequest(context, "GET", url);
		r.start(listener);
		return r;
	}

	public ApiRequest deletePheedback(long pheedbackId, RequestListener listener) {
		ApiRequest r = new ApiRequest(context, "POST", AppConfig.getApiUrl("pheedbacks/delete") + "?pheedback_id="
				+ pheedbackId);
		r.start(listener);
		return r;
	}

	/**
	 * Only the body text is URL-encoded. On an encoding failure the error is logged and null is
	 * returned with no request started.
	 */
	public ApiRequest addPheedback(long quavilinId, String postBody, RequestListener listener) {
		ApiRequest r = null;
		try {
			String url = AppConfig.getApiUrl("pheedbacks/add") + "?quavilin_id=" + quavilinId + "&body="
					+ URLEncoder.encode(postBody, "UTF-8");
			r = new ApiRequest(context, "POST", url);
			r.start(listener);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG3, "Unable to encode params for postQuavilinBack request");
		}
		return r;
	}

	public ApiRequest flagQuavilin(long quavilinId, int flagReason, RequestListener listener) {
		// t is fixed at 2 and r carries the caller's reason code. The call is sent as GET.
		String url = AppConfig.getApiUrl("pheeds/flag") + "?oid=" + quavilinId + "&t=2&r=" + String.valueOf(flagReason);
		ApiRequest r = new ApiRequest(context, "GET", url);
		r.start(listener);
		return r;
	}
}
