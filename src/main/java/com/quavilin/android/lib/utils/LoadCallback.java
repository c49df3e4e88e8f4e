/*
 * Receives the outcome of a notifications page load: either the loaded data or an error.
 */
package com.quavilin.android.lib.utils;

import com.quavilin.android.models.EmbedObject;
import com.quavilin.android.models.NotificationList;

public interface LoadCallback {
	public void onLoaded(NotificationList data, EmbedObject embedObject, boolean hasNew, boolean showLoading);
	public void onError();
}
