/*
 * ChannelParser variant that tells parseJson to read the channel objects from the top-level
 * "channels" JSON array.
 */
package com.quavilin.android.lib.task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListParser extends ChannelParser {
    @Override
    protected JSONArray channelArray(JSONObject o) throws JSONException {
        return o.getJSONArray("channels");
    }
}
