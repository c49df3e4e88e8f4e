package com.quavilin.android.activities;

import android.view.View;

class ProxyClickListener2 implements View.OnClickListener {
    final CreateNewQuavilinActivity activity;

    ProxyClickListener2(CreateNewQuavilinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playVideoButton.performClick();
    }
}
