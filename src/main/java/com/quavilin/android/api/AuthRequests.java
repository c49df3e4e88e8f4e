/*
 * Starts the requests that obtain or drop API credentials. login, facebookLogin and twitterLogin
 * clear the stored credentials first, so their GET to access_token is signed with the consumer key
 * alone, and they pass a username and password or social tokens in the query. reLogin does the
 * same with a relogin key and user id, but keeps the old token so it can send it along. Each
 * method returns the running request, or null when encoding fails.
 */
package com.quavilin.android.api;

import android.content.Context;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AuthRequests extends ApiBase {
    private static final String logTag = AuthRequests.class.getName();
    
    public AuthRequests(Context context) {
        super(context);
    }
    
    public ApiRequest logout(RequestListener listener) {
        // Uses the LogoutRequest subclass instead of a plain ApiRequest, but builds and starts it
        // the same way.
        LogoutRequest request = new LogoutRequest(context, "GET", 
                AppConfig.getApiUrl("logout"));
        
        request.start(listener);                
        return request;
    }
    
    public ApiRequest reLogin(String reloginKey, long uid, RequestListener listener) {
        AppConfig config = AppConfig.getInstance();

        // The token is read before clearCredentials runs, so the old value can still be sent with
        // the relogin call.
        String accessToken = config.getAccessToken(); 
        config.clearCredentials(context.getApplicationContext());
        
        ApiRequest request = null;
        try {
            String url = AppConfig.getApiUrl("access_token") +
                         "?relogin_key=" + URLEncoder.encode(reloginKey, "UTF-8") +
                         "&uid=" + uid;
            // The old token is appended only when one was stored; for example, with no token the
            // URL ends at "&uid=" plus the user id.
            if (accessToken != null) {
                url = url + "&access_token=" + URLEncoder.encode(accessToken, "UTF-8");
            }
            request = new ApiRequest(context, "GET", url);
            request.start(listener);
        }
        catch (UnsupportedEncodingException e) {
            Log.e(logTag, "Unable to encode params for reLogin request");
        }
        return request;
    }    

    public ApiRequest login(String user, String pass, RequestListener listener) {
        // Clearing first means the request is signed without the previous user's token.
        AppConfig.getInstance().clearCredentials(context.getApplicationContext());
        
        ApiRequest request = null;
        try {
            // Both values are UTF-8 URL-encoded, so a space in the username becomes "+" and an
            // ampersand in the password becomes "%26".
            request = new ApiRequest(context, "GET",
                    AppConfig.getApiUrl("access_token") + 
                    "?user=" + URLEncoder.encode(user, "UTF-8") + 
                    "&pass=" + URLEncoder.encode(pass, "UTF-8"));                
            request.start(listener);
        }
        catch (UnsupportedEncodingException e) {
            Log.e(logTag, "Unable to encode params for login request");
        }
        return request;
    }    
    
    public ApiRequest facebookLogin(String fbToken, String fbExpire, RequestListener listener) {
        AppConfig.getInstance().clearCredentials(context.getApplicationContext());
        
        ApiRequest request = null;
        try {
            // The expiry is passed as a string and encoded like the token.
            request = new ApiRequest(context, "GET", 
                    AppConfig.getApiUrl("access_token") + 
                    "?fbtoken=" + URLEncoder.encode(fbToken, "UTF-8") +
                    "&fbexpire=" + URLEncoder.encode(fbExpire, "UTF-8"));
            request.start(listener);
        }
        catch (UnsupportedEncodingException e) {
            Log.e(logTag, "Unable to encode params for facebookLogin request");
        }
        return request;
    }   

    public ApiRequest twitterLogin(String twToken, String twSecret, RequestListener listener) {
        AppConfig.getInstance().clearCredentials(context.getApplicationContext());
        
        ApiRequest request = null;
        try {
            // The Twitter token and secret are both encoded before being placed in the query.
            request = new ApiRequest(context, "GET", 
                    AppConfig.getApiUrl("access_token") + 
                    "?twtoken=" + URLEncoder.encode(twToken, "UTF-8") +
                    "&twsecret=" + URLEncoder.encode(twSecret, "UTF-8"));
            request.start(listener);
        }
        catch (UnsupportedEncodingException e) {
            Log.e(logTag, "Unable to encode params for twitterLogin request");
        }
        return request;
    }      
    
}
