/*
 * Carries a broadcast's context and intent so that TabActionReceiver can retry it later. run()
 * passes them unchanged to handleAction, which drops the action if the tabs activity is still not
 * resumed.
 */
package com.quavilin.android.activities.tabs;

import android.content.Context;
import android.content.Intent;

class DeferredActionRunnable implements Runnable {

    final TabActionReceiver actionReceiver;
    final Context context;
    final Intent intent;

    DeferredActionRunnable(TabActionReceiver actionReceiver, Context context, Intent intent){
        this.actionReceiver = actionReceiver;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.actionReceiver.handleAction(this.context, this.intent);
    }
}
