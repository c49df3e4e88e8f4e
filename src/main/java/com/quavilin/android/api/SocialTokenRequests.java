package com.quavilin.android.api;

import android.content.Context;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Posts the user's Facebook or Twitter tokens to the API's social endpoints. Each method returns
 * the running request, or null when encoding fails, in which case nothing is sent.
 */
public class SocialTokenRequests extends ApiBase {
    private static final String logTag = SocialTokenRequests.class.getName();
    
    public SocialTokenRequests(Context context) {
        super(context);
    }
    
    /**
     * The expiry, a long, is appended as a decimal without encoding, and only the token is
     * URL-encoded.
     */
    public ApiRequest setFacebookToken(long fbExpire, String fbToken, RequestListener listener) {
        ApiRequest request = null;
        
        try {
            request = new ApiRequest(context, "POST", 
                                            AppConfig.getApiUrl("social/set_fb_access_token") + 
                                            "?fbexpire=" + fbExpire +
                                            "&fbtoken=" + URLEncoder.encode(fbToken, "UTF-8"));
            request.start(listener);        
        }
        catch (UnsupportedEncodingException e) {
            // On encoding failure no request is built, and the method returns null.
            Log.e(logTag, "Unable to encode params for login request");
        }       
        
        return request;
    }

    /**
     * Both the token and the secret are UTF-8 URL-encoded, so characters such as "=" or "/" become
     * percent escapes.
     */
    public ApiRequest setTwitterToken(String twToken, String twSecret, RequestListener listener) {
        ApiRequest request = null;
        
        try {
            request = new ApiRequest(context, "POST", 
                                            AppConfig.getApiUrl("social/set_tw_access_token") +
                                            "?twtoken=" + URLEncoder.encode(twToken, "UTF-8") +
                                            "&twsecret=" + URLEncoder.encode(twSecret, "UTF-8"));
            request.start(listener);                
        }
        catch (UnsupportedEncodingException e) {
            // No request is sent when encoding fails, and null is returned.
            Log.e(logTag, "Unable to encode params for updateTwitter request");
        }
        
        return request;
    }
 
      
}
