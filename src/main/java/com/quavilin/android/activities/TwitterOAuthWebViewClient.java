/*
 * Web view client for the Twitter sign-in page. It intercepts navigation to the configured
 * callback URL and finishes the login activity with a result; any other URL gets the default
 * WebView handling.
 */
package com.quavilin.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavilin.android.R;

class TwitterOAuthWebViewClient extends WebViewClient {
    final TwitterLoginActivity activity;

    TwitterOAuthWebViewClient(TwitterLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(activity.getString(R.string.tw_oauth_callback))) {
            Uri uri = Uri.parse(url);

            // A denied parameter cancels the login; otherwise the token and verifier query values
            // are added to the activity's own launching intent and returned with RESULT_OK, and
            // either value is null if it is absent.
            if (uri.getQueryParameter("denied") != null) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            } else {
                String oauthToken = uri.getQueryParameter("oauth_token");
                String oauthVerifier = uri.getQueryParameter("oauth_verifier");

                Intent intent =  activity.getIntent();
                intent.putExtra("oauth_token", oauthToken);
                intent.putExtra("oauth_verifier", oauthVerifier);

                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            // Returning true tells the WebView the callback was handled, so the page itself never
            // loads.
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
