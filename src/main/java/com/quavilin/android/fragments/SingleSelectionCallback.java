/*
 * Handles the server's reply to a rating or content-filter save started from the single-selection
 * screen: it stops the progress indicator and reports the outcome to the user as an alert.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.UiUtils;

class SingleSelectionCallback extends DefaultResponseListener {
    final SingleSelectionFragment fragment;

    SingleSelectionCallback(SingleSelectionFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiRequest request, ApiResponse response) {
        // Replies can arrive after the fragment is torn down; in that case nothing in the fragment
        // is touched.
        if (fragment.destroyed)
            return;

        // progressAnimation is set only when save is tapped, so it may still be null here.
        if (fragment.progressAnimation != null)
            fragment.progressAnimation.stop();
        fragment.progressBar.setVisibility(View.INVISIBLE);

        if (response.isSuccess()) {
            // The message is chosen by the screen title, so any title other than the rating one
            // gets the content-filter text.
            if (fragment.isRatingChoice())
                DialogUtils.broadcastAlert(fragment.getActivity(), fragment.getString(R.string.your_rating_information_has_been_saved));
            else
                DialogUtils.broadcastAlert(fragment.getActivity(), fragment.getString(R.string.your_content_safety_filter_information_has_been_saved));
        } else
            DialogUtils.showAlert(fragment.getActivity(), UiUtils.getErrorMessage(response));
    }
}
