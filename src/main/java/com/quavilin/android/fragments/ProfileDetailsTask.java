/*
 * Copies the account fields from a profile load response into the edit profile fragment on a
 * background thread. Full name and bio are HTML-unescaped as they are read. Then, on the main
 * thread, it hides the spinner and fills the form.
 */
package com.quavilin.android.fragments;

import android.os.AsyncTask;

import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.lib.utils.ErrorLogger;

import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;

class ProfileDetailsTask extends AsyncTask<Void, Void, Void> {
    private final ProfileLoadCallback owner;
    private final ApiResponse response;

    ProfileDetailsTask(ProfileLoadCallback owner, ApiResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            // A missing account entry or one that is not a HashMap throws at the first field read,
            // which goes to the catch block with no fields copied.
            final HashMap<String, Object> data = (HashMap<String, Object>) response.get("account");
            // unescapeHtml4 turns entities back into characters, so "Tom &amp; Jerry" becomes "Tom
            // & Jerry".
            owner.profileFragment.fullName = StringEscapeUtils.unescapeHtml4((String) data.get("full_name"));
            owner.profileFragment.userName = (String) data.get("url");
            owner.profileFragment.email = (String) data.get("email");
            owner.profileFragment.bio = StringEscapeUtils.unescapeHtml4((String) data.get("bio"));
            // Ghost mode is on only for the exact string "1"; a numeric 1 or "true" counts as off.
            owner.profileFragment.ghost = "1".equals(data.get("ghost"));
            owner.profileFragment.subscriberCount = (String) data.get("followers");
            // Set last, so hasProfileData stays false if reading any earlier field throws.
            owner.profileFragment.hasProfileData = true;
        }
        catch (final Exception ex) {
            // The error is logged but not rethrown, so onPostExecute still runs and populates the
            // form with whatever fields were copied.
            ErrorLogger.logError(owner.profileFragment.activity);
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // The task can finish after the fragment is destroyed, and then the views are left alone.
        if (owner.profileFragment.destroyed)
            return;
        owner.profileFragment.hideSpinner();

        owner.profileFragment.populateFields();
    }
}
