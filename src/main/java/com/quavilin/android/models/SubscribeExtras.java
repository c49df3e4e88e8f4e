/*
 * Reads subscription-related extras from a starting Intent: a channel id, a subscribe flag and a
 * JSON subscription string. When the JSON is present, its known keys are copied into a map whose
 * numeric values are typed like those User2.setSubscription produces.
 */
package com.quavilin.android.models;

import android.content.Intent;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeExtras {
    public boolean subscribe;
    public Long channelId;
    public Integer typeCode;
    public String subscriptionJson;
    public LinkedHashMap subscriptionMap;

    public SubscribeExtras(Intent startIntent) {
        // A missing channel id extra gives 0, not null. typeCode is always null after
        // construction.
        this.channelId = startIntent.getLongExtra(
                "com.quavilin.android.EXTRA_CHANNEL_ID", 0);
        this.subscribe = startIntent.getBooleanExtra(
                "com.quavilin.android.EXTRA_IS_SUBSCRIBE", false);
        this.subscriptionJson = startIntent.getStringExtra(
                "com.quavilin.android.EXTRA_SUBSCRIPTION");
        this.typeCode = null;

        // Without the JSON extra subscriptionMap stays null; with it the map is non-null even when
        // parsing fails.
        if (this.subscriptionJson != null) {
            // copy the known subscription fields from the JSON into a map
            this.subscriptionMap = new LinkedHashMap();
            JSONObject jObj = null;
            try {
                jObj = new JSONObject(subscriptionJson);

                if(jObj.has("type"))
                    this.subscriptionMap.put("type", jObj.getInt("type"));
                if(jObj.has("hidden"))
                    this.subscriptionMap.put("hidden", jObj.getInt("hidden"));
                if(jObj.has("user_id"))
                    this.subscriptionMap.put("user_id", jObj.getLong("user_id"));
                if(jObj.has("created_at"))
                    this.subscriptionMap.put("created_at", jObj.getLong("created_at"));
                if(jObj.has("pheeder_id"))
                    this.subscriptionMap.put("pheeder_id", jObj.getLong("pheeder_id"));
            } catch (JSONException e) {
                // Keys are copied in order, so a value that can't be read as a number stops the
                // copying and keeps only the keys before it. Malformed JSON leaves the map empty.
                e.printStackTrace();
            }
        }
    }
}
