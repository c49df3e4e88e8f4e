/*
 * Validates the edit form before saving: the full name needs at least three characters and the
 * email must pass Validation.isValidEmail. The message of the first failed check is shown as an
 * error toast; otherwise saveProfile receives the three field values.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.Validation;

//
// Handles saving of user profile changes
//
class SaveProfileClickListener implements View.OnClickListener {
    private final EditProfileFragment profileFragment;

    SaveProfileClickListener(EditProfileFragment frag) {
        this.profileFragment = frag;
    }

    @Override
    public void onClick(View view) {

        boolean ok = true;
        String una = profileFragment.fullNameEditText.getText().toString();
        String em = profileFragment.emailEditText.getText().toString();
        String badmessage = null;
        String bio = profileFragment.bioEditText.getText().toString();

        // A name such as "Al" (2 characters) fails and "Ann" (3) passes; leading and trailing
        // spaces count toward the length.
        if (una != null && una.length() < 3) {
            ok = false;
            badmessage = profileFragment.getString(R.string.enter_longer_channel_name);
        }

        // The email is checked only when the name passed, so at most one message is shown.
        if (ok) {
            if (em != null) {

                if (!Validation.isValidEmail(em)) {
                    ok = false;
                    badmessage = profileFragment.getString(R.string.enter_valid_email);
                }
            }
        }

        // The bio is not validated, so any text, including an empty one, is sent.
        if (ok) {
            profileFragment.saveProfile(una, em, bio);
        }
        else {
            profileFragment.showErrorToast(badmessage);
        }
    }
}
