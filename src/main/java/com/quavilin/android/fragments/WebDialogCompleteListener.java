package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

/**
 * Hides the session frame after the invite dialog. The invitation is reported as sent only when
 * values came back, not on null or empty.
 */
class WebDialogCompleteListener implements WebDialog.OnCompleteListener {

    final ShareClickListener clickListener;

    WebDialogCompleteListener(ShareClickListener clickListener) {

        this.clickListener = clickListener;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {

        if (!clickListener.fragment.destroyed) {

            clickListener.fragment.sessionFrame.setVisibility(View.INVISIBLE);

            if (values != null && !values.isEmpty()) {

                clickListener.fragment.onInvitationSent();
            }
        }
    }
}
