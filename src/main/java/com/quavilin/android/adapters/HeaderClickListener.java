/*
 * Passes the tapped select-all button to the FriendsAdapter's header callback, if one is set.
 */
package com.quavilin.android.adapters;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final FriendsAdapter owner;

    HeaderClickListener(FriendsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.headerClickListener != null) {
            owner.headerClickListener.onView(v);
        }
    }
}
