/*
 * Receives an ApiRequest's outcome on the UI thread. onSuccess gets any returned response,
 * successful or not; onFailure gets the last response and exception; onNoNetwork is called when no
 * network is available.
 */
package com.quavilin.android.api;

public interface RequestListener {

    public void onSuccess(ApiRequest request, ApiResponse response);
    
    public void onFailure(ApiRequest request, ApiResponse response, Object exception);
    
    public void onNoNetwork();
    
}
