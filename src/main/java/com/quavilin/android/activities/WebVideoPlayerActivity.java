/*
 * Plays one video in a WebView, chosen by the integer EXTRA_REF: 1 (the default) for YouTube, 2
 * for Vimeo and 3 for a direct HTML5 video URL. Other values load nothing. Each loader builds an
 * HTML page around EXTRA_VIDEO_ID and loads it with loadData. The WebView is found and configured
 * before the source is read, and its pause, resume and saved state follow the activity's
 * lifecycle.
 */
package com.quavilin.android.activities;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quavilin.android.R;

public class WebVideoPlayerActivity extends QuavilinBaseActivity {

	
	private WebView webView;
	private int videoSource;

	private void loadYouTubeVideo(String videoId) {
		// The id is URL-encoded so that characters such as / or ? cannot change the embed path or
		// its autoplay query.
		final String referenceUrl = "http://www.youtube.com/embed/" + Uri.encode(videoId) + "?autoplay=1";
		// The script sizes the iframe to a 480 by 360 shape fitted to the window and centres it.
		// For a 360x640 portrait window the width is 360, the height 360/(480/360)=270 and the top
		// (640-270)/2=185. For a 640x360 landscape window the height is 360, the width 480 and the
		// left 80. The src is set only while it holds no "http", so a resize refits the frame 200
		// ms later without reloading the video.
		final String videoHTML = "<!DOCTYPE html>" + 
				"<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\">" +
				"<body style=\"margin:0;background-color:#000;\">" + 
				"" +
				"<script>" +
				"function f(){" +
				"var e=document.getElementById(\"yt\")," +
				"t=480," +
				"n=360," +
				"r=window.innerWidth," +
				"i=window.innerHeight," +
				"s=0,o=0,u,a,f;if(r<=i){" +
				"u=r;" +
				"f=t/r;" +
				"a=n/f;" +
				"s=(i-a)/2" +
				"}else{" +
				"a=i;" +
				"f=n/i;" +
				"u=t/f;" +
				"o=(r-u)/2" +
				"}" +
				"e.width=u;" +
				"e.height=a;" +
				"e.style.top=s+\"px\";" +
				"e.style.left=o+\"px\";" +
				"if(e.src.indexOf(\"http\")==-1)" +
				"e.src=\":URL:\"" +
				"}" +
				"window.addEventListener(\"load\",f);" +
				"window.addEventListener(\"resize\",function(){window.setTimeout(f,200)})" +
				"</script>" +
				"<iframe class=\"youtube-player\" style=\"position: absolute;\" id=\"yt\" type=\"text/html\" webkitAllowFullScreen allowfullscreen frameborder=\"0\"></iframe>" + 
				"</body>" +
				"</html>";
		// :URL: is a placeholder inside the script and is replaced here with the encoded embed
		// address.
		webView.loadData(videoHTML.replace(":URL:", referenceUrl), "text/html", "utf-8");
	}

	private void loadVimeoVideo(String videoId) {
		String html = "<html><body style=\"margin:0;\"><iframe src=\"http://player.vimeo.com/video/videoId?portrait=0&color=333&autoplay\" width=\"100%\" height=\"100%\" frameborder=\"0\" webkitAllowFullScreen mozallowfullscreen allowFullScreen></iframe></body></html>";
		// replace swaps every "videoId" in the template; it appears only once, inside the player
		// URL.
		String html1 = html.replace("videoId", Uri.encode(videoId));
		webView.loadData(html1, "text/html", "utf-8");
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.web_video_player_layout_web_view);
		configureWebSettings();
	}

	private void loadHtml5Video(String videoUrl) {
		// The URL sits inside a quoted src attribute, so it is HTML-escaped rather than
		// URL-encoded; otherwise a " in it would end the attribute.
		String html = "<html><body style=\"margin:0;\"><video width=\"100%\" height=\"100%\" controls=\"controls\" src=\"" + escapeAttribute(videoUrl) + "\"  autoplay /></body></html>";
		webView.loadData(html, "text/html", "utf-8");
	}

	/**
	 * Null passes through unchanged. "&" is replaced first so the entities added after it are not
	 * escaped twice; for example a"b becomes a&quot;b.
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Called from initWebView before any page loads, so the HTML from every loader runs with these
	 * settings.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings() {

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.web_video_player_layout);
		initWebView();
		// This key's prefix is "com.android.quavilin", unlike the other extras, so senders must use
		// it exactly.
		videoSource = getIntent().getIntExtra("com.android.quavilin.EXTRA_REF", 1);
		String videoId = getIntent().getStringExtra("com.quavilin.android.EXTRA_VIDEO_ID");
		
		if (videoSource == 1) {
			loadYouTubeVideo(videoId);
		} else if (videoSource == 2) {
			loadVimeoVideo(videoId);
		} else if (videoSource == 3) {
			loadHtml5Video(videoId);
		}
	}
	
	@Override
	protected void onPause() {
		// called reflectively so older platforms without WebView.onPause() still work
	    try {
	        Class.forName("android.webkit.WebView")
	             .getMethod("onPause", (Class[]) null)
	             .invoke(webView, (Object[]) null);

	    } catch(Exception e) {
	    }		
		
	    super.onPause();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate has already loaded the video page, and replaces that page with the
		// state saved in onSaveInstanceState.
		webView.restoreState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // The same reflective call as in onPause, made after super.onResume; any failure is
	    // ignored.
	    try {
	        Class.forName("android.webkit.WebView")
	             .getMethod("onResume", (Class[]) null)
	             .invoke(webView, (Object[]) null);

	    } catch(Exception e) {
	    }		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
}
