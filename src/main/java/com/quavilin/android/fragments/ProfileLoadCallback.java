/*
 * Handles the response to the profile load request for the edit profile fragment. Success hands
 * parsing to a ProfileDetailsTask. No network and failure both stop the progress bar and remove
 * the right action button's click listener, but only while the fragment is alive.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.view.View;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

class ProfileLoadCallback extends DefaultResponseListener {
    final EditProfileFragment profileFragment;

    ProfileLoadCallback(EditProfileFragment fragment, Context context) {
        super(context);
        this.profileFragment = fragment;
    }

    @Override
    public void onNoNetwork() {

        if (profileFragment.destroyed)
            return;

        profileFragment.progressBar.setVisibility(View.GONE);
        // Clearing the listener leaves the right action button with no action after a failed load.
        profileFragment.navigationBar.getRightActionButton().setOnClickListener(null);
        super.onNoNetwork();
    }

    @Override
    public void onSuccess(ApiRequest request, ApiResponse response) {
        // The parent's success handling runs even for a destroyed fragment; only the parsing below
        // is skipped then.
        super.onSuccess(request, response);

        if (profileFragment.destroyed)
            return;

        // Parsing moves to a background task, which reaches the fragment through this callback's
        // profileFragment field.
        new ProfileDetailsTask(this, response).execute();
    } // end onSuccess

    @Override
    public void onFailure(ApiRequest request, ApiResponse response, Object data) {

        if (profileFragment.destroyed)
            return;
        super.onFailure(request, response, data);
        profileFragment.progressBar.setVisibility(View.GONE);
        profileFragment.navigationBar.getRightActionButton().setOnClickListener(null);
    }

}
