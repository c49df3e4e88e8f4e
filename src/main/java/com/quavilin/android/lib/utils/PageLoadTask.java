/*
 * Builds a NotificationList from one JSON payload in the background and hands it to a LoadCallback
 * on the main thread. The input is [callback, json, forceRefresh, pageIndex, pageSize]. The
 * background step returns [callback, list, hasNew, banner], which deliverResult unpacks in that
 * order. It reads and writes the owner's notifications, cache and fromCache flag.
 */
package com.quavilin.android.lib.utils;

import android.os.AsyncTask;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.models.EmbedObject;
import com.quavilin.android.models.NotificationList;
import com.quavilin.android.models.QuavilinNotificationsObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class PageLoadTask extends AsyncTask<Object[], Void, Object[]> {
	final NotificationsManager owner;

	PageLoadTask(NotificationsManager owner) { this.owner = owner; }

	protected Object[] fetchInBackground(Object[]... params) {
		Object[] result = null;
		if (!isCancelled()) {
			LoadCallback callback = (LoadCallback) params[0][0];
			String json = (String) params[0][1];
			boolean forceRefresh = (Boolean) params[0][2];
			int pageIndex = (Integer) params[0][3];
			int pageSize = (Integer) params[0][4];
			NotificationList notifs = null;
			EmbedObject banner = null;
			boolean hasNew = true;
			JSONObject listObj = null, jsonObject = null;

			// With forceRefresh, the JSON is merged with the cached items directly; hasNew stays
			// true and no banner is built.
			if (forceRefresh) {
				notifs = new NotificationList(json, this.owner.getCachedNotifications());
				this.owner.notifications = notifs;
			} else {
				// Parse failures are only logged. A missing "list" leaves listObj null, so the
				// result carries a null list and hasNew true.
				try {
					jsonObject = new JSONObject(json);
					listObj = jsonObject.getJSONObject("list");
				} catch (Exception e) {
					e.printStackTrace();
				}

				JSONObject bannerObj = null;
				try {
					if (jsonObject != null) bannerObj = jsonObject.getJSONObject("banner");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This second cancellation check returns null before any owner state is touched.
				if (isCancelled()) return null;

				if (listObj != null) {
					String notifics = listObj.optString("notifications", "");
					ArrayList<QuavilinNotificationsObject> cached = this.owner.getCachedNotifications();
					// A length above 2 means more than an empty array: "[]" has length 2 and
					// counts as nothing new. With no new items but a non-empty cache, the list is
					// rebuilt and hasNew is false.
					if (notifics.length() > 2 || (cached != null && cached.size() > 0)) {
						hasNew = notifics.length() > 2;
						notifs = new NotificationList(QuavilinApplication.getAppContext(), listObj, cached, this.owner.notifications, pageIndex, pageSize);
						this.owner.cacheNotifications(notifs, 30);
					} else {
						hasNew = false;
						notifs = this.owner.notifications;
					}
					// The banner is dropped when it is absent or when preferences report its tag,
					// or "" if it has none, as removed.
					banner = (bannerObj == null || Preferences.getInstance(QuavilinApplication.getAppContext()).hasRemovedBanner(bannerObj.optString("tag", ""))) ? null : new EmbedObject(bannerObj);
				}
			}
			result = new Object[4];
			result[0] = callback;
			result[1] = notifs;
			result[2] = hasNew;
			result[3] = banner;
		}
		return result;
	}

	protected void deliverResult(Object[] result) {
		super.onPostExecute(result);
		if (!isCancelled()) {
			LoadCallback c = (LoadCallback) result[0];
			NotificationList nl = (NotificationList) result[1];
			boolean hasNew = (Boolean) result[2];
			EmbedObject eo = (EmbedObject) result[3];
			this.owner.saveLatestId(nl);
			if (c != null) c.onLoaded(nl, eo, hasNew, !this.owner.fromCache);
			// fromCache is cleared before the request, so a later delivery does not start another
			// refresh unless the flag is set again.
			if (this.owner.fromCache && this.owner.requestQueue != null && c != null) {
				this.owner.fromCache = false;
				this.owner.requestNotifications(this.owner.requestQueue, c, Preferences.getInstance(QuavilinApplication.getAppContext()).getMaxNid(), 0);
			}
		}
	}

	@Override
	protected Object[] doInBackground(Object[]... params) { return fetchInBackground(params); }

	@Override
	protected void onPostExecute(Object[] result) { deliverResult(result); }


}
