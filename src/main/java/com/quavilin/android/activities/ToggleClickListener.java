package com.quavilin.android.activities;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    ToggleClickListener(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setCopyrighted(!activity.copyrighted);
    }
}
