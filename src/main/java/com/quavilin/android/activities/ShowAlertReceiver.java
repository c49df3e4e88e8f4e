/*
 * Receiver registered by the base activity while it is resumed; it turns alert broadcasts into a
 * titled dialog built from the intent's title and text extras.
 */
package com.quavilin.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.lib.utils.DialogUtils;

class ShowAlertReceiver extends BroadcastReceiver {
    final QuavilinBaseActivity activity;

    ShowAlertReceiver(QuavilinBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String text = intent.getStringExtra("com.quavilin.android.EXTRA_TEXT");
        String title = intent.getStringExtra("com.quavilin.android.EXTRA_TITLE");

        // A broadcast without a title is ignored; a missing text alone still shows the dialog.
        if (title != null) {
            DialogUtils.showTitledAlert(activity, title, text);
        }
    }
}
