/*
 * Intercepts link navigation in a BannerWebView and turns recognized links into app actions.
 * shouldOverrideUrlLoading checks the URL for keywords in a fixed order. Channel and object links
 * put a function code and an id or URL, taken from the text after the last "/", into a Bundle that
 * is sent through the owner's sendFragmentBroadcast. Other keywords hide the banner, toggle its
 * height, or broadcast function 3 with a from-settings flag. Links that match no keyword fall back
 * to the default WebViewClient handling.
 */
package com.quavilin.android.views;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BannerWebViewClient extends WebViewClient {
    final BannerWebView owner;
    public BannerWebViewClient(BannerWebView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Stays false for a null URL or a URL that matches no keyword, and only those cases reach
        // the default handling.
        boolean result = false;
        if (url != null) {
            Bundle bundle = new Bundle();
            try {
                // Matching uses contains and the first match wins, so a URL holding both
                // channel-id and remove is handled only as channel-id.
                if (url.contains("channel-id")) {
                
                    bundle.putInt("com.quavilin.android.FUNCTION", 9);
                    // A last path segment that is not numeric is caught below, and the link counts
                    // as handled.
                    bundle.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", Long.valueOf(owner.getLastSegment(url, "/")));
                    owner.sendFragmentBroadcast(bundle);

                    result = true;
                } else if (url.contains("channel-url")) {

                    bundle.putInt("com.quavilin.android.FUNCTION", 9);
                    // The segment is passed as a string, so no number check applies to this
                    // branch.
                    bundle.putString("com.quavilin.android.EXTRA_OWNER_URL", owner.getLastSegment(url, "/"));
                    owner.sendFragmentBroadcast(bundle);
                    result = true;
                } else if (url.contains("quavilin-id")) {

                    bundle.putInt("com.quavilin.android.FUNCTION", 21);
                    bundle.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID", Long.valueOf(owner.getLastSegment(url, "/")));
                    owner.sendFragmentBroadcast(bundle);
                    result = true;
                } else if (url.contains("remove")) {
                    // remove hides the banner without sending any broadcast.
                    owner.hideBanner();
                    result = true;
                } else if (url.contains("expend")) {
                    // expend and shrink both pass the integer after the last "=" to animateToggle. A
                    // non-numeric value is caught below.
                    owner.animateToggle(Integer.valueOf(owner.getLastSegment(url, "=")));
                    result = true;
                } else if (url.contains("shrink")) {
                    owner.animateToggle(Integer.valueOf(owner.getLastSegment(url, "=")));
                    result = true;
                } else if (url.contains("invite")) {
                    bundle.putInt("com.quavilin.android.FUNCTION", 3);
                    bundle.putBoolean("com.quavilin.android.EXTRA_FROM_SETTINGS", true);
                    owner.sendFragmentBroadcast(bundle);
                    result = true;
                }
            } catch (NumberFormatException e) {
                // A failed number parse still marks the link as handled, so the WebView does not
                // navigate to it.
                result = true;
            }
        }
        if (!result) {
            // Returns the base class's answer for unmatched links.
            result = super.shouldOverrideUrlLoading(view, url);
        } 
        return result;
    }
}
