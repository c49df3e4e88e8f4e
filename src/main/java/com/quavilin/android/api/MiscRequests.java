/*
 * Request factory with only a constructor, which stores the Context in ApiBase.
 */
package com.quavilin.android.api;

import android.content.Context;

public class MiscRequests extends ApiBase {

	private static final String TAG = MiscRequests.class.getName();

	public MiscRequests(Context context) {
		super(context);
	}
	
}
