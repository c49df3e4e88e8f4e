/*
 * Toggles one friend in the adapter's shared selected set on each tap. It then reports the new
 * selection size to the count listener, if one is set, and redraws the list so the check icons and
 * header counts follow.
 */
package com.quavilin.android.adapters;

import android.view.View;

import com.quavilin.android.models.CompositeKey;

class FriendClickListener implements View.OnClickListener {
    final FriendsAdapter owner;
    final CompositeKey friend;

    FriendClickListener(FriendsAdapter owner, CompositeKey friend) {
        this.owner = owner;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedFriends.contains(friend)) {
            owner.selectedFriends.remove(friend);
        } else {
            owner.selectedFriends.add(friend);
        }

        if (owner.selectionCountListener != null) {
            owner.selectionCountListener.onInt(owner.selectedFriends.size());            
        }

        owner.notifyDataSetChanged();
    }
}
