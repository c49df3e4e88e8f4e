package com.quavilin.android.activities;

import android.view.View;

class ContextMenuClickListener2 implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    ContextMenuClickListener2(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openContextMenu(activity.retakeAudioButton);
    }
}
