/*
 * Click handler on the Facebook row of the share settings screen: it builds a bundle with function
 * code 20 and social ref 2 and has the fragment broadcast it as an add-fragment request.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

class FacebookShareClickListener implements OnClickListener {
    final ShareSettingsFragment fragment;

    FacebookShareClickListener(ShareSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putInt("com.quavilin.android.FUNCTION", 20);
        b.putInt("com.quavilin.android.EXTRA_SOCIAL_REF", 2);
        fragment.sendFragmentBroadcast(b);
    }
}
