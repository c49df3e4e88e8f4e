/*
 * Starts a save from the single-selection screen: it shows and starts the progress animation,
 * then, chosen by the screen title, sends either the account rating or the content filter level
 * derived from selectedIndex, with the fragment's callback handling the reply.
 */
package com.quavilin.android.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.quavilin.android.R;
import com.quavilin.android.api.AccountRequests2;
import com.quavilin.android.lib.ContentFilterUtils;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.RatingUtils;

class SingleSelectionSaveClickListener implements OnClickListener {
    final SingleSelectionFragment fragment;

    SingleSelectionSaveClickListener(SingleSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // progressBar's background must be an AnimationDrawable for this cast; the reference is
        // stored on the fragment so the callback can stop it later.
        fragment.progressAnimation = (AnimationDrawable) fragment.progressBar.getBackground();
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressAnimation.start();

        AccountRequests2 accountRequests = new AccountRequests2(fragment.getActivity());

        if (fragment.title.equalsIgnoreCase(fragment.getString(R.string.set_your_channel_rating))) {
            int rating = RatingUtils.getRatingCode(fragment.selectedIndex, fragment.getActivity());
            accountRequests.saveAccountRating(rating, fragment.callback);

        } else if (fragment.title.equalsIgnoreCase(fragment.getString(R.string.set_your_content_saftey_filter))) {
            int filterLevel = ContentFilterUtils.getFilterLevel(fragment.selectedIndex, fragment.getActivity());
            // The filter level is stored in local preferences before the request is sent, and the
            // callback does not revert it if the server call fails.
            Preferences.getInstance(fragment.getActivity()).setContentSafetyFilter(filterLevel);
            accountRequests.setContentFilter(filterLevel, fragment.callback);
        }
    }
}
