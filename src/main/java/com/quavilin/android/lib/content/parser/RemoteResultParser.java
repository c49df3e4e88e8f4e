/*
 * Parses the reply with JsonUtils, lets ChannelParser build a map of channels, and copies each
 * channel's id, unescaped name, url and icon image into a new QuavilinContent, in the map's order.
 */
package com.quavilin.android.lib.content.parser;

import com.quavilin.android.lib.content.QuavilinContent;
import com.quavilin.android.lib.task.ChannelParser;
import com.quavilin.android.lib.utils.JsonUtils;
import com.quavilin.android.models.User2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the subscriptions/list reply into one QuavilinContent per subscribed channel.
 */
public class RemoteResultParser {

    /**
     * Returns null when the reply cannot be parsed.
     */
    public static ArrayList<QuavilinContent> parse(String json) {
        try {
            Map map = JsonUtils.parseJson(json);
            // A null map from parseJson counts as a failed parse, the same as an exception.
            if (map == null) {
                return null;
            }
            // A LinkedHashMap iterates in insertion order, so results keep ChannelParser's order,
            // with one entry per map key.
            LinkedHashMap<Long, User2> channels = ChannelParser.parseChannels(map, 0, 0);
            ArrayList<QuavilinContent> results = new ArrayList<QuavilinContent>();
            for (User2 channel : channels.values()) {
                QuavilinContent c = new QuavilinContent();
                c.id = channel.getId();
                c.name = channel.getUnescapedName();
                c.url = channel.getUrl();
                c.icon = channel.getIconImage();
                results.add(c);
            }
            return results;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
