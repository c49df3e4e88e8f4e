/*
 * Background task that parses a JSON string holding a "subscriptions" object and a "channels"
 * array, then shows the parsed channels in the build-timeline activity's list on the UI thread.
 * doInBackground runs parseJson, which must read subscriptions before channels, because
 * parseChannels checks each channel id against the channelIds list that parseSubscriptions fills.
 * Both results are written straight into activity fields. onPostExecute then caches
 * featuredChannels and wraps it in a new ChannelListAdapter.
 */
package com.quavilin.android.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.quavilin.android.adapters.ChannelListAdapter;
import com.quavilin.android.models.User2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeaturedChannelsLoadTask extends AsyncTask<String, Void, Boolean> {
    final BuildYourTimeLineActivity activity;
    private final String channelsKey = "channels";
    private final String subscriptionsKey = "subscriptions";

    FeaturedChannelsLoadTask(BuildYourTimeLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds featuredChannels in array order, keyed by channel id; if two channels share an id,
     * the later one replaces the value but the entry keeps its first position, since LinkedHashMap
     * keeps insertion order.
     */
    private void parseChannels(JSONArray channelsArray) throws JSONException {
        activity.featuredChannels = new LinkedHashMap<>();
        for (int i = 0; i < channelsArray.length(); i++) {
            JSONObject jsonChannel = channelsArray.getJSONObject(i);

            User2 channel = new User2(jsonChannel);

            // Channels whose id appears in channelIds get an empty subscription map; every other
            // channel gets null.
            if(activity.channelIds.contains(channel.getId())) {
                channel.setSubscription(new HashMap());
            } else {
                channel.setSubscription(null);
            }

            activity.featuredChannels.put(channel.getId(), channel);
        }
    }

    /**
     * Each key of the subscriptions object is read as a decimal channel id, e.g. key "42" becomes
     * 42L; a non-numeric key throws NumberFormatException, which parseJson catches.
     */
    private void parseSubscriptions(JSONObject subscriptionsObject) {
        activity.channelIds = new ArrayList<>();

        Iterator<?> keys = subscriptionsObject.keys();
        while(keys.hasNext()){
            String key = (String)keys.next();
            activity.channelIds.add(Long.parseLong(key));
        }
    }

    /**
     * Only result[0] is parsed; any exception, such as a missing key, a wrong type or a bad id, is
     * logged and turns into false.
     */
    protected Boolean parseJson(String... result) {
        try {
            JSONObject json = new JSONObject(result[0]);
            parseSubscriptions(json.getJSONObject(subscriptionsKey));
            parseChannels(json.getJSONArray(channelsKey));
        } catch (Exception e) {
            Log.e("Failed parsing json", e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * The success flag is not consulted; the list is rebuilt only when featuredChannels has
     * entries, so an empty channels array leaves the list view untouched.
     */
    protected void showFeaturedChannels(Boolean result) {
        super.onPostExecute(result);

        if (activity.featuredChannels != null && activity.featuredChannels.size() != 0) {
            activity.cache.put("com.quavilin.android.KEY_FEATURED_CHANNELS", activity.featuredChannels);
            activity.adapter = new ChannelListAdapter(activity, activity.featuredChannels, false, true);
            activity.adapter.setShowFiller(false);
            activity.friendsListView.setAdapter(activity.adapter);
            activity.adapter.setFooterVisible(false);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return parseJson(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showFeaturedChannels(result);
    }
}
