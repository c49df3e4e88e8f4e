/*
 * Covers live events from a viewer's side: reserving a future event, watching a free one until it
 * ends, buying a paid one, and the monitor's live-now notification. Each test creates a host with
 * newUser and sets up the event on the test server. Most then log in a viewer with homeOf, passing
 * the host's id, and find the event's card in the home timeline with card. Server counters such as
 * liveSubStatus and watchSessions confirm what the app sent. The billing paid flag is set through
 * a static call, so the After hook turns it back off after every test.
 */
package com.quavilin.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.vending.billing.InAppBillingService;
import com.quavilin.android.activities.FullScreenVideoPreviewActivity;
import com.quavilin.android.activities.tabs.FragmentStackActivity;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.models.AudioState;
import com.quavilin.android.services.LiveMonitorService;
import com.quavilin.android.views.LiveQuavilinView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Live events from a live post in the home timeline, and the live monitor. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest extends AppTestBase {
	/**
	 * One hour in milliseconds, 3,600,000.
	 */
	private static final long HOUR = 3600_000L;

	@After
	public void unpaidAgain() {
		// The paid-event test turns the flag on; resetting it after each test keeps later tests on
		// unpaid answers.
		InAppBillingService.setPaid(false);
	}

	// RSVP
	@Test
	public void rsvpShowsAsReserved() throws Exception {
		int leo = newUser("leo");
		// Starting an hour from now with price 0 makes the card offer a reminder instead of
		// watching.
		int event = server.scheduleLiveEvent(leo, "Free show", System.currentTimeMillis() + HOUR, 0);
		FragmentStackActivity home = (FragmentStackActivity) tabActivity(homeOf("lana", leo));
		TextView button = card(home, "Free show").findViewById(R.id.btn_action);
		assertEquals("Remind me", button.getText().toString());

		button.performClick();
		// The reservation is checked on the server first; then the card's button must change its
		// text.
		waitFor("the reservation", () -> server.liveSubStatus(event, me()) == 1);
		waitFor("attending", () -> "Attending".equals(((TextView) card(home, "Free show").findViewById(R.id.btn_action)).getText().toString()));
		// Reserving also opens a calendar edit intent titled with the event, taken here as the
		// next started activity.
		Intent calendar = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, calendar.getAction());
		assertEquals("Free show", calendar.getStringExtra("title"));
	}

	// watch a free event: the player gets the stream this machine serves; its status poll closes it once the event ends
	@Test
	public void freeEventCanBeWatched() throws Exception {
		int lou = newUser("lou");
		// The event began a minute ago and is started on the server at once, so the card offers
		// Watch now.
		int event = server.scheduleLiveEvent(lou, "Free live show", System.currentTimeMillis() - 60_000L, 0);
		server.startLiveEvent(event);
		FragmentStackActivity home = (FragmentStackActivity) tabActivity(homeOf("lars", lou));
		TextView button = card(home, "Free live show").findViewById(R.id.btn_action);
		assertEquals("Watch now", button.getText().toString());

		button.performClick();
		// peek leaves the intent queued for the get that follows.
		waitFor("the player", () -> shadowOf(home).peekNextStartedActivity() != null);
		Intent player = shadowOf(home).getNextStartedActivity();
		assertEquals(1, server.watchSessions(event, me()));
		// The stream address travels in the AudioState title; fetching it must return an HLS
		// playlist, which starts with #EXTM3U.
		String stream = ((AudioState) player.getSerializableExtra("com.android.quavilin.EXTRA_VIDEO_STATE")).getTitle();
		assertTrue(new String(fetch(stream), "UTF-8").startsWith("#EXTM3U"));

		// The event ends before the player is built, so the player's status poll finds it already
		// over.
		server.endLiveEvent(event);
		// Robolectric does not start activities from startActivity by itself, so the player is
		// built from the captured intent.
		FullScreenVideoPreviewActivity watching = Robolectric.buildActivity(FullScreenVideoPreviewActivity.class, player).setup().get();
		assertEquals(stream, shadowOf((VideoView) watching.findViewById(R.id.create_new_video_view)).getVideoURIString());
		waitFor("the ended message", () -> endedDialog() != null);
		endedDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dismiss click finish the player activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(watching.isFinishing());

		// A click on the card after the end shows the same message, this time from the home screen
		// and not from the closed player.
		button.performClick();
		waitFor("the ended message on the post", () -> endedDialog() != null && endedDialog().getOwnerActivity() != watching);
	}

	private static AlertDialog endedDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns the latest alert only while it is showing with that exact message, and null
		// otherwise, so waitFor can poll it.
		return d != null && d.isShowing() && "The event has ended.".equals(shadowOf(d).getMessage().toString()) ? d : null;
	}

	// a paid event goes through Play billing, whose stand-in answers unpaid unless the test sets it paid
	@Test
	public void paidEventEndsUnpaidAndDoesNotPlayUnlessPlayCharges() throws Exception {
		int lyn = newUser("lyn");
		// The price argument 5 appears on the card as $5.99.
		int event = server.scheduleLiveEvent(lyn, "Paid live show", System.currentTimeMillis() - 60_000L, 5);
		server.startLiveEvent(event);
		QuavilinTabsManager tabs = homeOf("lola", lyn);
		FragmentStackActivity home = (FragmentStackActivity) tabActivity(tabs);
		View card = card(home, "Paid live show");
		assertEquals("$5.99", ((TextView) card.findViewById(R.id.tv_price)).getText().toString());

		card.findViewById(R.id.btn_action).performClick();
		// answerPurchase answers the purchase flow started from the home screen and returns 8001
		// here; the billing service is still unpaid at this point.
		assertEquals(8001, answerPurchase(home));
		// The overlay spinner leaving the tabs layout marks the end of the purchase flow.
		waitFor("the purchase to end", () -> tabs.findViewById(R.id.timeline_overlay_spinner) == null);
		// The default 1 for a missing result code differs from RESULT_CANCELED, which is 0, so
		// only a broadcast that really carries the cancel result passes.
		assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "com.quavilin.android.ACTION_IAB_RESULT".equals(i.getAction())
				&& i.getIntExtra("com.quavilin.android.EXTRA_RESULT_CODE", 1) == Activity.RESULT_CANCELED));
		// An unpaid purchase leaves no subscription and no watch session on the server, and starts
		// no player.
		assertEquals(0, server.liveSubStatus(event, me()));
		assertEquals(0, server.watchSessions(event, me()));
		assertNull(shadowOf(home).getNextStartedActivity());

		// From here billing answers paid, so the same click must record a subscription, whose
		// server status is 2, and open the player.
		InAppBillingService.setPaid(true);
		card(home, "Paid live show").findViewById(R.id.btn_action).performClick();
		assertEquals(8001, answerPurchase(home));
		waitFor("the player", () -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(2, server.liveSubStatus(event, me()));
		assertEquals(1, server.watchSessions(event, me()));
	}

	// the monitor the tabs start raises a "live now" alert for an event of a subscribed channel that starts
	@Test
	public void monitorRaisesLiveNowAlert() throws Exception {
		int lee = newUser("lee");
		// The event is set five minutes ahead and is only started after the viewer subscribes, so
		// the monitor sees a subscribed channel go live.
		int event = server.scheduleLiveEvent(lee, "Starting show", System.currentTimeMillis() + 300_000L, 0);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("lily");
		server.subscribe(me(), lee);
		server.startLiveEvent(event);
		Application app = RuntimeEnvironment.getApplication();
		Intent started = startRequest(LiveMonitorService.class);
		// Only create runs on the controller, so the alert must come from work the monitor starts
		// while being created.
		org.robolectric.android.controller.ServiceController<LiveMonitorService> monitor = Robolectric.buildService(LiveMonitorService.class, started).create();
		try {
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor("the live now alert", () -> shadowOf(nm).getAllNotifications().size() == 1);
			// Exactly one notification is expected, and its text names the host as live now.
			assertEquals("lee Example is live now!", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
		} finally {
			monitor.destroy();
			app.sendBroadcast(new Intent("com.quavilin.android.ACTION_DELETE_NOTIFICATION")); // as opening the alert does
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// ---- helpers

	/** The shown live post with this title. */
	private static View card(FragmentStackActivity home, String title) {
		// Only the list's current children are searched, so the card must be laid out on screen;
		// the loop polls until it appears.
		ListView list = find(current(home).getView(), ListView.class);
		// A one-element array lets the lambda hand the found view back, since it cannot assign a
		// local variable.
		View[] found = new View[1];
		waitFor("the live post " + title, () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				View child = list.getChildAt(i);
				if (child instanceof LiveQuavilinView && title.equals(((TextView) child.findViewById(R.id.tv_event_title)).getText().toString())) {
					found[0] = child;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
