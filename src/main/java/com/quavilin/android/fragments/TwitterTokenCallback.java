/*
 * Handles the server's reply to a saved Twitter token. If the fragment is not destroyed and the
 * reply succeeded, it fetches the share settings again with the fragment's requestCallback and
 * userId. Any other reply does nothing here.
 */
package com.quavilin.android.fragments;

import android.content.Context;

import com.quavilin.android.api.AccountRequests;
import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

class TwitterTokenCallback extends DefaultResponseListener
{
    final TwitterOAuthTask task;

    TwitterTokenCallback(TwitterOAuthTask task, Context cntxt)
    {
        super(cntxt);
        this.task = task;
    }

    @Override
    public void onSuccess(ApiRequest request, ApiResponse response)
    {
        if (!task.fragment.destroyed)
        {
            if (response.isSuccess())
            {
                AccountRequests apiReq = new AccountRequests(task.fragment.getActivity());
                apiReq.getShareSettings(task.fragment.requestCallback, task.fragment.userId);
            }
        }
    }
}
