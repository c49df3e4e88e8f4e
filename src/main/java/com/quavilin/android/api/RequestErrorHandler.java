/*
 * Volley error listener that handles every failure the same way. It prints the stack trace only
 * when AppConfig.debugLogging is on, then shows the general error through ApiErrors with the
 * stored context.
 */
package com.quavilin.android.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavilin.android.lib.AppConfig;

public class RequestErrorHandler implements Response.ErrorListener
{
    private Context context;
    
    public RequestErrorHandler(Context context)
    {
        this.context = context;
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        if (AppConfig.debugLogging)
        { error.printStackTrace(); }

        ApiErrors.showGeneralError(context);
    }
}
