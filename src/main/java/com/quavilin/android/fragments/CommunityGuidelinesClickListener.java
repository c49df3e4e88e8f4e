/*
 * Opens the text reading screen from the about fragment and names the document to show in the
 * intent's data URI.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavilin.android.activities.TextReadingActivity;

class CommunityGuidelinesClickListener implements View.OnClickListener {
    private final AboutFragment fr;

    CommunityGuidelinesClickListener(AboutFragment fr) {
        this.fr = fr;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(fr.getActivity(), TextReadingActivity.class);

        // The document name is carried as the path after the custom scheme and host.
        final Uri data = Uri.parse("com.quavilin.android.textreading://open/"
            + "Community Guidelines");
        intent.setData(data);
        fr.startActivity(intent);
    }
}
