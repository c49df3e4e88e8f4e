/*
 * Sends a click to the held activity's onBackPressed, so the view acts like the device Back key
 * for that screen.
 */
package com.quavilin.android.activities;

import android.view.View;

class BuildYourTimeLineBackClickListener implements View.OnClickListener {

    final BuildYourTimeLineActivity activity;


    BuildYourTimeLineBackClickListener(BuildYourTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // back navigation
        activity.onBackPressed();
    }

}
