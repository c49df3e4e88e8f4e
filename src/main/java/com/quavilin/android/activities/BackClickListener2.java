package com.quavilin.android.activities;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

    final BuildYourTimeLineActivity activity;


    BackClickListener2(BuildYourTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // back navigation
        activity.onBackPressed();
    }

}
