/*
 * Drives the sign-in, sign-up and onboarding screens under Robolectric against the test server
 * held in `server`, checking what the screens show and what the server recorded. Each test starts
 * from the launcher or the landing screen and acts as the user through clicks, touches and dialog
 * buttons. It follows the chain of screens by reading the intents each activity starts. The static
 * helpers at the end chain the onboarding steps: signUp gives the customize screen, toFriends and
 * toTimeline each move one screen further, and finishOnboarding returns the intent that opens the
 * tabs. Dialogs are found as the latest shown one, so each wait names the dialog already handled.
 */
package com.quavilin.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.facebook.Session;
import com.quavilin.android.activities.BuildYourTimeLineActivity;
import com.quavilin.android.activities.CustomizeChannelActivity;
import com.quavilin.android.activities.FacebookActivity;
import com.quavilin.android.activities.HPActivity;
import com.quavilin.android.activities.JoinActivity;
import com.quavilin.android.activities.MyFriendsActivity;
import com.quavilin.android.activities.SingleSelectionActivity;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.fragments.SingleSelectionFragment;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.views.NavigationBarView;
import com.quavilin.android.views.TimelineTutorialView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Version check, sign-in (e-mail, relogin key, Facebook, Twitter), sign-up and onboarding, session, log-out. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest extends AppTestBase {

	/**
	 * Runs after every test and puts the server's latest version back to 1.0, not forced, so a
	 * later test's launcher does not meet an update prompt that an earlier test raised.
	 */
	@After
	public void latestVersionAgain() {
		// The second argument picks a forced update: with true, the test below expects a dialog
		// that cannot be cancelled.
		server.setLatestVersion(1.0, false);
	}

	// ---- version check

	@Test
	public void newerVersionAsksForAnUpdate() throws Exception {
		// Version 2.0 forced: the launcher must show the non-cancelable prompt before anything
		// else.
		server.setLatestVersion(2.0, true);
		HPActivity hp = (HPActivity) startLauncher();
		AlertDialog forced = waitForDialog(null);
		assertEquals("New Quavilin version", shadowOf(forced).getTitle());
		assertFalse("a forced update cannot be dismissed", shadowOf(forced).isCancelable());
		// The positive button sends the user to the store page and finishes the launcher, checked
		// by the next two assertions.
		press(forced, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.quavilin.android", nextStarted().getData().toString());
		assertTrue(hp.isFinishing());

		// an optional update can be skipped; the login form follows and the next check waits six days
		Preferences.getInstance(hp).setLastTimeCheckedForUpdates(0);
		server.setLatestVersion(2.0, false);
		HPActivity again = (HPActivity) startLauncher();
		// Passes the forced dialog so the wait returns the new prompt, not the one already
		// handled.
		AlertDialog optional = waitForDialog(forced);
		press(optional, AlertDialog.BUTTON_NEGATIVE);
		// "Later" must start no activity; the landing screen stays and shows the login form.
		assertNull(shadowOf(app()).peekNextStartedActivity());
		assertFalse(again.isFinishing());
		// 5 * 86400000 ms is 432,000,000 ms, five days. Requiring the next check to lie more than
		// that past now leaves a day of slack under the six-day wait.
		assertTrue(Preferences.getInstance(again).getLastTimeCheckedForUpdates() > System.currentTimeMillis() + 5 * 86400000L);
		assertEquals(View.VISIBLE, again.findViewById(R.id.login_blak_frame).getVisibility());
	}

	// ---- automatic login

	@Test
	public void returningUserIsLoggedInWithTheStoredReloginKey() throws Exception {
		// The user signs in once with e-mail so a relogin key is stored for the launches below.
		server.createUser("Rita Example", "rita@example.com", "rita-pass", "rita");
		logIn("rita@example.com", "rita-pass");
		String firstToken = AppConfig.getInstance().getAccessToken();

		// A second launch with the stored key must go straight to the tabs, finishing the
		// launcher.
		HPActivity hp = (HPActivity) startLauncher();
		assertEquals(QuavilinTabsManager.class.getName(), awaitStarted("the tabs").getComponent().getClassName());
		assertTrue(hp.isFinishing());
		// The relogin gives a new access token. The server's token count of 1 shows the first
		// token was dropped, not kept beside the new one.
		assertNotEquals(firstToken, AppConfig.getInstance().getAccessToken());
		assertEquals("the old token was replaced", 1, server.account("rita@example.com").get("tokens"));

		// leaving the optional update prompt and coming back keeps the key, so "Later" logs in
		Preferences.getInstance(hp).setLastTimeCheckedForUpdates(0);
		server.setLatestVersion(2.0, false);
		startLauncher();
		AlertDialog prompt = waitForDialog(null);
		// Pausing and resuming the launcher while the prompt is up stands for the user leaving the
		// app and coming back.
		launcherController.pause().resume();
		press(prompt, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(QuavilinTabsManager.class.getName(), awaitStarted("the tabs").getComponent().getClassName());
		// Back to the current version so the next launch in this test shows no prompt.
		server.setLatestVersion(1.0, false);

		// a relogin key the server no longer accepts (account closed) leaves the login form
		server.setActive((Integer) server.account("rita@example.com").get("id"), false);
		HPActivity refused = (HPActivity) startLauncher();
		// The launcher signals the refusal by clearing the relogin key, and that is what the test
		// waits on. The form is then checked as visible and no screen started.
		waitFor("the login form", () -> Preferences.getInstance(refused).getReloginKey() == null);
		assertEquals(View.VISIBLE, refused.findViewById(R.id.login_blak_frame).getVisibility());
		assertNull(shadowOf(app()).peekNextStartedActivity());
	}

	// ---- log in with e-mail and password

	@Test
	public void logInWithEmailAndPasswordOpensTheTabs() throws Exception {
		// The returned id is compared with the logged-in user id after the successful login below.
		int id = server.createUser("Lena Example", "lena@example.com", "lena-pass", "lena");
		HPActivity hp = landing();
		// A wrong password must show the failure dialog and leave the landing screen open.
		submitLogin(hp, "lena@example.com", "not-her-pass");
		AlertDialog failed = waitForDialog(null);
		assertEquals(hp.getString(R.string.login_failed), shadowOf(failed).getTitle());
		assertEquals(hp.getString(R.string.incorect_email_or_password_please_try_again), shadowOf(failed).getMessage());
		assertFalse(hp.isFinishing());

		// After the failed try, the right password opens the tabs on the first tab and stores a
		// relogin key for the next launch.
		QuavilinTabsManager tabs = openTabs(logIn("lena@example.com", "lena-pass"));
		assertEquals(Long.valueOf(id), AppConfig.getInstance().getUserId());
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		assertNotNull(Preferences.getInstance(tabs).getReloginKey());
	}

	// ---- forgot password

	@Test
	public void forgotPasswordAsksTheServerForAResetLink() throws Exception {
		server.createUser("Fred Example", "fred@example.com", "fred-pass", "fred");
		HPActivity hp = landing();
		// Opens the e-mail form and types the address there, so the forgot-password panel can be
		// checked for copying it.
		hp.findViewById(R.id.open_email_login_btn).performClick();
		((EditText) hp.findViewById(R.id.email_et)).setText("fred@example.com");
		hp.findViewById(R.id.fogot_password__btn).performClick();
		EditText email = (EditText) hp.findViewById(R.id.forgot_password_email_adress_et);
		assertEquals(View.VISIBLE, hp.findViewById(R.id.forgot_password_session_fl).getVisibility());
		assertEquals("fred@example.com", email.getText().toString());

		// The Done key on the keyboard submits the reset request, with no separate button.
		email.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AlertDialog sent = waitForDialog(null);
		assertEquals(hp.getString(R.string.forgot_password_sent_title), shadowOf(sent).getTitle());
		// The server recorded exactly one reset request, for the address that was prefilled.
		assertEquals(List.of("fred@example.com"), server.passwordResetRequests());
		assertEquals("back to the login form", View.INVISIBLE, hp.findViewById(R.id.forgot_password_session_fl).getVisibility());

		// the server's own check of the address is shown
		hp.findViewById(R.id.fogot_password__btn).performClick();
		// The panel is reopened and given an address without @. The server's rejection text is
		// shown, and the request count stays at 1.
		email.setText("fred-at-example");
		email.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Waits for a dialog other than the earlier "sent" one, which may still be the latest.
		AlertDialog invalid = waitForDialog(sent);
		assertEquals("Invalid email", shadowOf(invalid).getMessage());
		assertEquals(1, server.passwordResetRequests().size());
	}

	// ---- log in with Facebook

	@Test
	public void logInWithFacebookOpensTheTabs() throws Exception {
		int id = server.createUser("Fay Example", "fay@example.com", "fay-pass", "fay");
		// Links a Facebook id to the account, so a Facebook login with that id finds this user.
		server.linkSocialAccount(id, "facebook", "100200300", "Fay Facebook");
		HPActivity hp = landing();

		// no Facebook account signed in on the device: Facebook's login fails, the landing screen stays
		touch(hp.findViewById(R.id.fbJoinBtn));
		// The touch starts the Facebook login. That screen is run over the landing screen from the
		// started intent.
		coverWith(hp, FacebookActivity.class, awaitStarted("the Facebook login"));
		// Idles so any follow-up of the failed login runs before checking that nothing was
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted());
		assertFalse(hp.isFinishing());

		// Now a Facebook account with the linked id is signed in on the device, so the same touch
		// logs in and opens the tabs.
		facebookSignedIn("fbtokenfay", "100200300", "Fay Facebook", "fay.fb", "fay@example.com");
		touch(hp.findViewById(R.id.fbJoinBtn));
		coverWith(hp, FacebookActivity.class, awaitStarted("the Facebook login"));
		assertEquals(QuavilinTabsManager.class.getName(), awaitStarted("the tabs").getComponent().getClassName());
		assertEquals(Long.valueOf(id), AppConfig.getInstance().getUserId());
		assertTrue(hp.isFinishing());
	}

	// ---- log in with Twitter

	@Test
	public void logInWithTwitterOpensTheTabs() throws Exception {
		int id = server.createUser("Tom Example", "tom@example.com", "tom-pass", "tom");
		// Creates a Twitter user with an empty bio and returns its numeric id. That id is linked
		// to the account as a string.
		long twitterId = server.signInToTwitter("tom_tw", "Tom Tweeter", "");
		server.linkSocialAccount(id, "twitter", String.valueOf(twitterId), "Tom Tweeter");

		HPActivity hp = landing();
		touch(hp.findViewById(R.id.twitJoinBtn));
		// Completes Twitter's sign-in page for the landing screen. The linked account then logs
		// in, and the Twitter token is kept.
		signInToTwitterPage(hp);
		assertEquals(QuavilinTabsManager.class.getName(), awaitStarted("the tabs").getComponent().getClassName());
		assertEquals(Long.valueOf(id), AppConfig.getInstance().getUserId());
		assertNotNull("the Twitter token is kept for sharing", Preferences.getInstance(hp).getTwitterAccessToken());
	}

	// ---- sign up with e-mail

	@Test
	public void signUpWithEmailCreatesTheAccount() throws Exception {
		server.createUser("Taken Example", "taken@example.com", "taken-pass", "taken");
		HPActivity hp = landing();
		// The e-mail join button finishes the landing screen and starts the join form.
		hp.findViewById(R.id.emailJoinBtn).performClick();
		assertTrue(hp.isFinishing());
		JoinActivity join = started(JoinActivity.class);
		// "short" has five characters, one below the six the app asks for. The message template's
		// "{0}" is filled with 6 in the expected text.
		fill(join, "Nina Newcomer", "@nina", "nina@example.com", "short");
		join.findViewById(R.id.btn_signup).performClick();
		AlertDialog tooShort = waitForDialog(null);
		assertEquals(join.getString(R.string.join_alert_invalid_password).replace("{0}", "6"), shadowOf(tooShort).getMessage());

		// "@taken" is the username of the user created first. The name clash is reported only
		// after the missing-picture prompt has been answered.
		fill(join, "Nina Newcomer", "@taken", "nina@example.com", "nina-pass");
		join.findViewById(R.id.btn_signup).performClick();
		AlertDialog noPicture = waitForDialog(tooShort);
		assertEquals(join.getString(R.string.join_default_image_alert_title), shadowOf(noPicture).getTitle());
		// "Choose image" opens the picture menu, whose first entry is taking a picture.
		press(noPicture, AlertDialog.BUTTON_POSITIVE);
		AlertDialog pictureMenu = waitForDialog(noPicture); // "Choose image" opens the picture menu
		assertEquals(join.getString(R.string.cmenu_set_profile_image), shadowOf(pictureMenu).getTitle());
		assertEquals(join.getString(R.string.take_a_picture), pictureMenu.getListView().getAdapter().getItem(0).toString());
		pictureMenu.dismiss();
		// Dismissing the menu and pressing sign-up again brings the no-picture prompt back.
		join.findViewById(R.id.btn_signup).performClick();
		noPicture = waitForDialog(pictureMenu);
		// The negative button goes on with the default picture, and the server then refuses the
		// taken username.
		press(noPicture, AlertDialog.BUTTON_NEGATIVE);
		AlertDialog taken = waitForDialog(noPicture);
		assertEquals(join.getString(R.string.api_error_username_exists), shadowOf(taken).getMessage());

		fill(join, "Nina Newcomer", "@nina", "nina@example.com", "nina-pass");
		join.findViewById(R.id.btn_signup).performClick();
		// A free username with the default picture creates the account and moves on to customizing
		// the channel.
		press(waitForDialog(taken), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(CustomizeChannelActivity.class.getName(), awaitStarted("the customize screen").getComponent().getClassName());
		Map<String, Object> account = server.account("nina@example.com");
		assertEquals("Nina Newcomer", account.get("full_name"));
		// The username was typed as "@nina", but the account's url is stored without the @.
		assertEquals("nina", account.get("url"));
		// The server keeps the id as Integer while the app keeps a Long, so the id is widened
		// before comparing.
		assertEquals(Long.valueOf((Integer) account.get("id")), AppConfig.getInstance().getUserId());
		assertNotNull(Preferences.getInstance(join).getReloginKey());
	}

	// ---- sign up through Twitter with its profile picture

	@Test
	public void signUpThroughTwitterTakesItsProfilePicture() throws Exception {
		// No account is linked to this Twitter user, so the Twitter sign-in leads to the join form
		// prefilled from Twitter instead of the tabs.
		server.signInToTwitter("tess_tw", "Tess Tweeter", "I tweet");
		HPActivity hp = landing();
		touch(hp.findViewById(R.id.twitJoinBtn));
		signInToTwitterPage(hp);
		JoinActivity join = started(JoinActivity.class);
		assertEquals("Tess Tweeter", ((EditText) join.findViewById(R.id.cet_name)).getText().toString());
		assertEquals("@tess_tw", ((EditText) join.findViewById(R.id.cet_username)).getText().toString());
		// The spinner hides when the Twitter picture upload ends. Signing up before that would
		// leave the default icon.
		waitFor("the picture upload", () -> join.findViewById(R.id.pp_spinner).getVisibility() != View.VISIBLE);

		((EditText) join.findViewById(R.id.cet_email)).setText("tess@example.com");
		((EditText) join.findViewById(R.id.cet_password)).setText("tess-pass");
		join.findViewById(R.id.btn_signup).performClick();
		CustomizeChannelActivity customize = started(CustomizeChannelActivity.class);
		Map<String, Object> account = server.account("tess@example.com");
		// A non-zero icon means the uploaded Twitter picture became the channel icon.
		assertNotEquals("the Twitter picture is the channel icon", 0, account.get("icon"));
		assertEquals(java.util.Set.of("twitter"), account.get("social"));
		// The icon URL carries the icon id between "_m" and a dot: an icon id of 7 gives "_m7.".
		assertTrue(AppConfig.getInstance().getIconImageUrl().contains("_m" + account.get("icon") + "."));
		assertEquals("I tweet", ((EditText) customize.findViewById(R.id.et_bio)).getText().toString());
		// The Twitter background uploads after the customize screen opens, so the test waits for a
		// non-zero bg.
		waitFor("the Twitter background upload", () -> !Integer.valueOf(0).equals(server.account("tess@example.com").get("bg")));
	}

	/**
	 * The Facebook account is signed in on the device but linked to no user, so the Facebook touch
	 * leads to a prefilled join form.
	 */
	@Test
	public void signUpThroughFacebookLinksTheAccountAndPostsThere() throws Exception {
		facebookSignedIn("fbtokenfelix", "100200400", "Felix Facebook", "felix.fb", "felix@example.com");
		HPActivity hp = landing();
		touch(hp.findViewById(R.id.fbJoinBtn));
		coverWith(hp, FacebookActivity.class, awaitStarted("the Facebook login"));
		JoinActivity join = started(JoinActivity.class);
		assertEquals("Felix Facebook", ((EditText) join.findViewById(R.id.cet_name)).getText().toString());
		assertEquals("felix@example.com", ((EditText) join.findViewById(R.id.cet_email)).getText().toString());
		// The name and e-mail come from Facebook. The username is left empty for the user to fill.
		assertEquals("no username is taken from Facebook", "", ((EditText) join.findViewById(R.id.cet_username)).getText().toString());
		CheckBox postToFacebook = (CheckBox) join.findViewById(R.id.cb_pmp);
		assertEquals(View.VISIBLE, postToFacebook.getVisibility());
		// Asks to post to Facebook. This makes sign-up request publishing rights first, and the
		// account is saved with share_pref true.
		postToFacebook.setChecked(true);
		((EditText) join.findViewById(R.id.cet_username)).setText("@felix");
		((EditText) join.findViewById(R.id.cet_password)).setText("felix-pass");
		// The profile picture area opens the picture menu, where the picture is imported from
		// Facebook. The test waits for its upload.
		join.findViewById(R.id.profile_wrapper).performClick();
		chooseInOpenMenu(join.getString(R.string.import_from_facebook));
		waitFor("the picture upload", () -> join.findViewById(R.id.pp_spinner).getVisibility() != View.VISIBLE);
		join.findViewById(R.id.btn_signup).performClick();

		// with "post my pheeds to Facebook", Facebook is asked for publishing first
		coverWith(join, FacebookActivity.class, awaitStarted("the Facebook screen"));
		// The active Facebook session must now include publish_actions, the right the checkbox
		// asked for.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		assertEquals(CustomizeChannelActivity.class.getName(), awaitStarted("the customize screen").getComponent().getClassName());
		Map<String, Object> account = server.account("felix@example.com");
		assertNotEquals("the Facebook picture is the channel icon", 0, account.get("icon"));
		assertEquals(java.util.Set.of("facebook"), account.get("social"));
		assertEquals(true, account.get("share_pref"));
	}

	// ---- customise channel

	@Test
	public void customiseChannelSavesBioAndRating() throws Exception {
		CustomizeChannelActivity customize = signUp("Cora Example", "cora");
		((EditText) customize.findViewById(R.id.et_bio)).setText("Cats & pheeds");
		// The rating row starts a selection screen for a result. That screen is built from the
		// same intent and driven directly.
		customize.findViewById(R.id.sb_rating).findViewById(R.id.root_view).performClick();
		ShadowActivity.IntentForResult rating = shadowOf(customize).getNextStartedActivityForResult();
		nextStarted();
		SingleSelectionActivity selection = Robolectric.buildActivity(SingleSelectionActivity.class, rating.intent).setup().get();
		ViewGroup choices = (ViewGroup) selection.findViewById(R.id.items_container_ll);
		// The fourth choice, at index 3, is saved on the server as rating 4.
		choices.getChildAt(3).performClick(); // R Restricted
		((NavigationBarView) selection.findViewById(R.id.navigation_bar)).getBackButton().performClick();
		assertTrue(selection.isFinishing());
		shadowOf(customize).receiveResult(rating.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());

		next(customize);
		// Next with no background chosen asks about the default background. Declining moves on to
		// the friends screen.
		AlertDialog noBackground = waitForDialog(null);
		assertEquals(customize.getString(R.string.join_default_bgimage_alert_title), shadowOf(noBackground).getTitle());
		press(noBackground, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(MyFriendsActivity.class.getName(), awaitStarted("the friends screen").getComponent().getClassName());
		Map<String, Object> account = server.account("cora@example.com");
		// Bio and rating are on the server only after Next, so they are checked once the friends
		// screen has started.
		assertEquals("Cats & pheeds", account.get("bio"));
		assertEquals(4, account.get("rating"));
	}

	// ---- my friends (onboarding)

	@Test
	public void myFriendsInvitesPhoneContactsAndFacebookFriendsThenBuildsTheTimeline() throws Exception {
		addressBook(new Object[] {1L, "Dave", "dave@example.com"});
		CustomizeChannelActivity customize = signUp("Mia Example", "mia");
		int me = me();
		// A Facebook account is signed in on the device with id 700000, and the server lists two
		// Facebook friends for it.
		facebookSignedIn("miaFacebookToken", "700000", "Mia F", "mia.fb", "mia@example.com");
		// Friends are given as id and name pairs after the network and the owner's id.
		server.setSocialFriends("facebook", "700000", "700001", "Sam F", "700002", "Tia F");
		next(customize);
		press(waitForDialog(null), AlertDialog.BUTTON_NEGATIVE);
		MyFriendsActivity friends = started(MyFriendsActivity.class);
		ListView list = (ListView) friends.findViewById(R.id.lv_friends);
		// The rows are found by their tags. The phone-contacts row asks a question first, and the
		// positive answer loads the address book.
		list.performItemClick(list.findViewWithTag("com.quavilin.android.TAG_PHONE_CONTACTS"), 0, 0);
		press(waitForDialog(null), AlertDialog.BUTTON_POSITIVE);
		waitFor("the address book", () -> rowNamed(list, "Dave") != null);
		// Taps the row's url text, or the nearest clickable view around it, to pick Dave.
		tap(rowNamed(list, "Dave").findViewById(R.id.tv_url));

		// no open Facebook session: Facebook's login, for the account signed in on the device, links it and lists the friends
		list.performItemClick(list.findViewWithTag("com.quavilin.android.TAG_FB_CONTACTS"), 1, 1);
		// No Facebook session is open yet, so choosing Facebook friends starts Facebook's login
		// first.
		coverWith(friends, FacebookActivity.class, awaitStarted(FacebookActivity.class));
		waitFor("the Facebook friends", () -> rowNamed(list, "Sam F") != null && rowNamed(list, "Tia F") != null);
		tap(rowNamed(list, "Sam F").findViewById(R.id.tv_url));
		tap(rowNamed(list, "Tia F").findViewById(R.id.tv_url));
		next(friends);
		waitFor("the invitation", () -> server.invitations().contains(me + ">dave@example.com"));
		assertEquals(BuildYourTimeLineActivity.class.getName(), awaitStarted("the featured channels screen").getComponent().getClassName());
	}

	// ---- build your timeline

	@Test
	public void buildYourTimelineSubscribesToFeaturedChannelsAndOpensTheTabs() throws Exception {
		int star = server.createUser("Star Example", "star@example.com", "star-pass", "star");
		// Only featured users are listed on the build-your-timeline screen, so the channel to
		// subscribe to is made featured.
		server.setFeatured(star, true);
		CustomizeChannelActivity customize = signUp("Bea Example", "bea");
		MyFriendsActivity friends = toFriends(customize);
		BuildYourTimeLineActivity build = toTimeline(friends);
		ListView list = (ListView) build.findViewById(R.id.friends_lv);
		waitFor("the featured channels", () -> rowNamed(list, "Star Example") != null);
		rowNamed(list, "Star Example").findViewById(R.id.subBtn).performClick();
		// The subscription list must hold exactly the featured user's id after tapping its
		// subscribe button.
		waitFor("the subscription", () -> server.account("bea@example.com").get("subscriptions").equals(List.of(star)));

		next(build);
		// Next opens the tabs. Idling then delivers the join-finished broadcast, which closes all
		// three onboarding screens.
		assertEquals(QuavilinTabsManager.class.getName(), nextStarted().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(build.isFinishing());
		assertTrue("ACTION_JOIN_FINISHED closes the onboarding screens", customize.isFinishing() && friends.isFinishing());
	}

	// ---- first-run tutorial

	@Test
	public void tutorialShowsOnceAfterJoining() throws Exception {
		QuavilinTabsManager tabs = openTabs(finishOnboarding(signUp("Tia Example", "tia")));
		// Moves the main looper 250 ms on, so delayed work has run before the window is searched
		// for the tutorial.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		TimelineTutorialView tutorial = find(tabs.getWindow().getDecorView(), TimelineTutorialView.class);
		assertNotNull("the tutorial is over the tabs", tutorial);
		// Skip removes the tutorial from the window once the looper has idled.
		tutorial.findViewById(R.id.skip_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(find(tabs.getWindow().getDecorView(), TimelineTutorialView.class));

		// The tabs are torn down so the relaunch below builds a fresh tabs screen.
		tabsController.pause().stop().destroy();
		startLauncher(); // still logged in: the launcher opens the tabs again
		QuavilinTabsManager again = openTabs(awaitStarted("the tabs"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		// After the same wait, the second tabs screen has no tutorial.
		assertNull("only once", find(again.getWindow().getDecorView(), TimelineTutorialView.class));
	}

	// ---- session renewal

	@Test
	public void expiredTokenIsRenewedAndTheRequestRetried() throws Exception {
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("rene");
		String oldToken = AppConfig.getInstance().getAccessToken();
		// Expiring the user's tokens makes the next request fail until a new token is got.
		server.expireTokens(me());
		Activity account = showTab(tabs, 4);
		// Opening the rating screen needs a request. It shows only after the token has been
		// renewed and the request retried.
		tapRow(account, R.id.Rating_Item);
		waitFor("the rating screen", () -> current(account) instanceof SingleSelectionFragment);
		assertNotEquals(oldToken, AppConfig.getInstance().getAccessToken());
		// The count of 1 shows the expired token was replaced, not added to.
		assertEquals(1, server.account("rene@example.com").get("tokens"));
		assertFalse(tabs.isFinishing());
	}

	@Test
	public void failedRenewalLogsOut() throws Exception {
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("olaf");
		int id = me();
		// With the tokens expired and the account off, the renewal itself is refused.
		server.expireTokens(id);
		server.setActive(id, false);
		Activity account = showTab(tabs, 4);
		tapRow(account, R.id.Rating_Item);
		Intent hp = awaitStarted("the login screen");
		assertEquals(HPActivity.class.getName(), hp.getComponent().getClassName());
		// The launcher is started with the from-logout extra, and the tabs screen finishes.
		assertTrue(hp.getBooleanExtra("com.quavilin.android.EXTRA_FROM_LOGOUT", false));
		assertTrue(tabs.isFinishing());
	}

	// ---- log out (a new user: sign up, log out, log in again)

	@Test
	public void newUserLogsOutAndLogsInAgain() throws Exception {
		QuavilinTabsManager tabs = openTabs(finishOnboarding(signUp("Lou Example", "lou")));
		Activity account = showTab(tabs, 4);
		// Logout asks first. Confirming opens the landing screen and ends the tabs.
		tapRow(account, R.id.Logout_Item);
		press(waitForDialog(null), AlertDialog.BUTTON_POSITIVE);
		HPActivity hp = started(HPActivity.class);
		assertTrue(tabs.isFinishing());
		// The server drops the tokens after the landing screen shows, so the test waits for the
		// count to reach 0.
		waitFor("the server log-out", () -> server.account("lou@example.com").get("tokens").equals(0));
		assertNull(Preferences.getInstance(hp).getReloginKey());
		assertNull(AppConfig.getInstance().getAccessToken());
		assertEquals(View.VISIBLE, hp.findViewById(R.id.login_blak_frame).getVisibility());

		// Logging in again with the password that signUp built, "lou-pass", returns to the first
		// tab as the same user id.
		QuavilinTabsManager again = openTabs(logIn("lou@example.com", "lou-pass"));
		assertEquals(0, again.getTabHost().getCurrentTab());
		assertEquals(server.account("lou@example.com").get("id"), me());
	}

	// ---- abandon sign-up

	@Test
	public void backDuringSignUpAbandonsIt() throws Exception {
		HPActivity hp = landing();
		hp.findViewById(R.id.emailJoinBtn).performClick();
		JoinActivity join = started(JoinActivity.class);
		// Back on the join form asks to quit. Confirming closes it and reopens the landing screen
		// marked as coming from logout.
		join.onBackPressed();
		press(waitForDialog(null), AlertDialog.BUTTON_POSITIVE);
		assertTrue(join.isFinishing());
		assertTrue(started(HPActivity.class).getIntent().getBooleanExtra("com.quavilin.android.EXTRA_FROM_LOGOUT", false));

		CustomizeChannelActivity customize = signUp("Quinn Example", "quinn");
		// Back on the customize screen, after the account exists, asks whether to quit the join.
		customize.onBackPressed();
		AlertDialog quit = waitForDialog(null);
		assertEquals(customize.getString(R.string.join_quit_title), shadowOf(quit).getTitle());
		press(quit, AlertDialog.BUTTON_POSITIVE);
		HPActivity back = started(HPActivity.class);
		// Quitting logs the new account out on the server and clears the relogin key.
		waitFor("the server log-out", () -> server.account("quinn@example.com").get("tokens").equals(0));
		assertNull(Preferences.getInstance(back).getReloginKey());
		// The landing screen shows the login form uncovered.
		assertEquals(View.GONE, back.findViewById(R.id.login_cover).getVisibility());
		assertEquals(View.VISIBLE, back.findViewById(R.id.login_blak_frame).getVisibility());
	}

	// ---- helpers: the device's and the user's part

	/** Waits for a dialog other than {@code previous} and returns it. */
	static AlertDialog waitForDialog(AlertDialog previous) {
		// Accepts the latest dialog only when it exists, differs from previous and is showing.
		// With null, any shown dialog passes. Passing the dialog just handled keeps the wait from
		// returning it again while it is still the latest.
		waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
				&& ShadowDialog.getLatestDialog().isShowing());
		// The cast holds only for AlertDialogs. Every caller expects one.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the button posted, so callers can check its effects
		// right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The Facebook and Twitter buttons act on a finger's touch, not on a click. */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// A down and an up event 10 ms apart, at point (1, 1), make up one tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
		// Moving the clock 60 ms on lets work posted with a short delay by the touch handlers run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
	}

	/** Taps a view where the user's finger lands: the innermost enclosing view that takes clicks. */
	static void tap(View v) {
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		// The view itself is clicked when it has a listener. Otherwise the first ancestor that has
		// one is clicked.
		v.performClick();
	}

	/**
	 * Taps the Next button of the screen's navigation bar.
	 */
	static void next(Activity a) {
		((NavigationBarView) a.findViewById(R.id.navigation_bar)).getNextButton().performClick();
	}

	/**
	 * Sets all four join form fields. The username is passed as typed, with its leading @.
	 */
	static void fill(JoinActivity join, String name, String username, String email, String password) {
		((EditText) join.findViewById(R.id.cet_name)).setText(name);
		((EditText) join.findViewById(R.id.cet_username)).setText(username);
		((EditText) join.findViewById(R.id.cet_email)).setText(email);
		((EditText) join.findViewById(R.id.cet_password)).setText(password);
	}

	/** Sign-up with e-mail from the landing screen, with the default picture: returns the customize screen. */
	static CustomizeChannelActivity signUp(String name, String username) throws Exception {
		// landing() gives the landing screen, whose e-mail join button starts the join form.
		landing().findViewById(R.id.emailJoinBtn).performClick();
		JoinActivity join = started(JoinActivity.class);
		fill(join, name, "@" + username, username + "@example.com", username + "-pass");
		join.findViewById(R.id.btn_signup).performClick();
		// The negative answer to the no-picture prompt keeps the default picture.
		press(waitForDialog(null), AlertDialog.BUTTON_NEGATIVE);
		return started(CustomizeChannelActivity.class);
	}

	static MyFriendsActivity toFriends(CustomizeChannelActivity customize) {
		// Notes the latest dialog before Next, so the wait below returns only the
		// default-background prompt.
		AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
		next(customize);
		// Declining the background prompt goes on to the friends screen.
		press(waitForDialog(before), AlertDialog.BUTTON_NEGATIVE);
		return started(MyFriendsActivity.class);
	}

	static BuildYourTimeLineActivity toTimeline(MyFriendsActivity friends) {
		// The dialog that was latest before Next is kept, as in toFriends, for the same reason.
		AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
		next(friends);
		press(waitForDialog(before), AlertDialog.BUTTON_POSITIVE); // skip inviting
		return started(BuildYourTimeLineActivity.class);
	}

	/** Customize, friends and featured channels with nothing chosen: returns the intent that opens the tabs. */
	static Intent finishOnboarding(CustomizeChannelActivity customize) {
		// Runs both steps with nothing picked, then Next on the featured channels screen, which
		// starts the tabs.
		BuildYourTimeLineActivity build = toTimeline(toFriends(customize));
		next(build);
		// The caller gets the tabs intent unconsumed, so it can build the tabs screen from it.
		return nextStarted();
	}
}
