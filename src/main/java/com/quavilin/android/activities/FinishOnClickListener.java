/*
 * Click handler that closes the text reading activity by calling finish whenever its view is
 * tapped.
 */
package com.quavilin.android.activities;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final TextReadingActivity activity;

    FinishOnClickListener(TextReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
