/*
 * Opens the privacy policy in TextReadingActivity when clicked. The activity is chosen explicitly,
 * and the page is named by the data URI, whose path is "Privacy Policy" with the space left as
 * written.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavilin.android.activities.TextReadingActivity;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    PrivacyPolicyClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View button) {
        Intent intent = new Intent(fragment.getActivity(), TextReadingActivity.class);
        intent.setData(Uri.parse("com.quavilin.android.textreading://open/Privacy Policy"));
        fragment.startActivity(intent);
    }
}
