package com.quavilin.android.api;

import com.android.volley.Response;

import java.util.Map;

/**
 * A Volley request that reuses OAuthRequest's construction and signing, and only adds a fixed tag.
 * The tag lets all timeline requests be cancelled together through the queue.
 */
public class TimelineRequest extends OAuthRequest {

    public TimelineRequest(int method,
                           String url,
                           String accessToken,
                           Response.Listener<Map> listener,
                           Response.ErrorListener errorListener) {
       
        super(method, url, accessToken, listener, errorListener);

    }

    @Override
    protected void signRequest() {
        super.signRequest();
        setTag("com.quavilin.android.TAG_TIMELINE_REQUEST");
    }
    
}
