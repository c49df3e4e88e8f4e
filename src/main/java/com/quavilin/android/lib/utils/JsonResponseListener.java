/*
 * Receives a parsed page response and, on success, passes the raw JSON text stored under a fixed
 * key to the owner's executeLoadTask, along with the stored callback and paging values.
 */
package com.quavilin.android.lib.utils;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;

import java.util.Map;

class JsonResponseListener implements Response.Listener<Map> {
	final NotificationsManager owner;
	final LoadCallback callback;
	final int pageIndex;
	final int pageSize;

	JsonResponseListener(NotificationsManager owner, LoadCallback callback, int pageIndex, int pageSize) {
		this.owner = owner;
		this.callback = callback;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public void onResponse(Map response) {
		// Failed responses, and responses without that key, are dropped without calling the
		// callback.
		if (ApiErrors.isSuccessResponse(response))
			if (response.get("__KEY_ORIGINAL_JSON__") != null)
				this.owner.executeLoadTask(callback, response.get("__KEY_ORIGINAL_JSON__").toString(), false, pageIndex, pageSize);

	}
}
