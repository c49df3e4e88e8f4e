/*
 * Robolectric tests of the account tab, each calling openAccountTab with a different account name.
 * Settings changes are checked twice: once at once through the toast or dialog the app shows, and
 * again after going back and reopening the screen or by asking the server what it stored.
 * Navigation, waiting and the server come from AccountTabTestBase. Where the app hands work to
 * another activity, such as the camera, gallery, mail or a web sign-in, the test stops at the
 * started intent and plays that activity's part by hand.
 */
package com.quavilin.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quavilin.android.activities.LinkRouterActivity;
import com.quavilin.android.activities.TextReadingActivity;
import com.quavilin.android.fragments.AboutFragment;
import com.quavilin.android.fragments.AccountFragment;
import com.quavilin.android.fragments.ChannelFragment;
import com.quavilin.android.fragments.FindFriendsFragment;
import com.quavilin.android.fragments.KeepersFragment;
import com.quavilin.android.fragments.MyFriendsFragment;
import com.quavilin.android.fragments.PushNotificationsFragment;
import com.quavilin.android.fragments.ShareSettingsFragment;
import com.quavilin.android.fragments.SingleSelectionFragment;
import com.quavilin.android.fragments.SocialConnectFragment;
import com.quavilin.android.fragments.SocialSharingFragment;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.services.QuavilinRemoteRequestsService;
import com.quavilin.android.views.SwitchListItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The account tab and its settings, driven from tab 4 against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountTabTestBase {

	@Test
	public void profileBioAndGhostModeAreSavedAndShownAgain() throws Exception {
		openAccountTab("bio");
		tapRow(R.id.My_Profile_Item);
		waitForProfile();
		EditText bio = (EditText) view(R.id.bio_edit_text);
		assertEquals("@bio", text(R.id.url_edit_text));
		assertEquals("bio@example.com", text(R.id.email_edit_text));
		typeInto(bio, "Painting every morning");
		view(R.id.right_action_btn).performClick();
		waitFor("the saved message", () -> getString(R.string.your_profile_information_has_been_saved).equals(toast()));
		// The ghost switch saves as soon as it is checked; no save button is pressed before its
		// toast is awaited.
		ghostSwitch().setChecked(true);
		waitFor("the ghost message", () -> getString(R.string.ghost_confirmation_toast).equals(toast()));

		// The bio and ghost state checked after reopening only match if both were saved, since the
		// profile screen loads them again.
		back();
		tapRow(R.id.My_Profile_Item);
		waitForProfile();
		assertEquals("Painting every morning", text(R.id.bio_edit_text));
		assertTrue(ghostSwitch().isChecked());
		// Save with no field focused saves too
		shadowOf(stack).setCurrentFocus(null);
		view(R.id.right_action_btn).performClick();
		waitFor("the saved message", () -> getString(R.string.your_profile_information_has_been_saved).equals(toast()));

		// the code's own check: a channel name needs three characters, nothing is sent
		typeInto((EditText) view(R.id.full_name_edit_text), "");
		view(R.id.right_action_btn).performClick();
		// The message is read right after the click, without waiting, because the length check
		// runs in the app before any request; the server refusal below does need waitFor.
		assertEquals(getString(R.string.enter_longer_channel_name), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// the server refuses an e-mail address another channel has (302), shown in the code's words
		server.createUser("Taken Example", "taken@example.com", "taken-pass", "taken");
		// The name is set back to a valid one first, or the three-character check would stop the
		// save before the e-mail reaches the server.
		typeInto((EditText) view(R.id.full_name_edit_text), "Bio Example");
		typeInto((EditText) view(R.id.email_edit_text), "taken@example.com");
		view(R.id.right_action_btn).performClick();
		waitFor("the refusal", () -> "Email is already taken".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	/**
	 * Choices are indexed from 0: a new channel starts at index 2, the test picks 3, then reopens
	 * the screen to find 3 preselected and 2 cleared.
	 */
	@Test
	public void channelRatingIsSavedAndPreselectedNextTime() throws Exception {
		openAccountTab("rating");
		tapRow(R.id.Rating_Item);
		SingleSelectionFragment rating = waitForScreen(SingleSelectionFragment.class);
		assertEquals(getString(R.string.set_your_channel_rating), text(R.id.title_tv));
		assertTrue(checked(2)); // a new channel is PG-13
		tapChoice(3); // R
		view(R.id.right_action_btn).performClick();
		waitFor("the saved message", () -> getString(R.string.your_rating_information_has_been_saved).equals(toast()));

		// the service had no client once the account screen stopped, so the device destroyed it; the next bind makes a new one
		bindAsDevice(QuavilinRemoteRequestsService.class);
		back();
		tapRow(R.id.Rating_Item);
		// shown() != rating demands a new fragment, so the preselected choice below is what the
		// new screen loaded, not the old screen's state.
		waitFor("the rating screen again", () -> shown() instanceof SingleSelectionFragment && shown() != rating && shown().getView() != null);
		assertTrue(checked(3));
		assertFalse(checked(2));
	}

	/**
	 * Turning the switch on opens a confirmation dialog first; the private toast only follows a
	 * press of its positive button.
	 */
	@Test
	public void privateChannelAsksFirstAndStaysPrivate() throws Exception {
		openAccountTab("private");
		settle();
		CompoundButton privateSwitch = privateSwitch();
		assertFalse(privateSwitch.isChecked());
		privateSwitch.setChecked(true);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(getString(R.string.switch_to_private_confirmation_dialog_title), shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the private message", () -> getString(R.string.switch_to_private_confirmation_toast).equals(toast()));

		tapRow(R.id.Push_Notifications_Item);
		waitForScreen(PushNotificationsFragment.class);
		back();
		settle();
		assertTrue(privateSwitch().isChecked());

		// the app's process is restarted meanwhile: the account comes back from what the app stored
		tapRow(R.id.Push_Notifications_Item);
		waitForScreen(PushNotificationsFragment.class);
		// The static instance is nulled while another screen is shown, so on returning the account
		// screen reads through a newly built AppConfig.
		setStatic(AppConfig.class, "instance", null);
		back();
		settle();
		assertTrue(privateSwitch().isChecked());
		assertEquals(0, (int) AppConfig.getInstance().getPlan());
	}

	@Test
	public void notificationSwitchSurvivesReopening() throws Exception {
		openAccountTab("ntf");
		tapRow(R.id.Push_Notifications_Item);
		waitForScreen(PushNotificationsFragment.class);
		CompoundButton love = ((SwitchListItem) view(R.id.loove_sv)).getSwitch();
		// The switch is read only after the progress bar hides, so its state is the loaded setting
		// rather than the view's default.
		waitFor("the settings", () -> view(R.id.main_progress_bar).getVisibility() != View.VISIBLE);
		assertTrue(love.isChecked());
		love.setChecked(false);
		settle();

		back();
		tapRow(R.id.Push_Notifications_Item);
		waitFor("the settings again", () -> shown() instanceof PushNotificationsFragment && view(R.id.main_progress_bar).getVisibility() != View.VISIBLE);
		assertFalse(((SwitchListItem) view(R.id.loove_sv)).getSwitch().isChecked());
		// The replies switch is still on, so turning one switch off left the other alone.
		assertTrue(((SwitchListItem) view(R.id.replies_sv)).getSwitch().isChecked());
	}

	@Test
	public void accountMenuRowsOpenTheirScreens() throws Exception {
		openAccountTab("menu");
		assertEquals(getString(R.string.my_account), text(R.id.header_tv));
		long me = AppConfig.getInstance().getUserId();
		tapRow(R.id.My_Channel_Item);
		// My Channel opens ChannelFragment with the signed-in user's id as its channel argument.
		assertEquals(me, waitForScreen(ChannelFragment.class).getArguments().getLong("com.quavilin.android.EXTRA_CHANNEL_ID"));
		back();
		// Each pair holds a menu row id and the fragment class it must open; waiting for
		// AccountFragment before every tap makes sure the previous back() has returned.
		Object[][] rows = {{R.id.My_Keepers_Item, KeepersFragment.class}, {R.id.Find_Friends_Item, FindFriendsFragment.class},
				{R.id.Invite_Friends_Item, MyFriendsFragment.class}, {R.id.Share_Settings_Item, ShareSettingsFragment.class}};
		for (Object[] row : rows) {
			waitForScreen(AccountFragment.class);
			tapRow((Integer) row[0]);
			waitForScreen(((Class<?>) row[1]).asSubclass(Fragment.class));
			back();
		}
		waitForScreen(AccountFragment.class);
	}

	@Test
	public void profileImageFromTheCameraIsUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with storage for the picture
		openAccountTab("icon");
		tapRow(R.id.Change_Profile_Item);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(getString(R.string.set_profile_image), shadowOf(menu).getTitle().toString());
		shadowOf(menu).clickOnItem(0); // take a picture
		settle();
		// The app starts the camera with an output Uri; nothing answers it here, so the test
		// writes the file at that path and returns RESULT_OK with no data.
		Intent camera = shadowOf(stack).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes the picture where it was asked to
		byte[] picture = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3, 4, 5};
		Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), picture);
		shadowOf(stack).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor("the changed message", () -> getString(R.string.profile_image_change_toast).equals(toast()));

		String icon = AppConfig.getInstance().getIconImageUrl();
		// The icon url carries the user id as a path segment, and fetching it must give back
		// exactly the written bytes.
		assertTrue(icon, icon.contains("/" + AppConfig.getInstance().getUserId() + "/"));
		assertArrayEquals(picture, fetch(icon));
	}

	// the camera's picture is also added to the device's image collection
	@Test
	public void backgroundImageFromTheCameraGoesToTheDevicesImages() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openAccountTab("bgcamera");
		tapRow(R.id.Change_Background_Item);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // take a picture
		settle();
		Intent camera = shadowOf(stack).getNextStartedActivity();
		String picture = "\u00ff\u00d8\u00ff\u00e0 a background";
		// ISO-8859-1 turns each char below 256 into one byte, so the same string serves as the
		// file content and as the one entry expected in the image collection.
		Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), picture.getBytes(StandardCharsets.ISO_8859_1));
		shadowOf(stack).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor("the changed message", () -> getString(R.string.background_image_change_toast).equals(toast()));
		// List.of(picture) allows exactly one entry, so a duplicate insert fails this check as
		// surely as a missing one.
		waitFor("the picture among the device's images", () -> mediaCollection(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).equals(List.of(picture)));
	}

	@Test
	public void settingsLinkOpensTheBackgroundImageMenu() throws Exception {
		openAccountTab("bglink");
		// The settings/bg-img link opens the same background menu as the row; its item 1 must
		// start an ACTION_PICK intent.
		openLink(tabs, "com.quavilin.android://settings/bg-img");
		settle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(getString(R.string.set_background_image), shadowOf(menu).getTitle().toString());
		shadowOf(menu).clickOnItem(1); // choose from gallery
		settle();
		assertEquals(Intent.ACTION_PICK, shadowOf(stack).getNextStartedActivity().getAction());
	}

	@Test
	public void contentSafetyFilterIsSavedAndPreselectedNextTime() throws Exception {
		openAccountTab("filter");
		tapRow(R.id.Content_Filter_Item);
		SingleSelectionFragment filter = waitForScreen(SingleSelectionFragment.class);
		assertEquals(getString(R.string.set_your_content_saftey_filter), text(R.id.title_tv));
		assertTrue(checked(1)); // the login reply's level 3, moderate
		tapChoice(2); // strict
		view(R.id.right_action_btn).performClick();
		waitFor("the saved message", () -> getString(R.string.your_content_safety_filter_information_has_been_saved).equals(toast()));
		// The server level is not the choice index: index 2 (strict) is stored as 2, index 1
		// matches level 3, and index 0 (none) is stored as 4, so the app maps choices to levels.
		assertEquals(2, server.contentFilter(me()));

		back();
		tapRow(R.id.Content_Filter_Item);
		waitFor("the filter screen again", () -> shown() instanceof SingleSelectionFragment && shown() != filter && shown().getView() != null);
		assertTrue(checked(2));
		tapChoice(0); // none
		view(R.id.right_action_btn).performClick();
		waitFor("the level none on the server", () -> server.contentFilter(me()) == 4);
	}

	@Test
	public void shareSettingsSwitchSurvivesReopening() throws Exception {
		openAccountTab("share");
		// The Facebook link is made on the server before the screens open, so the Facebook row has
		// settings to show.
		server.linkSocialAccount(me(), "facebook", "100200300", "Share Example");
		tapRow(R.id.Share_Settings_Item);
		waitForScreen(ShareSettingsFragment.class);
		tapRow(R.id.share_settings_facebook);
		waitFor("the Facebook settings", () -> shown() instanceof SocialSharingFragment && view(R.id.items_container).getVisibility() == View.VISIBLE);
		assertEquals(getString(R.string.facebook_settings), text(R.id.header_tv));
		CompoundButton pheedback = ((SwitchListItem) view(R.id.write_a_pheedback_sv)).getSwitch();
		assertTrue(pheedback.isChecked());
		pheedback.setChecked(false);
		settle();

		back();
		tapRow(R.id.share_settings_facebook);
		waitFor("the Facebook settings again", () -> shown() instanceof SocialSharingFragment && view(R.id.items_container).getVisibility() == View.VISIBLE);
		assertFalse(((SwitchListItem) view(R.id.write_a_pheedback_sv)).getSwitch().isChecked());
		// The other Facebook switch stays on, so the save touched only the switch turned off.
		assertTrue(((SwitchListItem) view(R.id.create_new_quavilin_sv)).getSwitch().isChecked());
	}

	@Test
	public void socialConnectShowsWhichNetworksAreLinked() throws Exception {
		openAccountTab("connect");
		server.linkSocialAccount(me(), "facebook", "100200301", "Connect Example");
		tapRow(R.id.Social_Connect_Item);
		waitForScreen(SocialConnectFragment.class);
		assertEquals(getString(R.string.social_connect), text(R.id.header_tv));
		waitFor("the link states", () -> view(R.id.share_settings_twitter).findViewById(R.id.tvLabel).isShown());
		assertEquals(getString(R.string.connected), ((TextView) view(R.id.share_settings_facebook).findViewById(R.id.tvLabel)).getText().toString());
		assertEquals(getString(R.string.not_connected), ((TextView) view(R.id.share_settings_twitter).findViewById(R.id.tvLabel)).getText().toString());

		// connecting Twitter: the app signs in to Twitter and the user approves in its page
		server.signInToTwitter("connect", "Connect Twitter", "");
		tapRow(R.id.share_settings_twitter);
		waitForScreen(SocialSharingFragment.class);
		signInToTwitterPage(stack);
		waitFor("the Twitter settings", () -> view(R.id.items_container).getVisibility() == View.VISIBLE);
		back();
		waitFor("Twitter linked", () -> shown() instanceof SocialConnectFragment
				&& getString(R.string.connected).equals(((TextView) view(R.id.share_settings_twitter).findViewById(R.id.tvLabel)).getText().toString()));
	}

	@Test
	public void aboutShowsVersionAndLegalPagesFromTheServer() throws Exception {
		// The server's terms hold no link, yet the loaded HTML must contain the textreading
		// privacy link, so the app adds it to the page.
		server.setCommonsPage("terms-of-use", "<p>Be kind. Read the Privacy Policy too.</p>");
		openAccountTab("about");
		tapRow(R.id.About_Item);
		waitForScreen(AboutFragment.class);
		// The version row joins appVersion and distName with a single space.
		assertEquals(AppConfig.appVersion + " " + AppConfig.distName,
				((TextView) view(R.id.item_version).findViewById(R.id.tvLabel)).getText().toString());
		tapRow(R.id.item_tos);
		TextReadingActivity reader = started(TextReadingActivity.class);
		assertEquals("Terms of Use", ((TextView) reader.findViewById(R.id.header_tv)).getText().toString());
		WebView web = (WebView) reader.findViewById(R.id.webview);
		waitFor("the terms", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Be kind."));
		assertTrue(html, html.contains("com.quavilin.android.textreading://privacy"));
	}

	@Test
	public void supportRowMailsTheSupportAddress() throws Exception {
		openAccountTab("support");
		tapRow(R.id.Support_Item);
		// The support row goes through LinkRouterActivity; the mail arrives wrapped in a chooser,
		// so the send intent is read from its EXTRA_INTENT.
		LinkRouterActivity router = routeStartedLink();
		Intent chooser = shadowOf(router).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The recipient list must be exactly the one support address from the app's string
		// resources.
		assertArrayEquals(new String[] {router.getString(R.string.support_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
