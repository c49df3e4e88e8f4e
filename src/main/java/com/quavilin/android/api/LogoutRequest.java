/*
 * Logout request that still clears local session state when the request fails. It resets the
 * preferences if the context is still available, clears the AppConfig instance and empties the
 * contacts cache.
 */
package com.quavilin.android.api;

import android.content.Context;

import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.contacts.ContactsFetcher;

public class LogoutRequest extends ApiRequest
{
    public LogoutRequest(Context context, String method, String url)
    {
            super(context, method, url);
    }

    @Override
    protected void onRequestFailed()
    {
        super.onRequestFailed();

        // Only the preferences step needs the context, so the other two steps run even when it is
        // gone.
        if(contextRef.get() != null) {
            Preferences.getInstance(contextRef.get()).reset();
        }
        AppConfig.getInstance().clearInstance();
        ContactsFetcher.getInstance().clear();
    }

}
