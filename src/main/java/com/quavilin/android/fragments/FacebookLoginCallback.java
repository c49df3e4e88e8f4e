/*
 * When a message send reports an expired token, opens FacebookActivity from the share listener's
 * fragment. The activity is asked to renew the Facebook token without fetching the user, and
 * request code 234 travels as an extra.
 */
package com.quavilin.android.fragments;

import android.content.Intent;

import com.quavilin.android.activities.FacebookActivity;
import com.quavilin.android.lib.messaging.MessageSendCallback;

class FacebookLoginCallback implements MessageSendCallback {

    final ShareClickListener clickListener;

    FacebookLoginCallback(ShareClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onTokenExpired() {

        Intent intent = new Intent(clickListener.fragment.getActivity(), FacebookActivity.class);
        intent.putExtra("com.quavilin.android.EXTRA_FETCH_USER", false);
        intent.putExtra("com.quavilin.android.EXTRA_UPAATE_FACEBOOK_TOKEN", true);
        intent.putExtra("com.quavilin.android.EXTRA_REQUEST_CODE", 234);

        // This is startActivity, not startActivityForResult, so the request code reaches the
        // activity only as extra data and no result comes back.
        clickListener.fragment.startActivity(intent);
    }
}
