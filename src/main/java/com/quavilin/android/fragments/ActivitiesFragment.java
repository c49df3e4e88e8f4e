/*
 * Shows an activity feed in a web view. onCreateView inflates the layout, finds the web view and
 * configures it with an ActivitiesWebViewClient and a script object named HTMLOUT. It then either
 * loads the feed URL with an OAuth-signed Authorization header or, when html is already set, loads
 * that markup directly. onPause saves the scroll offset and runs a script that passes the page's
 * markup to HTMLOUT.processHTML. onFirst resets the listener and reloads from the network. The
 * client and its runnables read webView, scrollY and listener directly, so these fields are
 * package-private.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavilin.android.R;
import com.quavilin.android.api.NotificationUrls;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.OAuthSigner;
import com.quavilin.android.listeners.LifecycleListener;
import com.quavilin.android.views.ReliableTouchEventWebView;

import java.util.HashMap;
import java.util.Map;

import oauth.signpost.exception.OAuthMessageSignerException;

public class ActivitiesFragment extends BaseFragment {
	public ActivitiesFragment() {
	}

	/**
	 * The Context is not stored; both constructors leave every field at its default.
	 */
	public ActivitiesFragment(Context context) {
	}
	
	/* **************************************************
		* Members.
		************************************************** */
	// Main view.
		private ViewGroup rootLayout;

		// Web view and custom client.
		ReliableTouchEventWebView webView;

		// Helpers.
		LifecycleListener listener;
		/**
		 * Vertical scroll offset in pixels, saved in onPause and reapplied by
		 * ScrollRestoreRunnable after a page finishes.
		 */
		int scrollY = 0;
		/**
		 * When non-null, setupWebView shows this markup instead of fetching the feed.
		 */
		String html;

		/* **************************************************
		* Layout.
		************************************************** */
		private void inflateLayout(LayoutInflater inflater, ViewGroup container) {
			// attachToRoot is false because the fragment manager adds the returned view to its
			// container itself.
			rootLayout = (ViewGroup) inflater.inflate(R.layout.activities_layout, container, false);
		}

	private void setupWebView() {
		// We need the following options.
		webView.setWebViewClient(new ActivitiesWebViewClient(this));
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Registers JsHtmlInterface as window.HTMLOUT for page scripts; the scripts run in onPause
		// and by the client call processHTML on this object.
		webView.addJavascriptInterface(new JsHtmlInterface(this), "HTMLOUT");

		if(html == null) {
			loadPage();
		} else {
			// Loads the stored markup with an empty base URL and an empty history URL.
			webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
		}
	}

	private void loadPage() {
		// Instantiate and setup more web stuff.
		AppConfig c = AppConfig.getInstance();
		// The app's consumer key and secret plus the user's access token and secret sign the
		// request.
		OAuthSigner oauthSigner = new OAuthSigner(AppConfig.apiConsumerKey, AppConfig.apiConsumerSecret);
		oauthSigner.setToken(c.getAccessToken(), c.getAccessSecret());
		try {
			// The signature covers the string that activitiesUrl returns here, so the later call
			// must return the same URL for the header to match.
			String auth = oauthSigner.buildAuthorizationHeader("GET", NotificationUrls.activitiesUrl(), null);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", auth);
			webView.loadUrl(NotificationUrls.activitiesUrl(), headers);
		} catch(OAuthMessageSignerException e) {
			// If signing fails, nothing is loaded and the web view keeps its current page.
			e.printStackTrace();
		}
	}

	private void findViews() {
		webView = (ReliableTouchEventWebView) rootLayout.findViewById(R.id.activitiesWebView);
	}

		/* **************************************************
		* Public methods.
		************************************************** */
		public void onFirst() {
			// Does nothing before onCreateView has found the web view.
			if(webView != null) {
				if(listener != null) {
					listener.onReset();
				}

				// Reset the offset so the reloaded page is restored to the top, not to the old
				// position.
				scrollY = 0;
				loadPage();
			}
		}

		public void setListener(LifecycleListener l) {
			listener = l;
		}

		/* **************************************************
		* Overrides.
		************************************************** */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			inflateLayout(inflater, container);

			findViews();
			// findViews must run first, because setupWebView dereferences webView.
			setupWebView();

			return rootLayout;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onPause() {
			// Read the offset before pausing so that a later page load can scroll back to it.
			scrollY = webView.getScrollY();
			webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}

	}
