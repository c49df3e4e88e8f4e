/*
 * Response listener for the GCM token upload. It ignores no-network events and otherwise keeps
 * DefaultResponseListener's behavior.
 */
package com.quavilin.android.lib.utils;

import android.content.Context;

import com.quavilin.android.api.DefaultResponseListener;

final class NoOpRegistrationCallback extends DefaultResponseListener {

    NoOpRegistrationCallback(Context context) {
        super(context);
    }

    @Override
    public void onNoNetwork() {

    }

}
