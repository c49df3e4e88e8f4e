/*
 * Sends the installed app's version number to the API's version endpoint and returns the running
 * request.
 */
package com.quavilin.android.api;

import android.content.Context;

import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.AppInfo;

public class VersionRequests extends ApiBase {
    
    public VersionRequests(Context context) {
        super(context);        
    }
    
    public ApiRequest getVersion(RequestListener listener) {
        // The version comes from AppInfo and is turned into text.
        String version = String.valueOf(AppInfo.getVersionNumber(context));
        ApiRequest request = new ApiRequest(context, "GET",
                                          AppConfig.getApiUrl("version?version=" + version + "&type=2"));
        request.start(listener);        
        return request;
    }
    
         
    
}
