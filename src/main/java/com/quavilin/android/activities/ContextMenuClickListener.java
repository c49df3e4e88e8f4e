/*
 * Opens a context menu for the tapped view on a plain click, registering the view just long enough
 * for the menu to open.
 */
package com.quavilin.android.activities;

import android.view.View;

class ContextMenuClickListener implements View.OnClickListener {

    final CustomizeChannelActivity activity;


    ContextMenuClickListener(CustomizeChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.registerForContextMenu(v);
        activity.openContextMenu(v);
        // Unregistering right after opening stops a long press on this view from bringing up the
        // menu later.
        activity.unregisterForContextMenu(v);
    }

}
