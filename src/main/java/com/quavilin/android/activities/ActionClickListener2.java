package com.quavilin.android.activities;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    ActionClickListener2(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startRecording();
    }
}
