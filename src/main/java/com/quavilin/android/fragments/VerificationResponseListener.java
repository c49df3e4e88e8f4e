package com.quavilin.android.fragments;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;

import java.util.Map;

class VerificationResponseListener implements Response.Listener<Map> {

    final TwitterVerifierTask task;

    VerificationResponseListener(TwitterVerifierTask task) {

        this.task = task;
    }

    @Override
    public void onResponse(Map response) {

        if (ApiErrors.isSuccessResponse(response)) {

            // hasLoaded is cleared before loadPage reloads the current page, once the server accepts
            // the token.
            task.fragment.hasLoaded = false;
            task.fragment.loadPage(task.fragment.page);
        }
    }
}
