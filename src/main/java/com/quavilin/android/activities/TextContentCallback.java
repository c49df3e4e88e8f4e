/*
 * Response handler for a text page requested by the reading activity. Every path first stops the
 * progress animation when one exists. On success the HTML body is loaded into the web view. When a
 * page key is known, mentions of the other legal pages in the body are turned into bold links with
 * the textreading scheme, and the current page's own name stays plain.
 */
package com.quavilin.android.activities;

import android.content.Context;
import android.view.View;

import com.quavilin.android.api.ApiRequest;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.api.DefaultResponseListener;

import java.util.Map;

class TextContentCallback extends DefaultResponseListener {
    final TextReadingActivity activity;
    final String page;

    TextContentCallback(TextReadingActivity activity, Context context, String page) {
        super(context);
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onNoNetwork() {
        // The no-network path and the failure path both hide the progress bar even when there is
        // no animation.
        if(activity.progressAnimation != null) {
            activity.progressAnimation.stop();
        }
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(ApiRequest request, ApiResponse response) {
        // On success the bar is hidden only when an animation exists.
        if(activity.progressAnimation != null) {
            activity.progressAnimation.stop();
            activity.progressBar.setVisibility(View.GONE);
        }
        if(response.isSuccess()) {
            Map data = (Map)response.get("data");
            String htmlBody = (String)data.get("body");

            // E.g. for page "privacy", every "Terms of Use" becomes a link to terms-of-use while
            // "Privacy Policy" stays plain text; String.replace changes all occurrences.
            if(page != null) {
                if(!page.equals("terms-of-use")) {
                    htmlBody = htmlBody.replace("Terms of Use", "<a href='com.quavilin.android.textreading://terms-of-use'><b>Terms of Use</b></a>");
                }
                if(!page.equals("privacy")) {
                    htmlBody = htmlBody.replace("Privacy Policy", "<a href='com.quavilin.android.textreading://privacy'><b>Privacy Policy</b></a>");
                }
                if(!page.equals("community-guidelines")) {
                    htmlBody = htmlBody.replace("Community Guidelines", "<a href='com.quavilin.android.textreading://community-guidelines'><b>Community Guidelines</b></a>");
                }
                if(!page.equals("copyright")) {
                    htmlBody = htmlBody.replace("Copyright Pledge", "<a href='com.quavilin.android.textreading://copyright'><b>Copyright Pledge</b></a>");
                }
                if(!page.equals("terms-of-sale")) {
                    htmlBody = htmlBody.replace("Terms of Sale", "<a href='com.quavilin.android.textreading://terms-of-sale'><b>Terms of Sale</b></a>");
                }
            }
            activity.webView.loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null);
        } else {
            // A response that reached the server but reports failure goes to the inherited
            // showError.
            showError(response);
        }
    }

    @Override
    public void onFailure(ApiRequest request, ApiResponse response, Object error) {
        if(activity.progressAnimation != null) {
            activity.progressAnimation.stop();
        }
        activity.progressBar.setVisibility(View.GONE);
    }
}
