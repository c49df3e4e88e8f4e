package com.quavilin.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ActivitiesWebViewClient extends WebViewClient {
	final ActivitiesFragment fragment;

	public ActivitiesWebViewClient(ActivitiesFragment f) {
		fragment = f;
	}

	@Override
    public void onPageFinished(WebView view, String url) {
		// After a load: listener cleared at once, scroll restored at 100 ms, loader hidden at 1000
		// ms.
		super.onPageFinished(view, url);

		// Set the scrolling properly.
		new Handler().postDelayed(new ScrollRestoreRunnable(this), 100);

		// Hide the loader a bit later.
		new Handler().postDelayed(new DelayedCallbackRunnable(this), 1000);

		// Notify the listener that the page finished.
		if(fragment.listener != null) {
			fragment.listener.onClear();
		}

		// Page HTML is sent back through HTMLOUT after every load.
		fragment.webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
	}

	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		// Hide the loader.
		if(fragment.listener != null) {
			// On error the loader is hidden at once rather than after the delay.
			fragment.listener.onHide();
			fragment.listener.onClear();
		}
	}

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret;

		// Check if we have special stuff to do on the URL.
		if(url != null && url.contains("com.quavilin.android")) {
			// Show the loader.
			if(fragment.listener != null) {
				fragment.listener.onShow();
			}

			// Hand the URL to an activity.
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			// Only URLs containing the package name go to an activity; returning true keeps the
			// web view from loading them itself.
			ret = true;
		} else {// Do the default.
			ret = super.shouldOverrideUrlLoading(view, url);
		}

		return ret;
    }
}
