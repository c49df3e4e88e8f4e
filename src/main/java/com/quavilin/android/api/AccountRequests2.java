/*
 * Builds account API calls: each method creates an ApiRequest with an HTTP method and a URL that
 * carries every parameter in its query string, starts it on the listener at once, and returns the
 * running request so the caller can keep or cancel it. The context inherited from ApiBase is
 * passed to every request, and ApiRequest signs each call with the current OAuth credentials from
 * AppConfig. Calls that also put the access token in the query string read it from AppConfig while
 * the URL is built, so they send the token held at call time.
 */
package com.quavilin.android.api;

import android.content.Context;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AccountRequests2 extends ApiBase {
    private static final String logTag = AuthRequests.class.getName();
    
    public AccountRequests2(Context context) {
        super(context);
    }
    
 
    /**
     * The rating is appended as a plain decimal and needs no encoding; for example, 4 yields
     * "...account/save_account_info?rating=4".
     */
    public ApiRequest saveAccountRating(int rating, RequestListener listener) {
        
        ApiRequest request = new ApiRequest(context, "POST",
                                          AppConfig.getApiUrl("account/save_account_info") + 
                                          "?rating=" + rating);
        request.start(listener);        
        return request;        
    }


    
    public ApiRequest setContentFilter(int contentFilter, DefaultResponseListener listener) {
        ApiRequest request = null;
        // Unlike the other calls here, the query string is part of the path handed to getApiUrl
        // rather than appended to its result; for example, filter 2 passes
        // "account/content_filter?cfilter=2".
        request = new ApiRequest(context, "POST",
                                 AppConfig.getApiUrl("account/content_filter?cfilter=" + contentFilter));
        request.start(listener);        
        return request; 
    }
    
    public ApiRequest getPersonalInfo(RequestListener listener) {
        AppConfig config = AppConfig.getInstance();
        ApiRequest request = new ApiRequest(context, "GET",
                                          AppConfig.getApiUrl("account/personal_info") +
                                          "?oauth_token=" + config.getAccessToken());
        request.start(listener);        
        return request;                 
    }
    
    /**
     * Each of the three fields is optional: null drops its parameter entirely, while an empty
     * string still sends the key with no value. Values are UTF-8 URL-encoded so spaces or
     * ampersands cannot split the query; for example, bio "a&b" becomes "&bio=a%26b".
     */
    public ApiRequest savePersonalInfo(String fullName, String email, String bio, RequestListener listener) {
        AppConfig config = AppConfig.getInstance();
        
        ApiRequest request = null;
        
        try {
            request = new ApiRequest(context, "POST",
                    AppConfig.getApiUrl("account/save_personal_info") +                 
                    "?oauth_token=" + config.getAccessToken() +
                    (fullName == null ? "" : "&full_name=" + URLEncoder.encode(fullName, "UTF-8")) +
                    (email == null ? "" : "&email=" + URLEncoder.encode(email, "UTF-8")) +
                    (bio == null ? "" : "&bio=" + URLEncoder.encode(bio, "UTF-8")));
            request.start(listener);
        }
        catch (UnsupportedEncodingException e) {
            // When encoding fails, no request is built or started and null is returned, so callers
            // must check for null.
            Log.e(logTag, "Unable to encode params for savePersonalInfo request");
        }      
        
        return request;                 
    }

    /**
     * The flag goes out as "1" or "0"; for example, true yields "&ghost=1".
     */
    public ApiRequest setGhost(boolean ghost, RequestListener listener) {
        AppConfig config = AppConfig.getInstance();
        
        ApiRequest request = new ApiRequest(context, "POST",
                                            AppConfig.getApiUrl("account/set_ghost") +                 
                                            "?oauth_token=" + config.getAccessToken() +
                                            "&ghost=" + (ghost ? "1" : "0" ));
        
        request.start(listener);
        return request;                 
    }              
                                  
    /**
     * A plain GET with no query parameters, so ApiRequest's OAuth signing alone identifies the
     * account.
     */
    public ApiRequest getAccountInfo(RequestListener listener) {
        ApiRequest request = new ApiRequest(context, "GET",
                                            AppConfig.getApiUrl("account/account_info"));
        request.start(listener);        
        return request;                 
    }        
    
      
}
