package com.quavilin.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilin.android.activities.HPActivity;
import com.quavilin.android.activities.LinkRouterActivity;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.services.NotificationsQueryService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notifications list, activities feed, unread badge, push messages and push registration. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest extends AppTestBase {

	private static int users;
	private int ann;

	/** Logs in a new user (ann1, ann2, ...) whose post another new user, Bob Example, then loves; returns the tabs. */
	private QuavilinTabsManager annWithLovedPost() throws Exception {
		int n = ++users;
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("ann" + n);
		ann = me();
		int bob = server.createUser("Bob Example", "bob" + n + "@example.com", "bob-pass", "bob" + n);
		server.love(bob, server.addTextPost(ann, "Ann's first post"));
		return tabs;
	}

	@Test
	public void anotherUsersLoveShowsInTheNotificationsTabAndReadingItZeroesTheCount() throws Exception {
		QuavilinTabsManager tabs = annWithLovedPost();
		assertEquals(1, server.unreadNotifications(ann));

		Activity notifications = showTab(tabs, 3);
		waitFor("the notification row", () -> texts(notifications.getWindow().getDecorView()).contains("Bob Example loved your pheed"));
		assertEquals(0, server.unreadNotifications(ann));
	}

	@Test
	public void activitiesTabLoadsTheSignedFeedAndOpensItsLinks() throws Exception {
		QuavilinTabsManager tabs = annWithLovedPost();
		Activity notifications = showTab(tabs, 3);
		notifications.findViewById(R.id.activites_tab).performClick();
		waitFor("the activities page", () -> notifications.findViewById(R.id.activitiesWebView) != null);
		WebView web = notifications.findViewById(R.id.activitiesWebView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.endsWith("notifications/activities"));

		// the WebView's part: fetch the page with the header the app signed
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestProperty("Authorization", shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
		String page;
		try (InputStream in = c.getInputStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("Bob Example</a> loved your"));

		// a link in the page goes out as a com.quavilin.android:// link, which LinkRouterActivity takes
		String link = page.replaceFirst("(?s).*href=\"(com\\.quavilin\\.android://9/[^\"]+)\".*", "$1");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent sent = nextStarted();
		assertEquals(link, sent.getDataString());
		assertEquals(LinkRouterActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(sent, 0).activityInfo.name);
	}

	@Test
	public void theServiceStartedByTheTabsPollsTheCountAndShowsTheBadge() throws Exception {
		QuavilinTabsManager tabs = annWithLovedPost();
		startService(NotificationsQueryService.class);
		// the badge shows the unread count by kind, then fades (under Robolectric within one idle of the looper)
		TextView loves = tabs.findViewById(R.id.tip_love_tv);
		waitFor("the count badge", () -> "1".equals(loves.getText().toString()));
		assertEquals(View.VISIBLE, loves.getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.tip_remix_tv).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(tabs.findViewById(R.id.notification_tipsy_container).isShown());

		// when the badge has faded, the notifications tab keeps a red dot until the tab is opened
		assertEquals(R.drawable.tab_notifications_on, tabIcon(tabs));
		showTab(tabs, 3);
		assertEquals(R.drawable.tab_notifications, tabIcon(tabs));
	}

	@Test
	public void aPushWhileTheAppIsInTheBackgroundOpensThePostItNames() throws Exception {
		QuavilinTabsManager tabs = annWithLovedPost();
		int post = server.addTextPost(ann, "Ann's pushed post");
		server.love(server.createUser("Cat Example", "cat" + users + "@example.com", "cat-pass", "cat" + users), post);
		tabsController.pause().saveInstanceState(new android.os.Bundle()).stop();

		push("body", "Cat loved your post", "pid", String.valueOf(post), "cid", String.valueOf(ann), "nid", String.valueOf(server.lastNotificationId(ann)));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the system notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Cat loved your post", shadowOf(shown).getContentText().toString());

		// the user taps it
		shown.contentIntent.send();
		startService(WakeAppService.class);
		Intent relaunch = nextStarted();
		assertEquals(QuavilinTabsManager.class.getName(), relaunch.getComponent().getClassName());
		tabsController.newIntent(relaunch).restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		Activity notifications = tabActivity(tabs);
		waitFor("the pushed post", () -> texts(notifications.getWindow().getDecorView()).contains("Ann's pushed post"));
	}

	@Test
	public void afterLoginThePushRegistrationReachesTheServer() throws Exception {
		logInNewUserAndOpenTabs("ann" + ++users);
		ann = me();
		assertNull(server.gcmToken(ann));

		// Google's answer to the registration the login asked for
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory("com.quavilin.android");
		RuntimeEnvironment.getApplication().sendBroadcast(registration.putExtra("registration_id", "APA91-device-1"));
		shadowOf(Looper.getMainLooper()).idle();
		startService(GCMIntentService.class);
		waitFor("the token on the server", () -> "APA91-device-1".equals(server.gcmToken(ann)));
	}

	@Test
	public void aZeroCountShowsNothingAndReturningToTheAppPollsAgain() throws Exception {
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("ann" + ++users);
		ann = me();
		int bob = server.createUser("Bob Example", "bob" + users + "@example.com", "bob-pass", "bob" + users);
		startService(NotificationsQueryService.class);
		TextView loves = tabs.findViewById(R.id.tip_love_tv);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("", loves.getText().toString());
		assertNotEquals(R.drawable.tab_notifications_on, tabIcon(tabs));

		// back in the app (onStart asks the bound service to poll now)
		server.love(bob, server.addTextPost(ann, "Ann's post"));
		tabsController.pause().stop().restart().resume();
		waitFor("the count badge", () -> "1".equals(loves.getText().toString()));
	}

	@Test
	public void pushesInTheForegroundOrNamingNoScreenMakeNoSystemNotification() throws Exception {
		QuavilinTabsManager tabs = annWithLovedPost();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

		// while the tabs are started they swallow the push; its red-dot request polls the count, shown as the badge
		push("body", "Bob subscribed to you", "cid", String.valueOf(ann));
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		waitFor("the count badge", () -> "1".equals(((TextView) tabs.findViewById(R.id.tip_love_tv)).getText().toString()));

		// in the background, pages N and S open nothing, so no notification is made
		tabsController.pause().saveInstanceState(new android.os.Bundle()).stop();
		push("body", "news", "pg", "N");
		push("body", "settings", "pg", "S");
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		// MTZ (the monetize page) and a channel do; they stack in one notification that counts them
		push("body", "Your channel was approved", "pg", "MTZ");
		push("body", "Bob subscribed to you", "cid", String.valueOf(ann));
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(2, shown.number);
		assertEquals("Bob subscribed to you", shadowOf(shown).getContentText().toString());

		// swiping it away resets the count
		shown.deleteIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		push("body", "Your channel was approved", "pg", "MTZ");
		assertEquals(0, shadowOf(nm).getAllNotifications().get(0).number);
		shadowOf(nm).getAllNotifications().get(0).deleteIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPushWhenTheAppIsClosedStartsItAndOpensThePost() throws Exception {
		annWithLovedPost();
		int post = server.addTextPost(ann, "Ann's post for later");
		tabsController.pause().stop().destroy();

		push("body", "Bob loved your post", "pid", String.valueOf(post), "cid", String.valueOf(ann));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		startService(WakeAppService.class);

		// no tabs take the page, so WakeAppReceiver starts the app with it
		started(HPActivity.class);
		QuavilinTabsManager tabs = openTabs(awaitStarted("the tabs to open"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		Activity notifications = tabActivity(tabs);
		waitFor("the pushed post", () -> texts(notifications.getWindow().getDecorView()).contains("Ann's post for later"));
	}

	// ---- the system's part

	/** A push from Google's servers: the c2dm broadcast to the manifest's GCM receiver, then GCMIntentService handles it. */
	private static void push(String... extras) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.quavilin.android");
		for (int i = 0; i < extras.length; i += 2) {
			push.putExtra(extras[i], extras[i + 1]);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		GCMIntentService service = startService(GCMIntentService.class);
		waitFor("the push to be handled", () -> shadowOf(service).isStoppedBySelf());
	}

	private static int tabIcon(QuavilinTabsManager tabs) {
		ImageView icon = tabs.getTabHost().getTabWidget().getChildAt(3).findViewById(R.id.tabImageView);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}
}
