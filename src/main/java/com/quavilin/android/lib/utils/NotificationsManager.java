/*
 * Loads notification pages and keeps two lists in Preferences. loadNotifications either feeds the
 * stored notification JSON to a PageLoadTask or sends a GET request whose listeners receive this
 * manager and the callback. cacheNotifications rewrites the stored copy with at most 30 entries.
 * The static methods read and write the live-event list. getCachedNotifications turns that list
 * into objects, marks each stored entry with status 2 and skips entries whose creation time it has
 * already returned. The seenIds set is instance state, cleared only by a fresh load.
 */
package com.quavilin.android.lib.utils;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.api.NotificationUrls2;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.models.NotificationList;
import com.quavilin.android.models.QuavilinNotificationsObject;
import com.quavilin.android.views.SearchPheedsView;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads notifications from a stored copy or from the network. It also keeps a separate stored list
 * of live events, keyed by quavilin_id.
 */
public class NotificationsManager {

    com.android.volley.RequestQueue requestQueue;
    PageLoadTask loadTask;
    NotificationList notifications;
    /**
     * A size string for 40 dp images, passed as the last argument of the fetch URL. It is computed
     * once when the class loads, so the application context must exist by then.
     */
    static final String apiBase = SearchPheedsView.getImageSizeFor(UiUtils.dpToPx(
                QuavilinApplication.getAppContext(), 40));

    /**
     * True when the last load used the stored copy rather than the network.
     */
    boolean fromCache = false;

    /**
     * Creation times of live events already returned by getCachedNotifications.
     */
    private HashSet<Long> seenIds = new HashSet<Long>();

    public NotificationsManager() {}

    final void requestNotifications(com.android.volley.RequestQueue queue, LoadCallback callback, int page, int limit) {
        String requestUrl = NotificationUrls2.getFetchNotificationsUrl(
                page, limit, apiBase);
        // page and limit go to the success listener, which also receives this manager.
        JsonResponseListener successListener = new JsonResponseListener(this, callback, page, limit);
        ErrorResponseListener errorListener = new ErrorResponseListener(this, QuavilinApplication.getAppContext(), callback);
        // Request method 0 is GET
        OAuthRequest request = new OAuthRequest(0, requestUrl, null,
                successListener, errorListener);
        queue.add(request);
    }

    void executeLoadTask(LoadCallback loadCallback, String json, boolean fromCache, int page, int limit) {
        // Packed as one Object array in the order callback, JSON, cache flag, page, limit.
        // Changing the order changes what the task receives at each index.
        Object[] params = new Object[]{loadCallback, json, fromCache, page, limit};
        // The task is kept so that cancelLoad can cancel it.
        loadTask = new PageLoadTask(this);
        loadTask.execute(new Object[][]{params});
    }

    final void cacheNotifications(NotificationList notifications, int beginIndex) {
        JSONArray jsonArray = new JSONArray();
        QuavilinNotificationsObject notification;
        int arrayIndex = 0;
        String notificationJson;

        // Stores at most 30 entries, skipping nulls and type 113. Example: 40 notifications with 5
        // of type 113 among the first 35 store the other 30 of those 35 and drop the rest.
        for(int i=0;i < notifications.getNotifications().size() && arrayIndex < 30;i++) {
            notification = (QuavilinNotificationsObject) notifications.getNotifications().get(i);

            if(notification != null && notification.getType() != 113) {
                notificationJson = notification.toJSON();

                try {
                    // Entries are the strings toJSON returns, so the stored array holds strings
                    // rather than nested objects.
                    jsonArray.put(arrayIndex, notificationJson);
                    arrayIndex++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        saveCache(jsonArray.toString());
    }

    private void saveCache(String json){
        // A null string leaves the stored value unchanged.
        if(json != null)
            Preferences.getInstance(QuavilinApplication.getAppContext()).setNotifications(json);
    }

    final void saveLatestId(NotificationList notifications) {
        if(notifications != null)
            Preferences.getInstance(QuavilinApplication.getAppContext()).setMaxNid(notifications.getMaxNid());
    }

    private String getCachedJson(){
        return Preferences.getInstance(QuavilinApplication.getAppContext()).getNotifications();
    }

    /**
     * Rewrites the stored list without the entries whose quavilin_id equals id. Entries that cannot
     * be read or have no quavilin_id are dropped as well. A missing or empty list clears the stored
     * value and returns what was read, which may be null.
     */
    public static JSONArray removeFromCache(long id)
    {
        JSONArray cachedEvents = getCachedArray();
        JSONObject object;
        ArrayList<JSONObject> eventList = new ArrayList<JSONObject>();

        if(cachedEvents != null && cachedEvents.length() >= 1)
        {
            for(int i=0;i<cachedEvents.length();i++)
            {
                try
                {
                    object = cachedEvents.getJSONObject(i);

                    if(object.getLong("quavilin_id") != id)
                    {
                        eventList.add(object);
                    }
                }
                catch(Exception err)
                {
                    err.printStackTrace();
                }
            }

            // Rebuilt from the kept objects only, then stored in place of the old list.
            cachedEvents = new JSONArray(eventList);
            Preferences.getInstance(QuavilinApplication.getAppContext()).setLiveEventsToDisplay(cachedEvents.toString());
        }
        else
            Preferences.getInstance(QuavilinApplication.getAppContext()).setLiveEventsToDisplay(null);

        return cachedEvents;
    }

    private static JSONArray getCachedArray() {
        JSONArray eventsList;
        // Returns null when nothing is stored or the stored text is not a JSON array.
        String eventStr = Preferences.getInstance(QuavilinApplication.getAppContext()).getLiveEventsToDisplay();

        if(eventStr != null)
        {
            try {
                eventsList = new JSONArray(eventStr);
                return eventsList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static void cacheNotification(long destUserId, long recipientId, String title, String message, String eventTimeStr, String expiresByStr, String imagePath) {
        // The entry gets the stored max notification id and the current time in milliseconds,
        // along with the given fields.
        appendToCache(QuavilinNotificationsObject.getJSONObjectForNotification(Preferences.getInstance(
                QuavilinApplication.getAppContext()).getMaxNid(), System.currentTimeMillis(), destUserId,
                recipientId, title, message, eventTimeStr, expiresByStr, imagePath));
    }

    private static JSONArray appendToCache(JSONObject notification) {
        JSONArray eventsList = getCachedArray();

        if (eventsList == null)
            eventsList = new JSONArray();
        else {
            JSONObject inCache;

            // If an entry with the same quavilin_id is already present, the call ends without
            // writing. Unreadable entries are skipped in the comparison.
            for (int i=0;i < eventsList.length();i++) {
                try {
                    inCache = eventsList.getJSONObject(i);

                    if(inCache.getLong("quavilin_id") == notification.getLong("quavilin_id"))
                        return eventsList;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A new entry goes at the end, and the whole list is written back.
        eventsList.put(notification);
        Preferences.getInstance(QuavilinApplication.getAppContext()).setLiveEventsToDisplay(eventsList.toString());
        return eventsList;
    }

    public void cancelLoad()
    {
        if(loadTask != null)
        {
            loadTask.cancel(true);
        }
    }

    public void loadNotifications(com.android.volley.RequestQueue queue, LoadCallback callback, int beginIndex, int limit, boolean freshData) {
        String cachedJson = getCachedJson();
        this.requestQueue = queue;

        // The stored copy is used only when it is at least 4 characters long, no limit is asked
        // for and fresh data is not forced. The empty array "[]" is 2 characters, so it always
        // goes to the network. The stored path passes page 0 and limit 0.
        if(cachedJson != null && cachedJson.length() >= 4 &&
                limit <= 0 && !freshData) {
            fromCache = true;
            executeLoadTask(callback, cachedJson, true, 0, 0);
        }
        else {
            fromCache = false;

            if(freshData)
            {
                // A fresh load discards the in-memory list and the seen set, so the next
                // getCachedNotifications returns every stored live event again.
                notifications = null;
                seenIds.clear();
            }

            // The network request always asks for page 0 with the given limit.
            requestNotifications(queue, callback, 0, limit);
        }
    }

    public void setNotifications(NotificationList notifications){
        this.notifications = notifications;
    }

    public ArrayList<QuavilinNotificationsObject> getCachedNotifications()
    {
        JSONArray eventsList = getCachedArray();
        ArrayList<QuavilinNotificationsObject> notifications = new ArrayList<QuavilinNotificationsObject>();
        JSONObject json = null;

        if(eventsList != null)
        {
            for(int i = 0; i < eventsList.length(); i++)
            {
                try {
                     json = eventsList.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(json != null)
                {
                    // The object is built before status is set. The list is then written back with
                    // status 2 on every entry that parsed.
                    QuavilinNotificationsObject notification = new QuavilinNotificationsObject(json);
                    try {
                        json.put("status", 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Entries are deduplicated across calls by creation time, not by id, so two
                    // events created in the same millisecond count as one.
                    if(notification != null && !this.seenIds.contains(notification.getCreatedAt()))
                    {
                        notifications.add(notification);
                        this.seenIds.add(notification.getCreatedAt());
                    }
                }
            }

            Preferences.getInstance(QuavilinApplication.getAppContext()).setLiveEventsToDisplay(eventsList.toString());
        }

        return notifications;
    }
}
