/*
 * Replaces the base link click handling for a feedback owner's icon with a broadcast. onClick
 * packs a function code and the owner's id and URL into a Bundle and sends an ACTION_ADD_FRAGMENT
 * intent through appContext. The constructor still passes the owner details to
 * QuavilinLinkClickListener, but onClick does not call the base method.
 */
package com.quavilin.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavilin.android.listeners.QuavilinLinkClickListener;
import com.quavilin.android.models.Pheedback;

class PheedbackOwnerClickListener extends QuavilinLinkClickListener {

    public PheedbackOwnerClickListener(PheedbackAdapter pa, Context context, long ownerId, String url, String shortName, String longName, 
            Pheedback pheedback, Context appContext) {
        super(context, ownerId, url, shortName, longName);
        this.adapter = pa;
        this.pheedback = pheedback;
        this.appContext = appContext;
    }

    PheedbackAdapter adapter;
    Context appContext;
    Pheedback pheedback;
    
    @Override
    public void onClick(View v){
        Bundle b = new Bundle();
        b.putInt("com.quavilin.android.FUNCTION", 9);
        // The values come from the stored pheedback, not from the ownerId and url passed to the
        // constructor.
        b.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", pheedback.getOwnerId());
        b.putString("com.quavilin.android.EXTRA_OWNER_URL", pheedback.getOwnerUrl());
        Intent i = new Intent("ACTION_ADD_FRAGMENT");
        i.putExtras(b);
        appContext.sendBroadcast(i);
    }
}
