/*
 * Handles the save profile response. It keeps the values that were sent, and on success updates
 * the fragment's stored name, email and bio to match; on an unsuccessful response it shows the
 * server's error message. No network and failure hide the spinner even for a destroyed fragment,
 * while success does nothing at all once the fragment is destroyed.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.quavilin.android.R;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;
import com.quavilin.android.lib.utils.UiUtils;

class SaveProfileRequestListener extends DefaultResponseListener {
    /**
     * Values captured when the save was sent; they are copied into the fragment only after the
     * server reports success.
     */
    private final String una;
    private final EditProfileFragment profileFragment;
    private final String em;
    private final String bio;

    SaveProfileRequestListener(EditProfileFragment frag, Context ctx, String una, String em, String bio) {
        super(ctx);
        this.una = una;
        this.em = em;
        this.bio = bio;
        this.profileFragment = frag;
    }

    @Override
    public void onNoNetwork() {
        // The spinner is hidden even for a destroyed fragment; only the parent's no-network
        // handling is skipped then.
        profileFragment.hideSpinner();
        if (! profileFragment.destroyed)
                super.onNoNetwork();
    }

    @Override
    public void onSuccess(ApiRequest request, ApiResponse response) {

        if (profileFragment.destroyed)
            return;

        profileFragment.hideSpinner();

        if (response.isSuccess()) {

            // A null value leaves the old stored field in place, so only the fields that were sent
            // are updated.
            if (this.una != null) {
                profileFragment.fullName = una;
            }
            if (this.em != null) {
                profileFragment.email = em;
            }
            if (this.bio != null) {
                profileFragment.bio = bio;
            }

            profileFragment.showToast(profileFragment.getString(R.string.your_profile_information_has_been_saved));
        }
        else {
            // The error text is taken from the response and shown as an error toast; the stored
            // values stay as they were.
            String message = UiUtils.getErrorMessage(response);
            profileFragment.showErrorToast(message);
        }

        // Focus returns to the frame after either outcome.
        profileFragment.requestFocusOnFrame();
    }

    @Override
    public void onFailure(ApiRequest request, ApiResponse response, Object obj) {
        // The spinner is hidden first whatever the fragment's state; the parent's failure handling
        // runs only while the fragment is alive.
        profileFragment.hideSpinner();
        if (!profileFragment.destroyed)
            super.onFailure(request, response, obj);

    }
}
