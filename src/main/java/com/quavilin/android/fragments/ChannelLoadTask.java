/*
 * Parses a channel response map off the main thread, then merges the result into the fragment on
 * the main thread. doInBackground hands the map to ChannelParser with the fragment's request type
 * and id. onPostExecute adds any parsed channels to the adapter and reports completion through
 * onLoadFinished.
 */
package com.quavilin.android.fragments;

import android.os.AsyncTask;

import com.quavilin.android.adapters.ChannelListAdapter;
import com.quavilin.android.lib.task.ChannelParser;
import com.quavilin.android.models.User2;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChannelLoadTask extends AsyncTask<Map, Integer, LinkedHashMap<Long, User2>> {
    
    final ChannelsListFragment fragment;

    public ChannelLoadTask( ChannelsListFragment fragment ) {
        this.fragment = fragment;
    }

    protected LinkedHashMap<Long, User2> loadInBackground(Map ...  maps ) {
        Map map = maps[0];
        if ( map != null ) {
            return ChannelParser.parseChannels(map, fragment.requestType, fragment.quavilinId);
        }
        return null;
    }

    protected void showResults( LinkedHashMap<Long, User2> channels ) {
        if ( channels != null && channels.size() > 0 ) {
            fragment.channels.putAll(channels);
            ((ChannelListAdapter)fragment.adapter).setChannels(fragment.channels);
            fragment.adapter.notifyDataSetChanged();
        }
        // More pages are allowed only when channels were parsed and requestType is not 7. hasMore
        // is passed as true even for an empty or null result, so scroll paging becomes enabled
        // either way.
        fragment.onLoadFinished((channels != null && channels.size() > 0 && fragment.requestType != 7), true);
        super.onPostExecute(channels);
    }

    @Override
    protected LinkedHashMap<Long, User2> doInBackground( Map ...  maps ) {
        return loadInBackground(maps);
    }

    @Override
    protected void onPostExecute(LinkedHashMap<Long, User2> channels) {
        showResults(channels);
    }
}
