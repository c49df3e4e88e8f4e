/*
 * Opens the context menu registered for the retake video button, whichever view was actually
 * tapped.
 */
package com.quavilin.android.activities;

import android.view.View;

class SecondContextMenuClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    SecondContextMenuClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openContextMenu(activity.retakeVideoButton);
    }
}
