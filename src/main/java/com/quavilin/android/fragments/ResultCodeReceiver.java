/*
 * Reads an int result code from the broadcast and hides the fragment's overlay whenever that code
 * is not RESULT_OK. A missing extra reads as 0, which equals RESULT_CANCELED rather than RESULT_OK
 * (-1), so it also hides the overlay.
 */
package com.quavilin.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ResultCodeReceiver extends BroadcastReceiver
{
    final TimelineFragment2 fragment;

    ResultCodeReceiver(TimelineFragment2 fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context ctxt, Intent intent)
    {
        int resultCode = intent.getIntExtra("com.quavilin.android.EXTRA_RESULT_CODE", 0);
        
        if (!(Activity.RESULT_OK == resultCode))
        {
            fragment.toggleOverlay(false);
        }
    }
}
