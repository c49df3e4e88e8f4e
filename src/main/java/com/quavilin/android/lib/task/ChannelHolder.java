/*
 * Bundles a ChannelParser with the id-keyed channel map it produced; channels is assigned after
 * construction.
 */
package com.quavilin.android.lib.task;

import com.quavilin.android.models.User2;

import java.util.LinkedHashMap;

public class ChannelHolder {
    public LinkedHashMap<Long, User2> channels;

    final ChannelParser parser;

    public ChannelHolder(ChannelParser parser)
    {
        this.parser = parser;
    }
}
