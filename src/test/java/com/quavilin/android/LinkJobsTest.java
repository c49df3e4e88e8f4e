/*
 * Drives the logged-in app through incoming links: app-scheme and web links to channels and posts,
 * page links that switch tabs, and legal text links. It also covers the rate-the-app prompt and
 * @-mention suggestions. Every test first logs in a new user with logInNewUserAndOpenTabs and then
 * waits for the screen or server state the link or click should produce. The rate prompt tests
 * write the login counters in Preferences before logging in, which decides whether the prompt
 * appears. The static users counter makes the emails and usernames that tests create on the server
 * differ from test to test.
 */
package com.quavilin.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavilin.android.activities.CreateNewQuavilinActivity;
import com.quavilin.android.activities.TextReadingActivity;
import com.quavilin.android.activities.tabs.FragmentStackActivity;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.fragments.ChannelFragment;
import com.quavilin.android.fragments.TimelineFragment;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.views.RateAppView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** App links, web links, legal texts, rating the app and the remote helper service. */
@RunWith(RobolectricTestRunner.class)
public class LinkJobsTest extends AppTestBase {

	/**
	 * JUnit makes a new instance for each test method, so the counter is static to keep its value;
	 * each test pre-increments it, giving names such as linker1 and webber2.
	 */
	private static int users;

	@Test
	public void anAppLinkToAChannelOpensThatChannelInTheTabs() throws Exception {
		int n = ++users;
		int bob = server.createUser("Bob Linked", "boblink" + n + "@example.com", "bob-pass", "boblink" + n);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("linker" + n);

		// The app link is built from the fixed prefix 9, the id the server returned for the new
		// user and that user's username; the channel must show both the name and @username.
		assertChannelShown(openLink(tabs, "com.quavilin.android://9/" + bob + "/boblink" + n), "Bob Linked", "boblink" + n);
	}

	@Test
	public void aWebLinkToAChannelOpensThatChannelByItsName() throws Exception {
		int n = ++users;
		server.createUser("Bob Web", "bobweb" + n + "@example.com", "bob-pass", "bobweb" + n);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("webber" + n);

		// Only the username is in this web link's path, so the channel has to be found by name
		// rather than by id.
		assertChannelShown(openLink(tabs, "https://site.example/bobweb" + n), "Bob Web", "bobweb" + n);
	}

	@Test
	public void aLegalTextLinkShowsThePageWithLinksToTheOtherTexts() throws Exception {
		logInNewUserAndOpenTabs("reader" + ++users);
		// The page body is set before the link is opened; the assertions below expect the plain
		// mention of Terms of Use in it to come back as an app-scheme link in bold.
		server.setCommonsPage("privacy", "<p>Our privacy rules. See also the Terms of Use.</p>");

		TextReadingActivity reader = (TextReadingActivity) openLink("com.quavilin.android.textreading://open/Privacy Policy");
		WebView web = reader.findViewById(R.id.webview);
		// The page text arrives later, so the test polls the WebView shadow until
		// loadDataWithBaseURL has been called.
		waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("Privacy Policy", ((com.quavilin.android.views.NavigationBarView) reader.findViewById(R.id.navigation_bar)).getTitle().getText().toString());
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Our privacy rules.")
				&& html.contains("<a href='com.quavilin.android.textreading://terms-of-use'><b>Terms of Use</b></a>"));

		// the link in the page opens the other text
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "com.quavilin.android.textreading://terms-of-use"));
		// shouldOverrideUrlLoading returning true means the client took the link itself; the
		// queued intent shows it did so by starting another TextReadingActivity with the link as
		// its data.
		Intent next = shadowOf(reader).getNextStartedActivity();
		assertEquals(TextReadingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.quavilin.android.textreading://terms-of-use", next.getDataString());
	}

	@Test
	public void afterTheFifthLoginTwoDaysOnTheRatePromptSendsTheFeedback() throws Exception {
		// the fifth login was more than 48 hours ago
		Preferences prefs = Preferences.getInstance(RuntimeEnvironment.getApplication());
		// Five logins, with the first timestamp 49 hours back, puts both counters past what the
		// test name describes, so this login shows the prompt.
		prefs.setLoginCount(5);
		// 49 * 3600 * 1000L is 176,400,000 ms, one hour past a 48-hour wait; the long factor makes
		// the product a long.
		prefs.setLoginFirstTimestamp(System.currentTimeMillis() - 49 * 3600 * 1000L);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("rater" + ++users);
		// Read right after login, so this is the rater's id that the stored feedback must carry.
		int rater = me();

		RateAppView prompt = findRateView(tabs);
		assertNotNull("the rate prompt", prompt);
		((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(2);
		prompt.findViewById(R.id.btnRate).performClick();
		// Advancing the main looper clock by a second runs the delayed UI work that follows the
		// click before the button is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After a two-star rating the first click does not close the prompt; the button turns into
		// a submit button and the description has to be sent with a second click.
		assertEquals(tabs.getString(R.string.rate_btn_submit), ((TextView) prompt.findViewById(R.id.btnRate)).getText().toString());
		// Focusing the description moves it up and hides the stars
		assertTrue(prompt.findViewById(R.id.etDescription).requestFocus());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, prompt.findViewById(R.id.ratingBar).getVisibility());
		((EditText) prompt.findViewById(R.id.etDescription)).setText("Needs dark mode");
		prompt.findViewById(R.id.btnRate).performClick();

		waitFor("the prompt to close", () -> findRateView(tabs) == null);
		// The newest entry is taken because the server's feedback list can already hold entries
		// from before this test.
		Map<String, Object> feedback = server.feedback().get(server.feedback().size() - 1);
		assertEquals(rater, ((Number) feedback.get("user_id")).intValue());
		assertEquals(2, ((Number) feedback.get("score")).intValue());
		assertEquals("Needs dark mode", feedback.get("description"));
		// The flag is set once feedback is sent; the relaunch below then expects no prompt.
		assertTrue(prefs.isRatingIntroduced());

		// Back leaves the app; a new launch in the same process shows no prompt
		tabActivity(tabs).onBackPressed();
		assertTrue(tabs.isFinishing());
		// leaveApp and startLauncher restart the app in the same process, and awaitStarted waits
		// until the launcher has handed over to the tabs.
		leaveApp();
		startLauncher();
		assertNull(findRateView(openTabs(awaitStarted("the tabs to open"))));
	}

	@Test
	public void typingAtAndANameOffersTheMatchingSubscribedUsers() throws Exception {
		int n = ++users;
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("mentioner" + n);
		int me = me();
		server.subscribe(me, server.createUser("Bob Mention", "bobm" + n + "@example.com", "bob-pass", "bobm" + n));
		server.subscribe(me, server.createUser("Carl Other", "carl" + n + "@example.com", "carl-pass", "carl" + n));

		CreateNewQuavilinActivity create = tapCreateTab(tabs);
		// Running the queued main-looper work lets the create screen finish setting up before any
		// text is typed.
		shadowOf(Looper.getMainLooper()).idle();
		EditText text = create.findViewById(R.id.create_new_quavilin_et);
		// Characters are appended one by one, as typing would, so the screen sees every step of
		// the text and not just the final "Hi @bo".
		for (char c : "Hi @bo".toCharArray()) {
			text.getText().append(c);
		}

		ListView offers = create.findViewById(R.id.auto_complete_lv);
		waitFor("the mention offers", () -> offers.getAdapter() != null && offers.getAdapter().getCount() > 0);
		assertTrue(create.findViewById(R.id.auto_complete_frame).isShown());
		// Of the two subscribed users only the first has "bo" in its name or username, so exactly
		// one offer is expected.
		assertEquals(1, offers.getAdapter().getCount());
		String offered = texts(offers.getAdapter().getView(0, null, offers));
		assertTrue(offered, offered.contains("Bob Mention") && offered.contains("bobm" + n));
	}

	@Test
	public void pageLinksSwitchTabsAndUnknownLinksGoHome() throws Exception {
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("pager" + ++users);

		// In the tab host, notifications is index 3, search 1 and home 0; a link the app does not
		// recognise lands on home.
		openLink(tabs, "com.quavilin.android://notifications");
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		openLink(tabs, "com.quavilin.android://search");
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		openLink(tabs, "com.quavilin.android://no-such-page");
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		// Switching to search first makes each following home check mean something, since a test
		// that was already on home would pass anyway.
		openLink(tabs, "com.quavilin.android://search");
		// A number with nothing after it also ends on home.
		openLink(tabs, "com.quavilin.android://99");
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		// Links with a missing or non-numeric part go home too, instead of closing the app.
		for (String broken : new String[] {"9/not-a-number", "settings", "12/x", "21/1"}) {
			openLink(tabs, "com.quavilin.android://search");
			openLink(tabs, "com.quavilin.android://" + broken);
			// The broken link is the assertion message, so a failure names the link that did not
			// go home.
			assertEquals(broken, 0, tabs.getTabHost().getCurrentTab());
		}
	}

	@Test
	public void aWebLinkToAPostOpensThatPost() throws Exception {
		int n = ++users;
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("postlinker" + n);
		int bob = server.createUser("Bob Poster", "bobpost" + n + "@example.com", "bob-pass", "bobpost" + n);
		// The post id returned by the server becomes the last part of the web link path /p/<id>.
		int post = server.addTextPost(bob, "Bob's shared post");

		// openLink returns the activity that is current after the link is handled; here it is the
		// tab whose fragment stack must show the post in a timeline.
		FragmentStackActivity tab = (FragmentStackActivity) openLink(tabs, "https://beta.example/p/" + post);
		waitFor("the post", () -> tab.currentFragment instanceof TimelineFragment && texts(tab.currentFragment.getView()).contains("Bob's shared post"));
	}

	@Test
	public void theRatePromptAsksForStarsAndFiveStarsGoToTheMarket() throws Exception {
		Preferences prefs = Preferences.getInstance(RuntimeEnvironment.getApplication());
		prefs.setLoginCount(5);
		prefs.setLoginFirstTimestamp(System.currentTimeMillis() - 49 * 3600 * 1000L);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("starrer" + ++users);
		RateAppView prompt = findRateView(tabs);
		// The feedback count is recorded before any click, so the later checks can require exactly
		// one new entry.
		int stored = server.feedback().size();

		// Clicking with no stars set shows an alert and sends nothing, which the unchanged count
		// confirms.
		prompt.findViewById(R.id.btnRate).performClick();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(tabs.getString(R.string.alert_no_stars), shadowOf(alert).getMessage().toString());
		assertEquals(stored, server.feedback().size());

		((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(5);
		prompt.findViewById(R.id.btnRate).performClick();
		// Five stars close the prompt at once and open the store page for the package through a
		// market link; the feedback still reaches the server shortly after.
		assertNull(findRateView(tabs));
		assertEquals("market://details?id=com.quavilin.android", shadowOf(tabs).getNextStartedActivity().getDataString());
		waitFor("the feedback", () -> server.feedback().size() == stored + 1);
		// Index stored is the first entry added after the count was taken.
		assertEquals(5, ((Number) server.feedback().get(stored).get("score")).intValue());
	}

	@Test
	public void theRatePromptWaitsTwoDaysAfterTheFifthLogin() throws Exception {
		Preferences prefs = Preferences.getInstance(RuntimeEnvironment.getApplication());
		// Four earlier logins make this login the fifth; the first-login timestamp must then be
		// set to now and the prompt must stay hidden.
		prefs.setLoginCount(4);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("waiter" + ++users);
		assertNull(findRateView(tabs));
		long fifth = prefs.getLoginFirstTimestamp();
		// Less than 60,000 ms, one minute, shows the timestamp was written during this login.
		assertTrue(System.currentTimeMillis() - fifth < 60000);

		// opening the app again (it logs in with the stored session) within the 48 hours still shows no prompt
		prefs.setLoginFirstTimestamp(System.currentTimeMillis() - 47 * 3600 * 1000L);
		startLauncher();
		tabs = openTabs(awaitStarted("the tabs to open"));
		assertNull(findRateView(tabs));
		// The relaunch counts as the sixth login, so logging in with the stored session also
		// raises the counter.
		assertEquals(6, prefs.getLoginCount());
	}

	// ---- helpers

	/**
	 * The link went to WakeAppService: it ran, and the tabs (not the WakeAppReceiver, which would restart the app)
	 * show the channel in the current tab.
	 */
	private void assertChannelShown(Activity current, String name, String username) {
		FragmentStackActivity tab = (FragmentStackActivity) current;
		// The channel loads after the link is handled, so the test polls until the current
		// fragment is a channel screen showing the expected name.
		waitFor("the channel", () -> tab.currentFragment instanceof ChannelFragment && texts(tab.currentFragment.getView()).contains(name));
		assertTrue(texts(tab.currentFragment.getView()).contains("@" + username));
		assertNull(nextStarted());
	}

	private static RateAppView findRateView(QuavilinTabsManager tabs) {
		// The whole window content view is searched, so a null result means no prompt is shown
		// anywhere on the tabs screen.
		return find(tabs.findViewById(android.R.id.content), RateAppView.class);
	}
}
