/*
 * Either routes an incoming deep link or runs a Facebook login, with no visible screen of its own.
 * onCreate reads the login flags from the launching intent and logs the app's key hash. It then
 * tries parseDeepLink: a recognised link is handed to the link router's wake service and the
 * activity finishes; otherwise login starts through ContactsFetcher with a
 * FacebookSessionCallback. onActivityResult forwards results to the active Facebook session so
 * that login can complete. broadcastLoginComplete sends the outcome as a broadcast limited to this
 * app.
 */
package com.quavilin.android.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.quavilin.android.R;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.contacts.ContactsFetcher;

import java.security.MessageDigest;
import java.util.List;

public class FacebookActivity extends QuavilinBaseActivity {
	private static final String TAG = FacebookActivity.class.getName();
	private boolean fetchUser = false;
	boolean updateFacebookToken;
	private boolean askPublishActions = false;

	public static Bundle parseDeepLink(Intent intent) {
		// Maps a channel link (one path segment) or a quavilin link to the bundle the link router opens
		Uri u = intent.getData();
		// No data means the activity was opened for login, so null is returned and onCreate starts
		// login.
		if (u != null) {
			String host = u.getHost();
			if (host.contains("alpha.example") || host.contains("beta.example") || host.contains("site.example")) {
				List<String> pl = u.getPathSegments();
				// A single segment such as /somechannel gives function 9, with that segment as the
				// owner URL.
				if (pl.size() == 1) {
					Bundle b = new Bundle();
					b.putInt("com.quavilin.android.FUNCTION", 9);
					b.putString("com.quavilin.android.EXTRA_OWNER_URL", pl.get(0).toString());
					return b;
				} else if (pl.size() >= 2) {
					// With "p" as the first segment, the second segment is the quavilin id, for
					// example /p/123 gives quavilin id 123. When that segment is not a number the
					// link is treated as unrecognised and null is returned.
					try {
						if (pl.get(0).equals("p")) {
							Bundle b = new Bundle();
							b.putInt("com.quavilin.android.FUNCTION", 21);
							b.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID", Long.valueOf(pl.get(1)));
							return b;
						} else if (pl.size() == 3) {
							Bundle b = new Bundle();
							b.putInt("com.quavilin.android.FUNCTION", 21);
							b.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID", Long.valueOf(pl.get(1)));
							b.putString("com.quavilin.android.EXTRA_CHANNEL_ID", pl.get(2));
							return b;
						}
					} catch (NumberFormatException e) {
						return null;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds the login-complete intent; the token, expiry, request code and result code are added
	 * even when user is null, but profile fields only when it is not.
	 */
	final void broadcastLoginComplete(int resultCode, GraphUser user, String token, Long expire) {
		Intent i = new Intent("com.quavilin.android.ACTION_FACEBOOL_LOGIN_COMPLETE");
		if (user != null) {
			ContactsFetcher.getInstance().setFacebookUser(user);
			i.putExtra("com.quavilin.android.KEY_CHANNEL_NAME", user.getName());
			i.putExtra("com.quavilin.android.KEY_USER_NAME", user.getUsername());
			// Email is read from the user's raw property map and left out of the intent when
			// absent.
			String email = (String) user.asMap().get("email");
			if (email != null) {
				i.putExtra("com.quavilin.android.KEY_EMAIL", email.toString());
			}
			// Two picture sizes are sent: 300x300 for the normal image and 600x600 for the full
			// image.
			i.putExtra("com.quavilin.android.KEY_IMAGE_URL", ContactsFetcher.getImageUrl(user, 300, 300, true));
			i.putExtra("com.quavilin.android.KEY_FULL_IMAGE_URL", ContactsFetcher.getImageUrl(user, 600, 600, true));
		}
		i.putExtra("com.quavilin.android.EXTRA_FB_EXPIRE", expire);
		i.putExtra("com.quavilin.andorid.EXTRA_FB_TOKEN", token);
		// Echoes the request code the caller put on the launching intent, or -1 if none, so the
		// receiver can match the reply to its request.
		i.putExtra("com.quavilin.android.EXTRA_REQUEST_CODE", getIntent().getIntExtra("com.quavilin.android.EXTRA_REQUEST_CODE", -1));
		i.putExtra("com.quavilin.android.EXTRA_RESULT_CODE", resultCode);
		// Restricting the intent to this package keeps other apps from receiving the token.
		i.setPackage(getPackageName());
		
		sendBroadcast(i);
	}

	private void login() {
		ContactsFetcher.getInstance().login(this, fetchUser,askPublishActions, new FacebookSessionCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook session must see the result of the login dialog, or the callback passed in
		// login() never fires.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.fade_in_animation, R.anim.fade_out_animation);
		setContentView(R.layout.transparent_activity);
		// These flags must be read before login(), which passes fetchUser and askPublishActions
		// on.
		fetchUser = getIntent().getBooleanExtra("com.quavilin.android.EXTRA_FETCH_USER", false);
		updateFacebookToken = getIntent().getBooleanExtra("com.quavilin.android.EXTRA_UPAATE_FACEBOOK_TOKEN", false);
		askPublishActions=getIntent().getBooleanExtra("com.quavilin.android.ASK_PUBLISH_ACTIONS", false);
		logKeyHash();
		// A recognised link takes precedence, and login is then skipped entirely.
		Bundle b = parseDeepLink(getIntent());
		if (b == null) {
			login();
		} else {
			LinkRouterActivity.launchWakeAppService(FacebookActivity.this, b);
			finish();
		}

	}

	/**
	 * Hashes each signing certificate with SHA and logs it in Base64, but only when debug logging
	 * is on; any failure is only logged.
	 */
	private void logKeyHash() {
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo("com.quavilin.android", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				if (AppConfig.debugLogging) {
					Log.e(TAG, "Facebook KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to generate facebook app hashkey");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
