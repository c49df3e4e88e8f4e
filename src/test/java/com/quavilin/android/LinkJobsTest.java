package com.quavilin.android;

import static com.quavilin.android.NotificationJobsTest.startService;
import static com.quavilin.android.NotificationJobsTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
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
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.views.RateAppView;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 13: app links, web links, legal texts, rating the app and the remote helper service (J71–J75). */
@RunWith(RobolectricTestRunner.class)
public class LinkJobsTest extends AppTestBase {

	private static int users;

	@After
	public void closeWindows() {
		leaveApp();
		NotificationJobsTest.closeAllWindows();
	}

	@Test
	public void j71_anAppLinkToAChannelOpensThatChannelInTheTabs() throws Exception {
		int n = ++users;
		int bob = server.createUser("Bob Linked", "boblink" + n + "@example.com", "bob-pass", "boblink" + n);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("linker" + n);

		openLink("com.quavilin.android://9/" + bob + "/boblink" + n);
		assertChannelShown(tabs, "Bob Linked", "boblink" + n);
	}

	@Test
	public void j72_aWebLinkToAChannelOpensThatChannelByItsName() throws Exception {
		int n = ++users;
		server.createUser("Bob Web", "bobweb" + n + "@example.com", "bob-pass", "bobweb" + n);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("webber" + n);

		openLink("https://site.example/bobweb" + n);
		assertChannelShown(tabs, "Bob Web", "bobweb" + n);
	}

	@Test
	public void j73_aLegalTextLinkShowsThePageWithLinksToTheOtherTexts() throws Exception {
		logInNewUserAndOpenTabs("reader" + ++users);
		server.setCommonsPage("privacy", "<p>Our privacy rules. See also the Terms of Use.</p>");

		TextReadingActivity reader = (TextReadingActivity) openLink("com.quavilin.android.textreading://open/Privacy Policy");
		WebView web = reader.findViewById(R.id.webview);
		waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("Privacy Policy", ((com.quavilin.android.views.NavigationBarView) reader.findViewById(R.id.navigation_bar)).getTitle().getText().toString());
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Our privacy rules.")
				&& html.contains("<a href='com.quavilin.android.textreading://terms-of-use'><b>Terms of Use</b></a>"));

		// the link in the page opens the other text
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "com.quavilin.android.textreading://terms-of-use"));
		Intent next = shadowOf(reader).getNextStartedActivity();
		assertEquals(TextReadingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.quavilin.android.textreading://terms-of-use", next.getDataString());
	}

	@Test
	public void j74_afterTheFifthLoginTwoDaysOnTheRatePromptSendsTheFeedback() throws Exception {
		// the fifth login was more than 48 hours ago
		Preferences prefs = Preferences.getInstance(RuntimeEnvironment.getApplication());
		prefs.setLoginCount(5);
		prefs.setLoginFirstTimestamp(System.currentTimeMillis() - 49 * 3600 * 1000L);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("rater" + ++users);
		int rater = AppConfig.getInstance().getUserId().intValue();

		RateAppView prompt = findRateView(tabs);
		assertNotNull("the rate prompt", prompt);
		((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(3);
		prompt.findViewById(R.id.btnRate).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(tabs.getString(R.string.rate_btn_submit), ((TextView) prompt.findViewById(R.id.btnRate)).getText().toString());
		((EditText) prompt.findViewById(R.id.etDescription)).setText("Needs dark mode");
		prompt.findViewById(R.id.btnRate).performClick();

		waitFor("the prompt to close", () -> findRateView(tabs) == null);
		Map<String, Object> feedback = server.feedback().get(server.feedback().size() - 1);
		assertEquals(rater, ((Number) feedback.get("user_id")).intValue());
		assertEquals(3, ((Number) feedback.get("score")).intValue());
		assertEquals("Needs dark mode", feedback.get("description"));
		assertTrue(prefs.isRatingIntroduced());
	}

	@Test
	public void j75_typingAtAndANameOffersTheMatchingSubscribedUsers() throws Exception {
		int n = ++users;
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("mentioner" + n);
		int me = AppConfig.getInstance().getUserId().intValue();
		server.subscribe(me, server.createUser("Bob Mention", "bobm" + n + "@example.com", "bob-pass", "bobm" + n));
		server.subscribe(me, server.createUser("Carl Other", "carl" + n + "@example.com", "carl-pass", "carl" + n));

		tabs.getTabHost().getTabWidget().getChildAt(2).performClick();
		Intent createIntent = shadowOf(tabs).getNextStartedActivityForResult().intent;
		CreateNewQuavilinActivity create = Robolectric.buildActivity(CreateNewQuavilinActivity.class, createIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		EditText text = create.findViewById(R.id.create_new_quavilin_et);
		for (char c : "Hi @bo".toCharArray()) {
			text.getText().append(c);
		}

		ListView offers = create.findViewById(R.id.auto_complete_lv);
		waitFor("the mention offers", () -> offers.getAdapter() != null && offers.getAdapter().getCount() > 0);
		assertTrue(create.findViewById(R.id.auto_complete_frame).isShown());
		assertEquals(1, offers.getAdapter().getCount());
		String offered = texts(offers.getAdapter().getView(0, null, offers));
		assertTrue(offered, offered.contains("Bob Mention") && offered.contains("bobm" + n));
	}

	@Test
	public void j71_pageLinksSwitchTabsAndUnknownLinksGoHome() throws Exception {
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("pager" + ++users);

		openLink("com.quavilin.android://notifications");
		startService(WakeAppService.class);
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		openLink("com.quavilin.android://search");
		startService(WakeAppService.class);
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		openLink("com.quavilin.android://no-such-page");
		startService(WakeAppService.class);
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		openLink("com.quavilin.android://search");
		startService(WakeAppService.class);
		openLink("com.quavilin.android://99");
		startService(WakeAppService.class);
		assertEquals(0, tabs.getTabHost().getCurrentTab());
	}

	@Test
	public void j72_aWebLinkToAPostOpensThatPost() throws Exception {
		int n = ++users;
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("postlinker" + n);
		int bob = server.createUser("Bob Poster", "bobpost" + n + "@example.com", "bob-pass", "bobpost" + n);
		int post = server.addTextPost(bob, "Bob's shared post");

		openLink("https://beta.example/p/" + post);
		startService(WakeAppService.class);
		FragmentStackActivity tab = (FragmentStackActivity) tabActivity(tabs);
		waitFor("the post", () -> tab.currentFragment instanceof TimelineFragment && texts(tab.currentFragment.getView()).contains("Bob's shared post"));
	}

	@Test
	public void j74_theRatePromptAsksForStarsAndFiveStarsGoToTheMarket() throws Exception {
		Preferences prefs = Preferences.getInstance(RuntimeEnvironment.getApplication());
		prefs.setLoginCount(5);
		prefs.setLoginFirstTimestamp(System.currentTimeMillis() - 49 * 3600 * 1000L);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("starrer" + ++users);
		RateAppView prompt = findRateView(tabs);
		int stored = server.feedback().size();

		prompt.findViewById(R.id.btnRate).performClick();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(tabs.getString(R.string.alert_no_stars), shadowOf(alert).getMessage().toString());
		assertEquals(stored, server.feedback().size());

		((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(5);
		prompt.findViewById(R.id.btnRate).performClick();
		assertNull(findRateView(tabs));
		assertEquals("market://details?id=com.quavilin.android", shadowOf(tabs).getNextStartedActivity().getDataString());
		waitFor("the feedback", () -> server.feedback().size() == stored + 1);
		assertEquals(5, ((Number) server.feedback().get(stored).get("score")).intValue());
	}

	@Test
	public void j74_theRatePromptWaitsTwoDaysAfterTheFifthLogin() throws Exception {
		Preferences prefs = Preferences.getInstance(RuntimeEnvironment.getApplication());
		prefs.setLoginCount(4);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("waiter" + ++users);
		assertNull(findRateView(tabs));
		long fifth = prefs.getLoginFirstTimestamp();
		assertTrue(System.currentTimeMillis() - fifth < 60000);

		// opening the app again (it logs in with the stored session) within the 48 hours still shows no prompt
		prefs.setLoginFirstTimestamp(System.currentTimeMillis() - 47 * 3600 * 1000L);
		Activity hp = startLauncher();
		waitFor("the tabs to open", () -> shadowOf(hp).peekNextStartedActivity() != null);
		tabs = openTabs(shadowOf(hp).getNextStartedActivity());
		assertNull(findRateView(tabs));
		assertEquals(6, prefs.getLoginCount());
	}

	// ---- helpers

	/** Opens a link as the system does: the activity the manifest names for it gets the VIEW intent. */
	private static Activity openLink(String uri) throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertNotNull("no activity takes " + uri, target);
		Class<? extends Activity> cls = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, link).setup().get();
	}

	/**
	 * The link went to WakeAppService: it runs, and the tabs (not the WakeAppReceiver, which would restart the app)
	 * show the channel in the current tab.
	 */
	private void assertChannelShown(QuavilinTabsManager tabs, String name, String username) {
		startService(WakeAppService.class);
		FragmentStackActivity tab = (FragmentStackActivity) tabActivity(tabs);
		waitFor("the channel", () -> tab.currentFragment instanceof ChannelFragment && texts(tab.currentFragment.getView()).contains(name));
		assertTrue(texts(tab.currentFragment.getView()).contains("@" + username));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static RateAppView findRateView(QuavilinTabsManager tabs) {
		android.view.ViewGroup root = (android.view.ViewGroup) tabs.findViewById(android.R.id.content);
		return find(root);
	}

	private static RateAppView find(android.view.View v) {
		if (v instanceof RateAppView) {
			return (RateAppView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				RateAppView r = find(((android.view.ViewGroup) v).getChildAt(i));
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}
}
