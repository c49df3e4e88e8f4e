package com.quavilin.android.api;

import com.android.volley.Response;

import java.util.Map;

/**
 * A Volley request that reuses OAuthRequest's signing and carries the same fixed tag as
 * SocialRequest. Because of that shared tag, cancelling by tag removes requests of both classes at
 * once.
 */
public class SocialRequestAlt extends OAuthRequest {

    @SuppressWarnings("unused")
    private static final String logTag = SocialRequestAlt.class.getName();


    public SocialRequestAlt(int method,
                            String url, 
                            String accessToken, 
                            Response.Listener<Map> listener,
                            Response.ErrorListener errorListener) {
       
        super(method, url, accessToken, listener, errorListener);

    }

    @Override
    protected void signRequest() {
        super.signRequest();
        // Set after super.signRequest, each time signing runs.
        setTag("com.quavilin.android.TAG_GET_SOCIAL_REQUEST");
    }
    
}
