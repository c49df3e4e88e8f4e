/*
 * Receives invite selection counts and channel picks from the list adapters.
 */
package com.quavilin.android.adapters;

import com.quavilin.android.models.User2;

public interface ChannelListener {
    void onSelectionChanged(int selectedCount);

    void onChannelSelected(User2 selectedChannel);
}
