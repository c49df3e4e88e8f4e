/*
 * Starts subscription requests, each of which builds an ApiRequest, starts it on the listener and
 * returns it. subscribe and unsubscribe add the access token from AppConfig and the channel id to
 * the query. getSubscriptions sends a GET with no parameters. subscribePremium posts encoded
 * purchase data, and initiatePremium asks to begin a premium subscription for one channel.
 */
package com.quavilin.android.api;

import android.content.Context;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubscriptionRequests extends ApiBase {
    private static final String logTag = SubscriptionRequests.class.getName();
    
    public SubscriptionRequests(Context context) {
        super(context);
    }
    
    public ApiRequest subscribe(long channelId, RequestListener listener) {
        
        // The channel id is appended as a decimal, and the token is read at this moment and
        // appended without encoding.
        ApiRequest request = new ApiRequest(context, "POST",
                                          AppConfig.getApiUrl("subscriptions/subscribe") + 
                                          "?oauth_token=" + AppConfig.getInstance().getAccessToken() + 
                                          "&channel_id=" + channelId );
        request.start(listener);        
        return request;        
    }    
    
    public ApiRequest getSubscriptions(RequestListener listener) {
        
        ApiRequest request = new ApiRequest(context, "GET",
                                          AppConfig.getApiUrl("subscriptions/list"));
        request.start(listener);        
        return request;        
    }    
    
    /**
     * The token, receipt and signature are all URL-encoded; for example, a value "a=b" is sent as
     * "a%3Db". Any null argument makes the encoding call throw.
     */
    public ApiRequest subscribePremium(String token,String receipt, String signature, RequestListener listener) {
        
        ApiRequest request = null;
        
        try {
            request = new ApiRequest(context, "POST",
                          AppConfig.getApiUrl("subscriptions/premium") + 
                          "?token=" + URLEncoder.encode(token, "UTF-8") + 
                          "&receipt=" + URLEncoder.encode(receipt, "UTF-8") +
                          "&signature=" + URLEncoder.encode(signature, "UTF-8"));
            request.start(listener);                           
        }
        catch (UnsupportedEncodingException e) {
            // If encoding fails, nothing is sent and null is returned.
            Log.e(logTag, "Unable to encode params for searchPheeds request");
        }
        
        return request;        
    }    
    
    
    public ApiRequest unsubscribe(long channelId, RequestListener listener) {
        
        ApiRequest request = new ApiRequest(context, "POST",
                          AppConfig.getApiUrl("subscriptions/remove") + 
                          "?oauth_token=" + AppConfig.getInstance().getAccessToken() + 
                          "&channel_id=" + channelId);
        request.start(listener);        
        return request;        
    }      
    
    
    public ApiRequest initiatePremium(long channelId, RequestListener listener) {
        
        // Always sends type=2 along with the channel id.
        ApiRequest request = new ApiRequest(context, "GET",
                          AppConfig.getApiUrl("subscriptions/initiate_premium") +
                          "?channel_id=" + channelId + "&type=2");
        request.start(listener);        
        return request;        
    }    
  
    
    
    
}
