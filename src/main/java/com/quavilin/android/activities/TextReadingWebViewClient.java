package com.quavilin.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the links of a legal text: links to another legal page (the textreading scheme that
 * TextContentCallback writes into the HTML) open a new TextReadingActivity, web and mail links go
 * out to the system.
 */
class TextReadingWebViewClient extends WebViewClient {
	final TextReadingActivity activity;

	TextReadingWebViewClient(TextReadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		if (url.startsWith("com.quavilin.android.textreading://")) {
			Intent intent = new Intent(activity, TextReadingActivity.class);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
			return true;
		}
		if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("mailto:")) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.progressAnimation != null) {
			activity.progressAnimation.stop();
		}
		activity.progressBar.setVisibility(View.GONE);
	}
}
