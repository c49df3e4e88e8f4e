/*
 * Opens the URL from the "auth_url" extra in a WebView with JavaScript turned on, and
 * TwitterOAuthWebViewClient receives its page-load callbacks. Fade animations are used both when
 * the screen opens and when it pauses.
 */
package com.quavilin.android.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quavilin.android.R;

public class TwitterLoginActivity extends QuavilinBaseActivity {
	public static final String TAG = TwitterLoginActivity.class.getSimpleName();
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.fade_in_animation, R.anim.fade_out_animation);
		setContentView(R.layout.twitter_login);
		WebView twitterSite = (WebView) findViewById(R.id.twitterlogin);
		WebSettings webSettings = twitterSite.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// The client is set before loadUrl, so it sees the very first page load.
		twitterSite.setWebViewClient(new TwitterOAuthWebViewClient(this));
		// load the authorization URL
		twitterSite.loadUrl(getIntent().getExtras().getString("auth_url"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.fade_in_animation, R.anim.fade_out_animation);
	}
}
