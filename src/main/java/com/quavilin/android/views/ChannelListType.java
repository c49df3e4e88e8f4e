/*
 * Selects which list SearchChannelsView shows: featured channels or search results.
 */
package com.quavilin.android.views;

public enum ChannelListType {
    FeaturedChannels,
    SearchResultChannels,
}
