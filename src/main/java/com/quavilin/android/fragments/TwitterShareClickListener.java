/*
 * Click handler on the Twitter row of the share settings screen: it builds a bundle with function
 * code 20 and social ref 3 and has the fragment broadcast it as an add-fragment request.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

class TwitterShareClickListener implements OnClickListener {
    final ShareSettingsFragment fragment;

    TwitterShareClickListener(ShareSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putInt("com.quavilin.android.FUNCTION", 20);
        b.putInt("com.quavilin.android.EXTRA_SOCIAL_REF", 3);
        fragment.sendFragmentBroadcast(b);
    }
}
