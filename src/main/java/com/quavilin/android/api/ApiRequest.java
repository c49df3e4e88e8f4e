/*
 * Runs one OAuth-signed HTTP call to the API on an AsyncTask and hands the outcome to a
 * RequestListener on the UI thread. start stores the listener and executes the task.
 * doInBackground opens the connection, signs it with the app consumer key and any access token
 * from AppConfig, and wraps the reply in an ApiResponse. When that response asks for relogin,
 * reLogin fetches a new token with the relogin key stored in Preferences and the call is repeated;
 * if relogin fails, a logout broadcast is sent. onPostExecute then calls onSuccess, onFailure or
 * onNoNetwork; fetch does the same work synchronously on the calling thread.
 */
package com.quavilin.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.activity.ActivityUtils;
import com.quavilin.android.lib.utils.NetworkUtils;
import com.quavilin.android.listeners.StatusCodes;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

public class ApiRequest extends AsyncTask {
    private static final String logTag = ApiRequest.class.getName();
    /**
     * A weak reference, so a pending request does not keep an Activity alive; once it has been
     * collected, neither the listener callbacks nor the logout broadcast happen.
     */
    protected WeakReference<Context> contextRef;    
    /**
     * Held strongly because reLogin needs Preferences even after the calling activity has gone.
     */
    private final Context appContext;
    
    /**
     * Stays null when the URL is malformed; openConnection then throws, and that exception is
     * handled as a failed attempt.
     */
    protected URL url = null;
    protected int retryCount = 0;
    protected String method = "GET";
    protected RequestListener listener = null;
    /**
     * The last response received, kept so that onFailure can still be given the server's reply
     * when the task result is null.
     */
    protected ApiResponse response;
    protected int responseCode;
    
    protected DefaultOAuthConsumer consumer;
    
    /**
     * The exception from the most recent attempt only; it is cleared at the start of each attempt,
     * so an earlier failure is not reported after a later attempt gets a response.
     */
    protected Exception exception;
    
    public ApiRequest(Context context, String method, String url) {
        contextRef = new WeakReference<Context>(context);
        appContext = context != null ? context.getApplicationContext() : null;
        
        this.method = method;
        
        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Requests a new access token with the stored relogin key and stores it on success.
     */
    private boolean reLogin() 
            throws IOException, OAuthCommunicationException, OAuthExpectationFailedException, OAuthMessageSignerException {

        Preferences prefs = Preferences.getInstance(appContext);
        
        long userId = prefs.getUserId();
        String reloginKey = prefs.getReloginKey();
         
        // The relogin key is URL-encoded and the user id is appended as a decimal.
        String url = AppConfig.getApiUrl("access_token") +
                "?relogin_key=" + URLEncoder.encode(reloginKey, "UTF-8") + 
                "&uid=" + userId;        
   
        HttpURLConnection conn = null; 
        conn = (HttpURLConnection)(new URL(url)).openConnection();
    
        conn.setReadTimeout(20000);
        conn.setConnectTimeout(20000);
        conn.setRequestMethod("GET");
    
        // This request is signed with the consumer key and secret alone, without a token, because
        // the token is what is being replaced.
        DefaultOAuthConsumer consumer = new DefaultOAuthConsumer(AppConfig.apiConsumerKey, AppConfig.apiConsumerSecret);
        consumer.sign(conn);
     
        conn.connect();                  
    
        try {                    
            ApiResponse reloginResponse = new ApiResponse(conn);
            // On success, both AppConfig and Preferences take the new credentials, so the next
            // signing in fetch or doInBackground picks up the new token.
            if (reloginResponse.isSuccess()) {
                AppConfig.getInstance().updateFromResponse(
                        appContext, 
                        reloginResponse);
                Preferences.getInstance(appContext).updateFromResponse(
                        reloginResponse, false);
            }                
            return reloginResponse.isSuccess();
        }
        finally
        {
            // Disconnects in finally so that the connection is released even when reading the
            // response throws.
            conn.disconnect();
        }
    }    
    
    
    /**
     * A synchronous variant, for callers already off the main thread, with timeouts in
     * milliseconds. After a successful relogin it calls itself again with the same timeouts. It
     * returns null after any exception, and also when relogin fails while the context is still
     * alive, once the logout broadcast has been sent.
     */
    public ApiResponse fetch(int readTimeout, int connectTimeout) {
        
        HttpURLConnection conn = null; 
       
        try {
            conn = (HttpURLConnection)this.url.openConnection();
            conn.setUseCaches(false);
            conn.setReadTimeout(readTimeout);
            conn.setConnectTimeout(connectTimeout);
            
            conn.setRequestMethod(this.method);
            conn.setDoInput(true);
            
            // POST only enables output; no body is written, so parameters travel in the URL query
            // string.
            if (this.method.equals("POST")) {
                conn.setDoOutput(true);
            }
            
            consumer = new DefaultOAuthConsumer(AppConfig.apiConsumerKey, AppConfig.apiConsumerSecret);    
        
            // Without a stored access token, the request is signed with the consumer key alone.
            if (AppConfig.getInstance().getAccessToken() != null) {
                consumer.setTokenWithSecret(AppConfig.getInstance().getAccessToken(), AppConfig.getInstance().getAccessSecret());
            }
        
            consumer.sign(conn);
            conn.connect();
        
            try {
                responseCode = conn.getResponseCode();
                response = new ApiResponse(conn);
                
                if (response.needsRelogin()) {
                    if (reLogin()) {
                        return fetch(readTimeout, connectTimeout);
                    }
                    else {
                        if (contextRef.get() != null) {
                            Intent intent = new Intent("com.quavilin.android.ACTION_LOGOUT");
                            contextRef.get().sendBroadcast(intent);
                        }
                        else {
                            return response;
                        }
                    }
                }
                else {
                    return response;
                }
            }
            finally {
                conn.disconnect();
            }          
            
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Exceptions from connecting, signing or reading all end here; the shown
            // onRequestFailed does nothing and serves as a hook.
            onRequestFailed();
        }        

        return null;
        
    }
    
    protected void onRequestFailed() {
    }    
    
    /**
     * An AsyncTask can be executed only once, so each ApiRequest instance can be started only
     * once.
     */
    public void start(RequestListener listener) {        
        this.listener = listener;
        execute();
     }
    
    /**
     * Timeouts, I/O errors and signing errors fall into the catch block, and the loop tries again.
     * A response needing relogin whose relogin fails ends the loop at once, and any other response
     * is returned immediately, whether or not it reports success.
     */
    @Override
    protected Object doInBackground(Object... params) {                
         
        // Up to three attempts; a successful relogin does not use one up
        while (retryCount++ <= 2 && !isCancelled()) {
                
            try {
                exception = null;
                
                HttpURLConnection conn = null; 
                conn = (HttpURLConnection)url.openConnection();
                conn.setReadTimeout(20000);
                conn.setConnectTimeout(20000);
                
                conn.setRequestMethod(method);
                conn.setDoInput(true);
                
                if (method.equals("POST")) {
                    conn.setDoOutput(true);
                }
                
                // A new consumer is built on every attempt, so a retry after a successful relogin
                // is signed with the token just stored.
                consumer = new DefaultOAuthConsumer(AppConfig.apiConsumerKey, AppConfig.apiConsumerSecret);
                
                if (AppConfig.getInstance().getAccessToken() != null) {
                    consumer.setTokenWithSecret(AppConfig.getInstance().getAccessToken(), AppConfig.getInstance().getAccessSecret());
                }

                consumer.sign(conn);
                conn.connect();

                try {                    
                    responseCode = conn.getResponseCode();
                    response = new ApiResponse(conn);                    
                    
                    if (response.needsRelogin()) {
                        if (reLogin()) {
                            // Undoes the increment made by the loop test, so the retry after a
                            // fresh token is not counted as an attempt.
                            retryCount--;
                            continue;
                        }
                        else {
                            if (contextRef.get() != null) {
                                Intent intent = new Intent("com.quavilin.android.ACTION_LOGOUT");
                                contextRef.get().sendBroadcast(intent);
                            }
                            
                            break;
                        }
                    }
                    else {
                        // Unsuccessful responses that do not need relogin are returned here too,
                        // so the listener's onSuccess must check isSuccess itself.
                        return response;
                    }
                }
                finally {
                    conn.disconnect();
                }
            }            
            catch (Exception ex) {
                Log.e(logTag, ex.getMessage(), ex);
                exception = ex;
            }
        }        
        
        // Reached after every attempt has been used, after a failed relogin, or after
        // cancellation.
        onRequestFailed();
        
        return null;
    }
    
    /**
     * Runs on the UI thread, and is not called for a cancelled task. Callbacks are skipped when
     * the context is gone, or when it implements StatusCodes and its activity is no longer alive.
     * For a null result, network availability checked at this moment decides between onFailure,
     * which gets the last response and exception, and onNoNetwork.
     */
    @Override
    protected void onPostExecute(Object result) {              
        
        Context context = contextRef.get();
        
        if (context != null) {
            if (context != null &&
                (!(context instanceof StatusCodes) || 
                 ActivityUtils.isAlive(((Activity)context)))) {
        
                if (listener != null) {
                    if (result != null) {
                        listener.onSuccess(this, (ApiResponse)result);            
                    }
                    else {            
                        if ( NetworkUtils.isNetworkAvailable(context) ) {
                            listener.onFailure(this, response, exception);
                        }
                        else {
                            listener.onNoNetwork();
                        }
                    }
                }
            }
        }
    }
}
