/*
 * Converts dp to pixels, builds channel image URLs, restyles link spans and maps API error codes
 * to messages. Display density and screen size are read on first use into static fields, and later
 * calls reuse them. The image URL builders fall back to a default image when the name is missing
 * or already points at a default path.
 */
package com.quavilin.android.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.WindowManager;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.lib.AppConfig;

import java.util.Map;

public class UiUtils {

	/**
	 * -1 means "not yet read". The value comes from the first Context passed in and is kept after
	 * that.
	 */
	public static float density = -1;
	private static int screenWidth = -1;
	private static int screenHeight = -1;

	private static float getDensity(Context context) { if (density == -1) { density = context.getResources().getDisplayMetrics().density; } return density; }
	/**
	 * The product is truncated, so with density 1.5, 3 dp gives 4 pixels.
	 */
	public static int dpToPixels(final Context context, final int dp) { return (int) (getDensity(context) * dp); }
	public static int dpToPx(final Context context, final int dp) { return dpToPixels(context, dp); }
	public static int dpToPixelSize(final Context context, final int dp) { return dpToPixels(context, dp); }
	public static int scaleByDensity(final Context context, final int value) { return (int) (getDensity(context) * value); }
	/**
	 * Either getter fills both width and height, so whichever runs first caches both. API 13 and
	 * later use Display.getSize; older versions use the per-axis getters.
	 */
	public static int getScreenWidth() { if (screenWidth == -1) { final Display display = ((WindowManager) QuavilinApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); if(Build.VERSION.SDK_INT >= 13) { android.graphics.Point size = new android.graphics.Point(); display.getSize(size); screenHeight = size.y; screenWidth = size.x; } else { screenHeight = display.getHeight(); screenWidth = display.getWidth(); } } return screenWidth; }
	public static int getScreenHeight() { if (screenHeight == -1) { final Display display = ((WindowManager) QuavilinApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); if(Build.VERSION.SDK_INT >= 13) { android.graphics.Point size = new android.graphics.Point(); display.getSize(size); screenHeight = size.y; screenWidth = size.x; } else { screenHeight = display.getHeight(); screenWidth = display.getWidth(); } } return screenHeight; }

	public static String buildImageUrl(String image, Long channelId, boolean isIcon, String colorHex, boolean isHTTPS) { return (image != null) && !image.contains("/default") ? "http" + (isHTTPS ? "s" : "") + "://" + AppConfig.channelImageBaseUrl + "/" + channelId + "/" + colorHex + "_" + image : buildDefaultImageUrl(isIcon, colorHex, isHTTPS); }
	/**
	 * A null color leaves out the color prefix. Icons use icon.png and backgrounds use bg.jpg.
	 */
	public static String buildDefaultImageUrl(boolean isIcon, String colorHex, boolean isHTTPS) { String defaultUrl = "http" + (isHTTPS ? "s" : "") + "://" + AppConfig.channelImageBaseUrl + "/default/"; if (colorHex != null) defaultUrl += colorHex + "_"; defaultUrl += isIcon ? "icon.png" : "bg.jpg"; return defaultUrl; }

	public static String buildImageUrl(Uri avatarUri, Long channelId, boolean isIcon, String colorHex, boolean isHTTPS) { return avatarUri.toString().contains("/default") ? buildDefaultImageUrl(isIcon, colorHex, isHTTPS) : buildImageUrl(stripSizeTag(avatarUri.getLastPathSegment()), channelId, isIcon, colorHex, isHTTPS); }
	public static String stripSizeTag(Uri ava) { return ava.toString().replaceAll("([\\d]+x[\\d]+_)", ""); }
	/**
	 * Removes every "<digits>x<digits>_" run, so "120x120_pic.jpg" becomes "pic.jpg".
	 */
	public static String stripSizeTag(String ava) { return ava.replaceAll("([\\d]+x[\\d]+_)", ""); }

	public static Spannable replaceLinkSpans(Context context, Spannable target, int textAppearance) {
		// The span array is a snapshot, so spans added inside the loop are not visited.
		URLSpan[] spans = target.getSpans(0, target.length(), URLSpan.class);
		for (URLSpan urlSpan : spans) {
			int start = target.getSpanStart(urlSpan), end = target.getSpanEnd(urlSpan);
			target.removeSpan(urlSpan);
			URLSpan span = new URLSpanNoUnderline(urlSpan.getURL());
			// Each link keeps its URL and range but gains the given text appearance. The target is
			// changed in place and returned.
			target.setSpan(new TextAppearanceSpan(context, textAppearance), start, end, 0 );
			target.setSpan(span, start, end, 0);
		}
		return target;
	}

	public static Spannable stripLinkUnderline(Spannable story){
		URLSpan[] spans = story.getSpans(0, story.length(), URLSpan.class);
        for (URLSpan urlSpan : spans) {
            int start = story.getSpanStart(urlSpan);
            int end = story.getSpanEnd(urlSpan);
            story.removeSpan(urlSpan);
            URLSpanNoUnderline span = new URLSpanNoUnderline(urlSpan.getURL());
            story.setSpan(span, start, end, 0);
        }
		return story;
	}

	/**
	 * Codes 20, 21, 301 and 302 map to fixed messages. Code 300 chooses by which key is in
	 * "errors", checking email before url. Any other code gives "General Error".
	 */
	public static String getErrorMessage(ApiResponse response){
		try{
			String msg = null;
			int errornumber = (Integer)response.get("ecode");
			if(errornumber == 20) msg = "Incorrect credentials";
			else if(errornumber == 21) msg = "User Not Active";
			else if(errornumber == 300) {
				Map errors = (Map)response.get("errors");
				if(errors.containsKey("email")) msg = "Invalid email";
				else if(errors.containsKey("url")) msg = "Invalid Username";
				else msg = "Invalid parameter";
			}
			else if(errornumber == 301) msg = "Username is already taken";
			else if(errornumber == 302) msg = "Email is already taken";
			else msg = "General Error";
			return msg;
		}
		catch(Exception e){
			// A missing or non-integer ecode, or a missing errors map for code 300, ends up here
			// and returns null.
			return null;
		}
	}
}
