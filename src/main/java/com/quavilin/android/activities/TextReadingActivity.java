/*
 * Shows one legal text page chosen from the link that opened it. onCreate matches the link's data
 * string against known phrases to pick a title and a content id. It then asks CommonsRequests for
 * that content, and TextContentCallback receives the result. initViews must run after
 * setContentView and before the request, so the navigation bar, WebView and running progress
 * animation exist by then.
 */
package com.quavilin.android.activities;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quavilin.android.R;
import com.quavilin.android.api.CommonsRequests;
import com.quavilin.android.views.NavigationBarView;

public class TextReadingActivity extends QuavilinBaseActivity {
	
	private static final String TAG = TextReadingActivity.class.getName();
	private NavigationBarView navigationBar;
	WebView webView;
	ImageView progressBar;
	AnimationDrawable progressAnimation;

	private void initViews() {
		navigationBar = (NavigationBarView) findViewById(R.id.navigation_bar);
		navigationBar.getNextButton().setVisibility(View.GONE);
		navigationBar.getBackButton().setOnClickListener(new FinishOnClickListener(this));
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new TextReadingWebViewClient(this));
		
		progressBar=(ImageView)findViewById(R.id.main_progress_bar);
		// The progress bar's background must be an AnimationDrawable, or this cast throws. The
		// animation is started here.
		progressAnimation=(AnimationDrawable)progressBar.getBackground();
		progressAnimation.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_rtl, R.anim.slide_out_rtl);
		setContentView(R.layout.text_reader_activity);
		initViews();
		
		String dataString = getIntent().getData().toString();

		String title = null;
		String contentId = null;

		if (dataString != null) {
			if (dataString.contains("Terms of Use") || dataString.contains("terms-of-use")) {
				title = "Terms of Use";
				contentId = "terms-of-use";
			} else if (dataString.contains("Privacy Policy") || dataString.contains("privacy")) {
				title = "Privacy Policy";
				contentId = "privacy";
			} else if (dataString.contains("Community Guidelines") || dataString.contains("community-guidelines") ) {
				title = "Community Guidelines";
				contentId = "community-guidelines";
			} else if (dataString.contains("Copyright Pledge") || dataString.contains("copyright")) {
				title = "Copyright Pledge";
				contentId = "copyright";				
			} else if (dataString.contains("Terms of Sale") || dataString.contains("terms-of-sale")) {
				title = "Terms of Sale";
				contentId = "terms-of-sale";
			}
		}

		// With no match, title and contentId stay null: the bar keeps its layout title and the
		// request is still sent with a null id.
		if (title != null) {
			navigationBar.getTitle().setText(title);
		}
		(new CommonsRequests(this)).createCommonsRequest(contentId, new TextContentCallback(this, this, contentId));
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.slide_in_ltr, R.anim.slide_out_ltr);
	}
}
