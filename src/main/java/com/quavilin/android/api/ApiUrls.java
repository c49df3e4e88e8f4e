/*
 * Builds full API URLs as strings for callers that send the requests themselves; each builder
 * returns null when encoding fails.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiUrls {

    public static String settingsUrl(String bio, int rating) {
        String url = null;

        try {
            // The bio is UTF-8 encoded and must not be null. The rating goes in as a decimal, and
            // cfilter is always sent as 0.
            url = AppConfig.getApiUrl("account/settings") +
                  "?bio=" + URLEncoder.encode(bio, "UTF-8") +
                  "&rating=" + rating + 
                  "&cfilter=0";
        } 
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }   
    
    public static String gcmTokenUrl(String regid, long userId) {
        String url = null;

        try {
            // The user id is appended as a decimal, while the token and the version string are
            // both URL-encoded.
            url = AppConfig.getApiUrl(
                    "account/gcm_token") +
                    "?user_id=" + userId +
                    "&token=" + URLEncoder.encode(regid, "UTF-8") +
                    "&ver=" + URLEncoder.encode(AppConfig.getVersionNumber().toString(), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }    
    
}
