/*
 * Parses a server response map into channels and invitable contacts in the background, then merges
 * them into FriendsFragment on the UI thread. doInBackground only fills the two private maps.
 * onPostExecute adds those maps into channelsById and contactsById and passes both to the adapter,
 * which must be a ChannelListWithInvitesAdapter. Unless the fragment is destroyed, it then
 * refreshes the list and reports that loading finished. Merging uses putAll, so repeated runs add
 * up, and an id seen again replaces its earlier entry.
 */
package com.quavilin.android.fragments;

import android.os.AsyncTask;

import com.quavilin.android.adapters.ChannelListWithInvitesAdapter;
import com.quavilin.android.lib.task.ChannelParser;
import com.quavilin.android.models.QuavilinInfo;
import com.quavilin.android.models.User2;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoadItemsTask extends AsyncTask<Map, Void, Void> {

    final FriendsFragment fragment;

    private LinkedHashMap<Long, User2> loadedChannels;
    private LinkedHashMap<Long, QuavilinInfo> loadedContacts;

    public LoadItemsTask(FriendsFragment fragment) {

        this.fragment = fragment;
    }
    
    @Override
    protected Void doInBackground(Map... params) {
        
        Map map = params[0];
        Object[] result = null;

        if (map != null) {

            // Filtering follows the fragment's flags: showOnlyChannels, referrer, and the inverse
            // of displayJoinedFriends. Slot 0 of the result holds channels and slot 1 holds
            // contacts.
            result = ChannelParser.parseUserData(map,
                    fragment.showOnlyChannels,
                    fragment.referrer,
                    !fragment.displayJoinedFriends);
        }

        LinkedHashMap<Long, User2> tempMap = new LinkedHashMap<Long, User2>();
        LinkedHashMap<Long, QuavilinInfo> freindsMap = new LinkedHashMap<Long, QuavilinInfo>();

        if (result != null && result[0] != null) {

            tempMap = (LinkedHashMap<Long, User2>) result[0];

            loadedChannels = tempMap;
        }

        if (result != null && result[1] != null) {

            freindsMap = (LinkedHashMap<Long, QuavilinInfo>) result[1];

            loadedContacts = freindsMap;
        }
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {

        // A field stays null when the map was null or its slot was empty; that collection is then
        // left as it was.
        if (loadedChannels != null) {

            fragment.channelsById.putAll(loadedChannels);
        }

        if (loadedContacts != null) {

            fragment.contactsById.putAll(loadedContacts);
        }

        ((ChannelListWithInvitesAdapter)fragment.adapter).setChannels(fragment.channelsById);
        ((ChannelListWithInvitesAdapter)fragment.adapter).setInvites(fragment.contactsById);


        // The adapter data is set even after destruction; only the list refresh and the
        // onLoadFinished call are skipped.
        if (!fragment.destroyed) {

            fragment.adapter.notifyDataSetChanged();
            fragment.onLoadFinished(false, true);
        }
    }
}
