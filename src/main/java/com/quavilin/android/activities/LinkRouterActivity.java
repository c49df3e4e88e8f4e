/*
 * Turns an incoming link's path into a Bundle of extras and hands it to WakeAppService, then
 * finishes without showing a screen of its own. onCreate splits the intent data into segments. A
 * numeric first segment is used as a function code, and a word such as settings, search or
 * notifications picks a page. Each helper marks the bundle as coming from a web link, adds at most
 * one action flag and starts the service through the application context. A required later segment
 * that is missing or does not parse sends the user to the default screen through
 * rollbackToDefault.
 */
package com.quavilin.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavilin.android.R;
import com.quavilin.android.WakeAppService;
import com.quavilin.android.lib.OptionLabels;
import com.quavilin.android.lib.RatingUtils;
import com.quavilin.android.lib.utils.StringUtils2;

public class LinkRouterActivity extends QuavilinBaseActivity {

	private static final String TAG = LinkRouterActivity.class.getName();

	/**
	 * Adds the web-link flag to the caller's own bundle, so the caller sees the change, then wraps
	 * the bundle under WAKE_APP_BUNDLE in an explicit service intent. onCreate calls this last,
	 * once the bundle holds FUNCTION and its extras.
	 */
	public static void launchWakeAppService(Activity activity, Bundle b) {
		Intent serviceIntent = new Intent(activity.getApplicationContext(), WakeAppService.class);
		b.putBoolean("com.quavilin.android.EXTRA_FROM_WEBLINK", true);

		serviceIntent.putExtra("com.quavilin.android.WAKE_APP_BUNDLE", b);
		activity.getApplicationContext().startService(serviceIntent);
	}

	/**
	 * Same steps as launchWakeAppService plus ACTION_OPEN_NOTIFICATIONS. openSearch and
	 * rollbackToDefault differ only in the flag they set.
	 */
	private void openNotifications(Bundle b) {

		Intent serviceIntent = new Intent(getApplicationContext(),
				WakeAppService.class);
		b.putBoolean("com.quavilin.android.EXTRA_FROM_WEBLINK", true);
		b.putBoolean("com.quavilin.android.ACTION_OPEN_NOTIFICATIONS", true);
		serviceIntent.putExtra("com.quavilin.android.WAKE_APP_BUNDLE", b);
		getApplicationContext().startService(serviceIntent);
	}

	private void openSearch(Bundle b) {

		Intent serviceIntent = new Intent(getApplicationContext(),
				WakeAppService.class);
		b.putBoolean("com.quavilin.android.EXTRA_FROM_WEBLINK", true);
		b.putBoolean("com.quavilin.android.ACTION_OPEN_SEARCH", true);
		serviceIntent.putExtra("com.quavilin.android.WAKE_APP_BUNDLE", b);
		getApplicationContext().startService(serviceIntent);
	}

	/**
	 * This is the fallback for unknown words, unknown settings pages and parse failures after the
	 * path is split, so its flag decides where bad links land.
	 */
	private void rollbackToDefault(Bundle b) {

		Intent serviceIntent = new Intent(getApplicationContext(),
				WakeAppService.class);
		b.putBoolean("com.quavilin.android.EXTRA_FROM_WEBLINK", true);
		b.putBoolean("com.quavilin.android.ACTION_DEFAULT_ROLLBACK", true);
		serviceIntent.putExtra("com.quavilin.android.WAKE_APP_BUNDLE", b);
		getApplicationContext().startService(serviceIntent);
	}

	/**
	 * Puts the single address into EXTRA_EMAIL as a one-element array, the form that extra takes,
	 * and lets the user pick the mail app through a chooser titled Send Email.
	 */
	public void sendEmail(final String emailAddress) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("vnd.android.cursor.dir/email");
		String to[] = { emailAddress };
		intent.putExtra(Intent.EXTRA_EMAIL, to);

		startActivity(Intent.createChooser(intent, "Send Email"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] segments = null;

		// If there is no data URI or splitting throws, the activity just finishes and no service
		// is started.
		try {
			segments = StringUtils2.splitPathSegments(getIntent().getData()
					.toString());

		} catch (Exception e) {
			finish();
			return;
		}

		// -1 matches no case below, but each non-numeric path either sets function or returns
		// before the switch.
		int function = -1;

		Bundle bundle = new Bundle();

		try {
			// a numeric first segment is the function code itself; otherwise
			// it names a page (settings, search etc.)
			function = Integer.parseInt(segments[0]);

		} catch (NumberFormatException e) {

			// Only a NumberFormatException from the first segment is caught here. A branch below
			// whose segment is missing or not a number goes to the default screen.
			if (segments[0].equalsIgnoreCase("settings")) {

				// A bare settings link with no second segment gives "". That matches no page and
				// goes to the default screen.
				String settingsPage = segments.length > 1 ? segments[1] : "";

				// bg-img and profile-img keep 24 and only add back-stack and open-on-create
				// extras. rating and bio replace the code with 1 and 11.
				function = 24;

				if (settingsPage.equalsIgnoreCase("bg-img")) {
					bundle.putInt("com.quavilin.android.EXTRA_POP_BACK_STACK", 2);
					bundle.putInt("com.quavilin.android.EXTRA_OPEN_UPON_CREATION", 0);
				} else if (settingsPage.equalsIgnoreCase("profile-img")) {
					bundle.putInt("com.quavilin.android.EXTRA_POP_BACK_STACK", 2);
					bundle.putInt("com.quavilin.android.EXTRA_OPEN_UPON_CREATION", 1);
				} else if (settingsPage.equalsIgnoreCase("rating")) {
					// segments[2] must be an integer. Catching RuntimeException covers both a
					// missing segment and a non-number, so settings/rating/abc goes to the default
					// screen.
					int lastRatingS3Id;
					try {
						lastRatingS3Id = Integer.valueOf(segments[2]);
					} catch (RuntimeException ex) {
						rollbackToDefault(bundle);
						finish();
						return;
					}
					// Setting function to 1 also routes through case 1 below, which writes
					// FUNCTION 1 again, so the single-selection extras built here are carried
					// along unchanged.
					function = 1;

					bundle.putInt("com.quavilin.android.FUNCTION", 1);

					bundle.putString(
							"com.quavilin.android.EXTRA_NAVIGATION_BAR_TITLE",
							getString(R.string.channel_rating));

					bundle.putInt("com.quavilin.android.EXTRA_SELECTED_INDEX",
							RatingUtils.toRatingIndex(lastRatingS3Id));

					bundle.putString("com.quavilin.android.EXTRA_TITLE",
							getString(R.string.set_your_channel_rating));

					bundle.putStringArray("com.quavilin.android.EXTRA_CHOICES_ARRY",
							OptionLabels.getRatingLabels(getApplicationContext()));

					bundle.putStringArray(
							"com.quavilin.android.EXTRA_DESCRIPTIONS_ARRAY",
							OptionLabels.getRatingDescriptions(getApplicationContext()));

					bundle.putString("com.quavilin.android.EXTRA_INFO_TITLE",
							getString(R.string.channel_rating));

					bundle.putString("com.quavilin.android.EXTRA_INFO_MESSAGE",
							getString(R.string.channel_rating_info_message));

					bundle.putBoolean("com.quavilin.android.EXTRA_IS_FROM_JOIN", false);

				} else if (settingsPage.equalsIgnoreCase("bio")) {

					// Code 11 reaches case 11 below, which adds EXTRA_REQUEST_FOCUS_FOR_VIEW.
					function = 11;

				} else {
					rollbackToDefault(bundle);
					finish();
					return;
				}

			} else if (segments[0].equalsIgnoreCase("Info Email")) {

				// The email words start no service: the chooser is launched and this activity
				// finishes at once.
				sendEmail(getString(R.string.info_email));
				finish();
				return;
			} else if (segments[0].equalsIgnoreCase("Support Email")) {

				sendEmail(getString(R.string.support_email));
				finish();
				return;
			} else if (segments[0].equalsIgnoreCase("home")) {
				rollbackToDefault(bundle);
				finish();
				return;
			} else if (segments[0].equalsIgnoreCase("search")) {
				openSearch(bundle);
				finish();
				return;
			} else if (segments[0].equalsIgnoreCase("notifications")) {
				openNotifications(bundle);
				finish();
				return;
			} else {
				rollbackToDefault(bundle);
				finish();
				return;
			}

		}

		// Maps the numeric code to extras. Codes 12, 13 and 14 all become FUNCTION 5 with request
		// types 1, 2 and 3, and code 22 becomes FUNCTION 9 with only a channel id.
		// A missing or non-numeric segment in any branch goes to the default screen.
		try {
			switch (function) {
			case 1: {
				bundle.putInt("com.quavilin.android.FUNCTION", 1);

				break;
			}
			case 6: {
				bundle.putInt("com.quavilin.android.FUNCTION", 6);

				break;
			}
			case 7: {
				bundle.putInt("com.quavilin.android.FUNCTION", 7);
				break;
			}
			case 9: {
				bundle.putInt("com.quavilin.android.FUNCTION", 9);

				// Code 9 needs a channel id and an owner URL. Full name and icon are optional and
				// read in order, so an icon is only taken when a name segment comes before it.
				bundle.putLong("com.quavilin.android.EXTRA_CHANNEL_ID",
						Long.valueOf(segments[1]));
				bundle.putString("com.quavilin.android.EXTRA_OWNER_URL", segments[2]);

				if (segments.length > 3) {
					bundle.putString("com.quavilin.android.EXTRA_OWNER_FULLNAME", segments[3]);

					if (segments.length > 4) {
						bundle.putString("com.quavilin.android.EXTRA_OWNER_ICON_IMAGE", segments[4]);

					}

				}

				break;
			}
			case 10: {
				bundle.putInt("com.quavilin.android.FUNCTION", 10);

				// Long.decode also accepts hex and octal forms, unlike the Long.valueOf calls in
				// cases 9, 21 and 22. For example "0x1F" gives 31 here but would throw there and
				// fall to the default screen. This case also requires segments[2] to be an int and
				// segments[3] to exist.
				bundle.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID",
						Long.decode(segments[1]));
				bundle.putInt(
						"com.quavilin.android.EXTRA_EDIT_TEXT_SHOULD_REQUEST_FOCUS",
						Integer.parseInt(segments[2]));
				bundle.putString("com.quavilin.android.EXTRA_QUAVILIN_OBJECT", segments[3]);

				break;
			}
			case 11: {
				bundle.putInt("com.quavilin.android.FUNCTION", 11);
				bundle.putInt("com.quavilin.android.EXTRA_REQUEST_FOCUS_FOR_VIEW", 1);
				break;
			}
			case 12: {
				bundle.putInt("com.quavilin.android.FUNCTION", 5);
				bundle.putInt("com.quavilin.android.EXTRA_REQUEST_TYPE", 1);
				bundle.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID",
						Long.decode(segments[1]));
				break;
			}
			case 13: {
				bundle.putInt("com.quavilin.android.FUNCTION", 5);
				bundle.putInt("com.quavilin.android.EXTRA_REQUEST_TYPE", 2);
				bundle.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID",
						Long.decode(segments[1]));
				break;
			}
			case 14: {
				bundle.putInt("com.quavilin.android.FUNCTION", 5);
				bundle.putInt("com.quavilin.android.EXTRA_REQUEST_TYPE", 3);
				bundle.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID",
						Long.decode(segments[1]));
				break;
			}
			case 21: {
				bundle.putInt("com.quavilin.android.FUNCTION", 21);

				bundle.putLong("com.quavilin.android.EXTRA_CHANNEL_ID",
						Long.valueOf(segments[1]));
				bundle.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID",
						Long.valueOf(segments[2]));
				break;
			}
			case 22: {
				bundle.putInt("com.quavilin.android.FUNCTION", 9);

				bundle.putLong("com.quavilin.android.EXTRA_CHANNEL_ID",
						Long.valueOf(segments[1]));
				break;
			}
		
			case 24: {
				bundle.putInt("com.quavilin.android.FUNCTION", 24);

				break;
			}		
		
			case 25: {

				bundle.putInt("com.quavilin.android.FUNCTION", 25);

				// This key has no package prefix, unlike the other keys in the bundle. The hashtag
				// count in the third segment is optional.
				bundle.putBoolean("SHOULD_SHOW_FILTERS_BAR", false);
				bundle.putString("com.quavilin.android.EXTRA_HASHTAG_NAME", segments[1]);
				if (segments.length > 2) {
					bundle.putLong("com.quavilin.android.EXTRA_HASHTAG_COUNT", Long.valueOf(segments[2]));
				}

				break;			
			}
		
			default: {
				rollbackToDefault(bundle);
				finish();
				return;
			}
			}
		} catch (RuntimeException ex) {
			// A fresh Bundle is used so that extras already written for the failed case are not
			// passed on.
			rollbackToDefault(new Bundle());
			finish();
			return;
		}

		// Reached only after a case has filled the bundle. The settings extras from the first try
		// block travel in the same bundle.
		launchWakeAppService(this, bundle);
		finish();
	}
}
