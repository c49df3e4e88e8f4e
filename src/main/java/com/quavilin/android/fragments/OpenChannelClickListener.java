package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.models.Quavilin;

/**
 * Opens the owner's channel using FUNCTION 9 and the quavilin's owner id, with the entrance animation
 * allowed. It broadcasts through the application context.
 */
class OpenChannelClickListener implements OnClickListener {
    final TimelineFragment timelineFragment;
    final Quavilin quavilin;

    OpenChannelClickListener(TimelineFragment timelineFragment, Quavilin quavilin) {
        this.timelineFragment = timelineFragment;
        this.quavilin = quavilin;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putInt("com.quavilin.android.FUNCTION", 9);
        b.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", quavilin.getOwner());
        timelineFragment.sendAddFragmentBroadcast(QuavilinApplication.getAppContext(), b, false);
    }
}
