/*
 * Static string helpers for random tokens, HTML link markup, app-scheme links, YouTube id and
 * thumbnail extraction, URL path splitting, MD5 hex and character transforms. The buildAppLink
 * overloads write activity/id/... links with URL-encoded titles, and splitPathSegments can split
 * such a URL back into its authority and decoded segments. The only shared state is the compiled
 * patterns.
 */
package com.quavilin.android.lib.utils;

import android.net.Uri;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {
	private static final String className = StringUtils2.class.getName();
	/**
	 * Group 1 captures the 11-character video id. The lookaheads reject ids followed by more id
	 * characters, and ids that sit inside an existing anchor's attribute or text.
	 */
	private static final Pattern youtubePattern = Pattern.compile("https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*", Pattern.CASE_INSENSITIVE);
	private static final Pattern linkPattern = Pattern.compile("(?<!com\\.pheed\\.android)(?:(?:https?|):\\/\\/|www\\.)(?:\\([-A-Z0-9+&@#\\/%=~_|$?!:;,.]*\\)|[-A-Z0-9+&@#\\/%=~_|$?!:;,.])*(?:\\([-A-Z0-9+&@#\\/%=~_|$?!:;,.]*\\)|[A-Z0-9+&@#\\/%=~_|$])*\\.(?:\\([-A-Z0-9+&@#\\/%=~_|$?!:;,.]*\\)|[-A-Z0-9+&@#\\/%=~_|$?!:;,.])*(?:\\([-A-Z0-9+&@#\\/%=~_|$?!:;,.]*\\)|[A-Z0-9+&@#\\/%=~_|$])", 10);
	private static final Pattern pathPattern = Pattern.compile("/(\\w+)/(\\w+)$", Pattern.CASE_INSENSITIVE);

	public static String randomToken() {
		SecureRandom random = new SecureRandom();
		// 130 random bits in base 32 give at most 26 characters, and fewer when the leading digits
		// are zero.
		String token = new BigInteger(130, random).toString(32);
		return token;
	}

	public static String randomToken(final int length) {
		SecureRandom random = new SecureRandom();
		String token = new BigInteger(130, random).toString(32);
		// length must not exceed the generated token's length, which is at most 26.
		token = token.substring(0, length);
		return token;
	}

	public static String formatNumber(Long value) {
		return NumberFormat.getInstance(new Locale("en_US")).format(value.longValue());
	}

	public static String linkifyUrls(final String content) {
		if (content == null) return "";
		final Matcher matcher = linkPattern.matcher(content);
		final StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(result, Matcher.quoteReplacement("<a href='" + (matcher.group().startsWith("http://") || matcher.group().startsWith("https://") ?  "" : "http://") + matcher.group() + "'>" + matcher.group() + "</a>"));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	public static String linkifyTags(final String content) {
		if (content == null) return "";
		// Mentions are rewritten first and hashtags second. Each becomes an app-scheme anchor
		// whose path carries the captured name or tag.
		return content.replaceAll("@([A-Za-z0-9][A-Za-z0-9_\\\\.]*)", "<a href='com.quavilin.android://" + String.valueOf(9) + "/-1/$1'>@$1</a>").replaceAll("#(\\w+)", "<a href='com.quavilin.android://" + String.valueOf(25) + "/$1'>#$1</a>");
	}

	public static String rewriteRatingLink(final String url, final int rating) {
		// Every occurrence is rewritten; for example, rating 4 turns "settings/rating" into
		// "settings/rating/4".
		return url.replace("settings/rating", "settings/rating/" + String.valueOf(rating));
	}

	public static String replaceQuavilinScheme(final String url) {
		return url.replace("quavilin://", "com.quavilin.android://");
	}

	public static String buildAppLink(final String activity, final long id) {
		return "com.quavilin.android://" + activity + "/" + String.valueOf(id);
	}

	public static String buildAppLink(final String activity, final long id, final int segment, final String contentTitle) {
		return "com.quavilin.android://" + activity + "/" + String.valueOf(id) + "/" + String.valueOf(segment) + "/" + URLEncoder.encode(contentTitle);
	}

	public static String buildAppLink(final String activity, final long id, final String channelTitle, final String contentTitle) {
		// Null titles become empty segments, and URLEncoder turns spaces into "+". For example,
		// ("x", 5, null, "a b") ends in "x/5//a+b".
		return "com.quavilin.android://" + activity + "/" + String.valueOf(id) + "/" + (channelTitle == null ? "" : URLEncoder.encode(channelTitle)) + "/" + (contentTitle == null ? "" : URLEncoder.encode(contentTitle));
	}

	public static String buildAppLink(final String activity, final long id, final String channelTitle, final String contentTitle, final String contentTag) {
		return "com.quavilin.android://" + activity + "/" + String.valueOf(id) + "/" + (channelTitle == null ? "" : URLEncoder.encode(channelTitle)) + "/" + (contentTitle == null ? "" : URLEncoder.encode(contentTitle)) + "/" + (contentTag == null ? "" : URLEncoder.encode(contentTag));
	}

	public static String buildAnchorLink(final String label, final Long notificationId, final String segment1, final String segment2, final String segment3) {
		// Only segment3 is URL-encoded. The id and the first two segments are inserted as given,
		// and the label is shown in bold.
		return "<a href='com.quavilin.android://" + String.valueOf(9) + "/" + notificationId + "/" + segment1 + "/" + segment2+ "/" + (URLEncoder.encode(segment3))+ "'><b>" + label + "</b></a>";
	}

	public static String getYoutubeId(final String urlStr) {
		final Matcher m = youtubePattern.matcher(urlStr);
		if (m.find())
			return m.group(1);
		return null;
	}

	public static String getYoutubeThumbnail(final String urlStr, final String quality) {
		final Matcher m = youtubePattern.matcher(urlStr);
		if (m.find())
			return "http://img.youtube.com/vi/" + m.group(1) + "/" + quality + ".jpg";
		return null;
	}

	public static String getYoutubeDefaultThumbnail(final String urlStr) {
		final Matcher m = youtubePattern.matcher(urlStr);
		if (m.find())
			return "http://img.youtube.com/vi/" + m.group(1) + "/0.jpg";
		return null;
	}

	public static String linkifyLegalTerms(String source) {
		// Each phrase, wherever it appears, becomes a bold anchor whose href repeats the phrase.
		source = source.replace("Terms of Use", "<a href='com.quavilin.android.textreading://open/Terms of Use'><b>Terms of Use</b></a>");
		source = source.replace("Privacy Policy", "<a href='com.quavilin.android.textreading://open/Privacy Policy'><b>Privacy Policy</b></a>");
		source = source.replace("Copyright Pledge", "<a href='com.quavilin.android.textreading://open/Copyright Pledge'><b>Copyright Pledge</b></a>");
		source = source.replace("Community Guidelines", "<a href='com.quavilin.android.textreading://open/Community Guidelines'><b>Community Guidelines</b></a>");
		return source;
	}

	public static String[] splitPathSegments(final String url) {
		final Uri uri = Uri.parse(url);
		final List<String> segments = encodedPathSegments(uri);
		// Index 0 holds the authority, so a URL with authority 9 and path /-1/a%20b yields ["9",
		// "-1", "a b"].
		final String[] result = new String[segments.size() + 1];
		result[0] = uri.getAuthority();
		for (int i = 0; i < segments.size(); i++) {
			final int ii = i + 1;
			try {
				// URLDecoder also turns "+" into a space, which undoes URLEncoder. If it throws,
				// for example on a malformed % escape, Uri.decode is used instead.
				result[ii] = URLDecoder.decode(segments.get(i), "UTF-8");
			} catch (Exception e) {
				result[i + 1] = Uri.decode(segments.get(i));
			}
		}
		return result;
	}

	private static List<String> encodedPathSegments(final Uri uri) {
		final List<String> segments = new ArrayList<String>();
		final String path = uri.getEncodedPath();
		if (path != null) {
			for (String s : path.split("/")) {
				// Empty pieces from leading, trailing or doubled slashes are dropped, so for
				// "/5//a" the "a" lands at index 2 of the result.
				if (s.length() > 0) segments.add(s);
			}
		}
		return segments;
	}

	public static String md5Hex(String str) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer hexString = new StringBuffer();
			// OR-ing with 0x100 forces three hex digits and substring(1) keeps the last two, so
			// byte 0x0A gives "10a" and then "0a".
			for (int i=0; i < messageDigest.length; i++)
				hexString.append(Integer.toHexString(0x100 | (0xFF & messageDigest[i])).substring(1));
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getLastPathSegment(String path) {
		String result = "";
		int i = path.lastIndexOf("/");
		// Reading starts after the last '/', or at index 0 when there is none, and stops at '?'.
		// For example, "a/b.jpg?x=1" gives "b.jpg".
		for (i = i + 1; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == '?') break;
			result += c;
		}
		return result.trim();
	}

	// Appends each character's code minus one as a decimal number.
	public static String decrementChars(String str){
		String result = "";
		for(int i = 0; i < str.length();i++){
			// For "ab" this gives "9697" (97-1, then 98-1), with no separators between the
			// numbers.
			result += ((int)str.charAt(i) - 1);
		}
		return result;
	}

	public static String reverse(String str){
		String result = "";
		for(int i = str.length() - 1; i >= 0; i--){
			result+=str.charAt(i);
		}
		return result;
	}

}
