/*
 * Turns server responses into insertion-ordered maps of User2 channels keyed by id, each given its
 * subscription entry. Static methods work on already-decoded Map and List trees: parseChannels
 * handles a channel list or one user's like or dislike list, and parseUserData handles a "data"
 * block with friends and channels. The instance method parseJson reads a raw JSON string through
 * org.json. Both paths first parse subscriptions into a map keyed by channel id, then build each
 * channel and look up its entry by getId. The instance path keeps channels and subscriptions in
 * fields, so one parser object accumulates entries across parseJson calls; subclasses only choose
 * which array holds the channels.
 */
package com.quavilin.android.lib.task;

import android.util.Log;

import com.quavilin.android.models.QuavilinInfo;
import com.quavilin.android.models.User2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChannelParser {

    /**
     * Filled by storeSubscriptions and returned directly by parseJson, so the caller receives this
     * live map rather than a copy, and entries from earlier parseJson calls stay in it.
     */
    private LinkedHashMap<Long, User2> channels = new LinkedHashMap<Long, User2>();
    /**
     * Maps channel id to its subscription fields; it is filled by parseSubscriptionInfo and must
     * be filled before storeSubscriptions reads it, or each channel is passed a null subscription.
     */
    private HashMap<Long, Map> subscriptions = new HashMap<Long, Map>();

    /**
     * Reads the optional "subscriptions" object, whose keys are channel ids as decimal strings,
     * and copies only days_left, end_date and type into a fresh map per id. Example: {"42":
     * {"type": 1, "extra": 9}} gives {42L: {type=1}}. An absent object gives an empty map rather
     * than null; a non-numeric key makes Long.valueOf throw NumberFormatException.
     */
    private static HashMap<Long, Map> parseSubscriptions(Map json)
    {
        LinkedHashMap<String, LinkedHashMap> subscriptions = (LinkedHashMap<String, LinkedHashMap>)json.get("subscriptions");

        LinkedHashMap<Long, Map> sub = new LinkedHashMap<Long, Map>();

        if (subscriptions != null)
        {
            Set<String> keys = subscriptions.keySet();
            LinkedHashMap<String, Object> linkedData;
            Iterator iterator = keys.iterator();
            String key;

            while (iterator.hasNext())
            {
                key = (String) iterator.next();
                linkedData = subscriptions.get(key);
                HashMap sub1 = new HashMap();

                copyIfPresent(linkedData, sub1, "days_left", null);
                copyIfPresent(linkedData, sub1, "end_date", null);
                copyIfPresent(linkedData, sub1, "type", null);

                // The Long key has to equal a channel's getId value for the lookups in
                // parseChannelList to find this entry.
                sub.put(Long.valueOf(key), sub1);
            }
        }

        return sub;
    }

    // Copies the value stored under key into target when it is present and not null.
    public static HashMap copyIfPresent(Map source, HashMap target, String key, Object defaultValue)
    {
        if (source.containsKey(key)) {
            Object value = source.get(key);
            if (value != null) {
                target.put(key, value);
            }
        }
        return target;
    }

    /**
     * Builds one disabled QuavilinInfo per friend entry, adds it to the passed map and returns
     * that same map. The id is stored through setTimestamp and reused as the map key, so friends
     * sharing an id leave only the last one; a missing id makes Long.valueOf throw
     * NumberFormatException.
     */
    private static LinkedHashMap<Long, QuavilinInfo> parseFriends(ArrayList<LinkedHashMap<String,String>> friendsList, LinkedHashMap<Long, QuavilinInfo> friends, int loginType)
    {
        QuavilinInfo friend;
        LinkedHashMap<String, String> pData;
        for (int i = 0; i < friendsList.size(); ++i)
        {
            pData = friendsList.get(i);
            friend = new QuavilinInfo();
            friend.setEnabled(false);

            // loginType 1 reads "id" and gets MODE_ONE; any other value reads "id_str", takes
            // "profile_image" as the link and gets MODE_TWO.
            if (loginType == 1) {
                friend.setTimestamp(Long.valueOf(pData.get("id")));
            }
            else {
                friend.setTimestamp(Long.valueOf(pData.get("id_str")));
                friend.setLink(pData.get("profile_image"));
            }
            friend.setTitle(pData.get("name"));
            friend.setLevel(loginType == 1 ? QuavilinInfo.MODE_ONE : QuavilinInfo.MODE_TWO);

            friends.put(Long.valueOf((long)friend.getTimestamp()), friend);
        }

        return friends;
    }
    /**
     * Drops each friend whose id, as a decimal string, is a key of the channel map with a non-null
     * value, and returns the same map. Example: friend ids 5 and 7 with channel keys "7" and "9"
     * leave only 5.
     */
    private static LinkedHashMap<Long, QuavilinInfo> removeChannelMatches(LinkedHashMap<Long, QuavilinInfo> friends, LinkedHashMap<String, Object> json) {
        //trim possible duplicates from friends
        QuavilinInfo friend;
        Object match;
        HashSet<Long> matches = new HashSet<Long>();
        Set<Long> keys = friends.keySet();
        Iterator iterator = keys.iterator();
        Long key;

        while (iterator.hasNext())
        {
            key = (Long)iterator.next();
            friend = friends.get(key);
            if (friend != null)
            {
                match = json.get(String.valueOf(friend.getTimestamp()));
                if (match != null)
                {
                    //match found! Remove friend element
                    matches.add(Long.valueOf(friend.getTimestamp()));
                }
            }
        }

        // Removal happens in a second loop because removing from friends while iterating its
        // keySet would throw ConcurrentModificationException.
        if (matches.size() > 0)
        {
            iterator = matches.iterator();
            while (iterator.hasNext())
            {
                friends.remove(iterator.next());
            }
        }

        return friends;
    }

    /**
     * Subscriptions are read from the top level of the same map that holds the channels, then
     * parseChannelList selects and builds the channels.
     */
    public static LinkedHashMap<Long, User2> parseChannels(Map json, int type, long username)
    {
        HashMap<Long, Map> sub = parseSubscriptions(json);
        return parseChannelList(json, sub, type, username);
    }

    /**
     * The raw collection may be a list of channel maps or a map whose values are channel maps;
     * keys of the map form are ignored and each channel is keyed by its own getId. A missing
     * collection yields an empty map. A later channel with an id already seen replaces the earlier
     * value but keeps its first position, as LinkedHashMap does.
     */
    private static LinkedHashMap<Long, User2> parseChannelList(Map json, HashMap<Long, Map> sub, int type, long username) {

        LinkedHashMap<Long, User2> channels = new LinkedHashMap<Long, User2>();

        LinkedHashMap<String, LinkedHashMap> jData = null;

        Object rawChannels = null;

        // type 1 reads ldl[username].likes, type 2 reads ldl[username].dislikes, and any other
        // value, such as the -1 from parseUserData, reads "channels".
        if (type != 1 && type != 2) {
            rawChannels = json.get("channels");
        }
        else {
            LinkedHashMap<String, Map> temp = (LinkedHashMap<String, Map>) json.get("ldl");
            Map channelsLiked = null;
            if (temp != null)
                channelsLiked = temp.get(String.valueOf(username));

            if (channelsLiked != null) {
                if (type == 1) {
                    rawChannels = channelsLiked.get("likes");
                }
                else {
                    rawChannels = channelsLiked.get("dislikes");
                }
            }
        }
        User2 channel;
        if (rawChannels != null) {
            // Anything that is not an ArrayList is cast to a map, so another type throws
            // ClassCastException.
            if (rawChannels instanceof ArrayList) {
                for (int i = 0; i < ((ArrayList) rawChannels).size(); ++i)
                {
                    jData = (LinkedHashMap<String, LinkedHashMap>) ((ArrayList)rawChannels).get(i);
                    channel = new User2(jData);

                    if (sub != null)
                    {
                        channel.setSubscription(sub.get(Long.valueOf(channel.getId())));
                    }

                    channels.put(channel.getId(), channel);
                }
            }
            else {
                Set<Map.Entry<String, LinkedHashMap>> entries = ((LinkedHashMap<String, LinkedHashMap>) rawChannels).entrySet();
                for (Map.Entry entry : entries) {
                    channel = new User2((Map) entry.getValue());
                    if (sub != null)
                    {
                        channel.setSubscription(sub.get(Long.valueOf(channel.getId())));
                    }

                    channels.put(channel.getId(), channel);
                }
            }
        }
        return channels;
    }

    /**
     * Returns a two-slot array: index 0 holds the channel map and index 1 the friends map, each
     * empty rather than null when absent. json must contain "data", since parseSubscriptions
     * dereferences it. Friends are read only when parseChannels is false, while channels are read
     * whenever "data" has a "channels" key, so with parseChannels true the friends slot stays
     * empty.
     */
    public static Object[] parseUserData(Map json,
                                         Boolean parseChannels,
                                         int loginType,
                                         boolean removeChannelMatches) {

        Object[] mixed = new Object[]{null, null};
        Map data = (LinkedHashMap<String, Object>)json.get("data");
        LinkedHashMap<Long, User2> channels = new LinkedHashMap<Long, User2>();
        LinkedHashMap<Long, QuavilinInfo> friends = new LinkedHashMap<Long, QuavilinInfo>();

        ArrayList<LinkedHashMap<String,String>> friendsList;

        HashMap<Long, Map> sub = parseSubscriptions(data);

        if (!parseChannels)
        {
            //parse friends list
            if (data.containsKey("friends"))
            {
                friendsList = (ArrayList<LinkedHashMap<String,String>>)data.get("friends");
                friends = parseFriends(friendsList, friends, loginType);
            }
        }

        if (data.containsKey("channels"))
        {
            // A type of -1 forces the "channels" branch, where the username is never read.
            channels = parseChannelList(data, sub, -1, -1);

            // Friends are matched by the keys of the map form; channels in list form carry no such key.
            if (removeChannelMatches && channels.size() > 0 && friends.size() > 0 && data.get("channels") instanceof LinkedHashMap) {
                friends = removeChannelMatches(friends, ((LinkedHashMap<String, Object>) data.get("channels")));
            }
        }

        mixed[0] = channels;
        mixed[1] = friends;

        return mixed;
    }

    /**
     * Builds a User2 from each JSON object, attaches the subscription stored under its id and adds
     * it to the channels field keyed by id. A non-object element throws JSONException and ends the
     * loop, leaving the channels before it already stored.
     */
    private void storeSubscriptions(JSONArray channels) throws JSONException {
        JSONObject currChannel;
        User2 channel;
        for (int i = 0; i < channels.length(); ++i)
        {
            currChannel = channels.getJSONObject(i);
            channel = new User2(currChannel);
            channel.setSubscription(subscriptions.get(Long.valueOf(channel.getId())));
            this.channels.put(channel.getId(), channel);
        }
    }

    /**
     * parseJson calls this twice on the same object, once to test for emptiness and once to read,
     * so it should return the same array both times.
     */
    protected abstract JSONArray channelArray(JSONObject o) throws JSONException;

    /**
     * For each id key, days_left is stored as given, type as Integer and end_date as Long,
     * converted through toString so numbers sent as strings also parse; null or missing fields are
     * left out. Example: {"42": {"type": "3", "end_date": 1700}} gives 42 -> {type=3,
     * end_date=1700}. A JSONException on one key is printed and that key skipped, but a
     * non-numeric key or value, or a value that is not an object, throws out of the method.
     */
    private void parseSubscriptionInfo(JSONObject subscriptions_object) {
        Iterator<String> temp = subscriptions_object.keys();
        while (temp.hasNext()) {
            String key = temp.next();


            try {
                JSONObject value = (JSONObject) subscriptions_object.get(key);
                HashMap<String, Object> sub = new HashMap<String, Object>();
                if (value.has("days_left")) {
                    if (!value.isNull("days_left"))
                        sub.put("days_left", value.get("days_left"));
                }
                if (value.has("type")) {
                    if (!value.isNull("type"))
                        sub.put("type", Integer.valueOf(value.get("type").toString()));
                }
                if (value.has("end_date")) {
                    if (!value.isNull("end_date"))
                        sub.put("end_date", Long.valueOf(value.get("end_date").toString()));
                }
                this.subscriptions.put(Long.valueOf(key), sub);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty channel array returns an empty map without needing "subscriptions"; otherwise
     * "subscriptions" must exist or getJSONObject throws. Any exception is logged and null is
     * returned, so callers must tell null (failure) from empty (no channels).
     */
    public LinkedHashMap<Long, User2> parseJson(String json) {
        try {
            JSONObject jData = new JSONObject(json);
            if (channelArray(jData).length() == 0) {
                return new LinkedHashMap<Long, User2>();
            }
            parseSubscriptionInfo(jData.getJSONObject("subscriptions"));
            storeSubscriptions(channelArray(jData));
            ChannelHolder channelHolder = new ChannelHolder(this);
            channelHolder.channels = this.channels;
            return channelHolder.channels;

        } catch (Exception e) {
            Log.e("Failed parsing json", e.getMessage());
        }
        return null;
    }
}
