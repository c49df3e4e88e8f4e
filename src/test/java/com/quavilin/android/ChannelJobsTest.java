/*
 * Exercises channel screens under Robolectric. Each test creates users and content on the server
 * and logs in a new user. Most tests then open a channel by broadcasting ACTION_ADD_FRAGMENT with
 * FUNCTION 9, tap its views, and wait until the screen and the server's recorded state agree.
 * openChannel and menuItem are the shared paths: openChannel pushes a ChannelFragment onto the
 * tab's fragment stack and returns its view once the header names the expected user, and menuItem
 * pops the header menu and fires one item. One test switches billing to paid, and unpaidAgain
 * resets it after every test so test order does not matter.
 */
package com.quavilin.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.android.vending.billing.InAppBillingService;
import com.quavilin.android.activities.FacebookActivity;
import com.quavilin.android.activities.tabs.FragmentStackActivity;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.fragments.ChannelFragment;
import com.quavilin.android.fragments.ChannelsListFragment;
import com.quavilin.android.fragments.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Channels. Channels open as a tap on a channel row opens them: FUNCTION 9 through ACTION_ADD_FRAGMENT. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest extends AppTestBase {

	/**
	 * Runs after each test, so a paid flag set by the purchase test cannot make a later test's
	 * purchase succeed.
	 */
	@After
	public void unpaidAgain() {
		InAppBillingService.setPaid(false);
	}

	/**
	 * Opens a real channel first, then one for id 999, which no user was created with, so the
	 * second screen takes the not-found path.
	 */
	@Test
	public void channelShowsHeaderAndPostsOrThatItDoesNotExist() throws Exception {
		// Dave gets exactly two posts, so the post counter in cat3 must read "2".
		int dave = newUser("dave");
		server.addTextPost(dave, "Dave's first post");
		server.addTextPost(dave, "Dave's second post");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("carl");

		View channel = openChannel(tabs, dave, "dave Example");
		assertEquals("2", text(channel.findViewById(R.id.cat3), R.id.value));
		// A free channel that the viewer does not follow shows the plain "Subscribe" caption, with
		// no price.
		assertEquals("Subscribe", text(channel, R.id.tvCaption));
		// Posts arrive after the header, so this waits for them instead of asserting at once.
		waitFor("the posts", () -> rows(channel).contains("Dave's second post") && rows(channel).contains("Dave's first post"));

		FragmentStackActivity home = (FragmentStackActivity) tabActivity(tabs);
		home.sendBroadcast(function9(999));
		// The identity check makes sure a new fragment was pushed; without it, the old channel's
		// view could satisfy the wait before the not-found screen exists.
		waitFor("the missing channel", () -> current(home).getView() != channel
				&& "This channel doesn't exist".equals(text(current(home).getView(), R.id.fullName)));
	}

	// a free channel; its posts then come in the home timeline, until unsubscribed
	@Test
	public void subscribingPutsTheChannelsPostsInHome() throws Exception {
		int dave = newUser("dora");
		server.addTextPost(dave, "Dora's post");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("cleo");
		FragmentStackActivity home = (FragmentStackActivity) tabActivity(tabs);
		View channel = openChannel(tabs, dave, "dora Example");

		// The click only starts the request, so the next two waits check the server first and then
		// the button caption, in that order.
		channel.findViewById(R.id.subBtn).performClick();
		waitFor("the subscription", () -> "active".equals(server.subscriptionState(me(), dave)));
		waitFor("the subscribed button", () -> "Subscribed".equals(text(channel, R.id.tvCaption)));

		// Back pops the channel fragment off the stack, leaving HomeFragment on top.
		home.onBackPressed();
		waitFor("home", () -> current(home) instanceof HomeFragment);
		// Home shows the new post only after this refresh is tapped.
		home.findViewById(R.id.refresh_action_btn).performClick();
		waitFor("the post in home", () -> rows(current(home).getView()).contains("Dora's post"));

		// Reopens the same channel on top of home; this is a new fragment, so its view is fetched
		// again through current(home) rather than reusing channel.
		home.sendBroadcast(function9(dave));
		// getView and the subBtn lookup are checked before reading the caption, because the
		// fragment may not have built its view yet when the wait first checks.
		waitFor("the channel again", () -> current(home).getView() != null && current(home).getView().findViewById(R.id.subBtn) != null
				&& "Subscribed".equals(text(current(home).getView(), R.id.tvCaption)));
		// Tapping the button while it says "Subscribed" unsubscribes, which leaves the server with
		// no state for the pair.
		current(home).getView().findViewById(R.id.subBtn).performClick();
		waitFor("the subscription removed", () -> server.subscriptionState(me(), dave) == null);
	}

	// a private channel shows no posts; a request shows "Pending" on the button until its owner's answer
	@Test
	public void privateChannelRequestStaysPending() throws Exception {
		int erin = newUser("erin");
		int fern = newUser("fern");
		// Both channels are private, so one request can be accepted and the other declined.
		server.setPrivate(erin, true);
		server.setPrivate(fern, true);
		server.addTextPost(erin, "Erin's private post");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("cody");
		View channel = openChannel(tabs, erin, "erin Example");
		// Cody is not subscribed, so the private header is shown.
		assertEquals(View.VISIBLE, channel.findViewById(R.id.private_channel_header_view).getVisibility());

		channel.findViewById(R.id.subBtn).performClick();
		waitFor("the pending button", () -> "Pending".equals(text(channel, R.id.tvCaption)));
		assertEquals("pending", server.subscriptionState(me(), erin));
		// While the request is pending, the channel lists no rows even though Erin has a post.
		assertEquals(java.util.List.of(), rows(channel));

		// reopened, it is the private channel again: no request of its own to answer, and a new tap shows the same request
		tabActivity(tabs).onBackPressed();
		// After going back and reopening, the screen shows "Subscribe" again although the server
		// still holds the pending request.
		View reopened = openChannel(tabs, erin, "erin Example");
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.private_channel_header_view).getVisibility());
		// This header belongs to requests made to the viewer. Erin never asked to follow Cody, so
		// it stays hidden.
		assertEquals(View.GONE, reopened.findViewById(R.id.user_wants_to_subscribe_to_you_header).getVisibility());
		assertEquals("Subscribe", text(reopened, R.id.tvCaption));
		reopened.findViewById(R.id.subBtn).performClick();
		waitFor("the pending button again", () -> "Pending".equals(text(reopened, R.id.tvCaption)));
		assertEquals("pending", server.subscriptionState(me(), erin));
		// Two taps from Cody give Erin one unread notification, not two, so repeating a pending
		// request adds no second notification.
		assertEquals(1, server.unreadNotifications(erin));

		// the owner's accept makes it a subscription, a decline leaves none
		View other = openChannel(tabs, fern, "fern Example");
		// The second request, to Fern, is the one declined below.
		other.findViewById(R.id.subBtn).performClick();
		waitFor("the second pending button", () -> "Pending".equals(text(other, R.id.tvCaption)));
		// Answers are given on the server side; the screens only show them once reopened.
		server.answerRequest(erin, me(), true);
		server.answerRequest(fern, me(), false);
		tabActivity(tabs).onBackPressed();
		// A declined request leaves no subscription, so Fern's channel offers "Subscribe" again.
		assertEquals("Subscribe", text(openChannel(tabs, fern, "fern Example"), R.id.tvCaption));
		View subscribed = openChannel(tabs, erin, "erin Example");
		assertEquals("Subscribed", text(subscribed, R.id.tvCaption));
		// Once accepted, the private post loads; it was hidden while the request was pending.
		waitFor("the private post", () -> rows(subscribed).contains("Erin's private post"));
	}

	// a paid channel is bought through Play billing, whose stand-in answers unpaid unless the test sets it paid
	@Test
	public void buyingAPaidSubscriptionEndsUnpaidUnlessPlayCharges() throws Exception {
		int fay = newUser("fay");
		// The last argument is the price; it appears in the caption below as "$4.99".
		server.makePremium(fay, 1, 4.99);
		server.addTextPost(fay, "Fay's premium post");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("cath");
		View channel = openChannel(tabs, fay, "fay Example");
		assertEquals("Subscribe $4.99", text(channel, R.id.tvCaption));
		assertNotNull(findText(channel, "Subscribe to this premium channel to see its pheeds."));
		// The premium post is counted as one item but shown as a card asking the user to
		// subscribe, so rows is still empty on the next line.
		waitFor("the post, as a subscribe card", () -> posts(channel) == 1);
		assertEquals(java.util.List.of(), rows(channel));

		FragmentStackActivity home = (FragmentStackActivity) tabActivity(tabs);
		// Tapping starts a purchase, and answerPurchase returns the code it was started with.
		channel.findViewById(R.id.subBtn).performClick();
		assertEquals(31337, answerPurchase(home));
		// With billing unpaid, the purchase ends, the caption returns to the price, and the server
		// records no subscription.
		waitFor("the purchase to end", () -> "Subscribe $4.99".equals(text(channel, R.id.tvCaption)));
		assertNull(server.subscriptionState(me(), fay));

		// Reset to false by unpaidAgain after this test.
		InAppBillingService.setPaid(true);
		channel.findViewById(R.id.subBtn).performClick();
		assertEquals(31337, answerPurchase(home));
		waitFor("the paid subscription", () -> "active".equals(server.subscriptionState(me(), fay)));
		// Once paid, the caption switches from the price to the days remaining.
		waitFor("the days left", () -> "30 days left".equals(text(channel, R.id.tvCaption)));
		waitFor("the post", () -> rows(channel).contains("Fay's premium post"));
	}

	@Test
	public void followersAndFollowingLists() throws Exception {
		int dan = newUser("dan");
		int gus = newUser("gus");
		int hal = newUser("hal");
		// subscribe(a, b) makes a follow b, so Dan has one follower (Gus) and follows one channel
		// (Hal).
		server.subscribe(gus, dan);
		server.subscribe(dan, hal);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("cyd");
		FragmentStackActivity home = (FragmentStackActivity) tabActivity(tabs);
		View channel = openChannel(tabs, dan, "dan Example");
		// cat1 counts followers: only Gus, so "1".
		assertEquals("1", text(channel.findViewById(R.id.cat1), R.id.value));

		channel.findViewById(R.id.cat1).performClick();
		waitFor("the followers", () -> current(home) instanceof ChannelsListFragment && current(home).getView() != null
				&& rows(current(home).getView()).equals(java.util.List.of("gus Example")));
		// Pops the followers list, returning to the same channel view, whose cat2 is tapped next.
		home.onBackPressed();
		channel.findViewById(R.id.cat2).performClick();
		waitFor("the following", () -> current(home) instanceof ChannelsListFragment && current(home).getView() != null
				&& rows(current(home).getView()).equals(java.util.List.of("hal Example")));
	}

	@Test
	public void blockAndUnblockFromTheChannelMenu() throws Exception {
		int dirk = newUser("dirk");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("cass");
		View channel = openChannel(tabs, dirk, "dirk Example");

		// menuItem opens the header menu and fires the block item; blocking then needs the
		// dialog's positive button.
		menuItem(channel, R.id.block_channel);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the block", () -> server.isBlocked(me(), dirk));
		waitFor("the blocked message", () -> findText(tabs.getWindow().getDecorView(), "The channel was blocked.") != null);

		// Once blocked, the same header menu offers unblock, with its own confirmation.
		menuItem(channel, R.id.unblock_channel);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the unblock", () -> !server.isBlocked(me(), dirk));
	}

	@Test
	public void shareAChannel() throws Exception {
		int dina = newUser("dina");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("ceci");
		View channel = openChannel(tabs, dina, "dina Example");

		menuItem(channel, R.id.share_channel);
		// Sharing starts a chooser rather than a single app, so the send intent is read from its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(tabActivity(tabs)).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text ends with "/dina", the channel owner's username.
		assertEquals("Check out this channel on Quavilin: /dina", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	// after the Facebook login (its result 224) the channel is posted through Facebook's feed dialog
	@Test
	public void shareAChannelOnFacebookAfterTheFacebookLogin() throws Exception {
		int dana = newUser("dana");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("cleta");
		openChannel(tabs, dana, "dana Example");
		FragmentStackActivity home = (FragmentStackActivity) tabActivity(tabs);
		// The fragment itself is needed because the Facebook result is delivered straight to its
		// onActivityResult.
		ChannelFragment channel = (ChannelFragment) current(home);

		// no open Facebook session: the dialog reports an error, nothing is said
		channel.onActivityResult(224, Activity.RESULT_OK, null);
		// Idling the main looper runs whatever the result posted, so the null check on the next
		// line sees the outcome rather than an earlier state.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(toast(tabs));

		// Signs in to Facebook on the device, so the next result finds an open session.
		facebookSignedIn("cletaFacebookToken", "800000", "Cleta F", "cleta.fb", "cleta@example.com");
		// Runs FacebookActivity over home with the ASK_PUBLISH_ACTIONS extra before the result is
		// replayed.
		coverWith(home, FacebookActivity.class, new Intent(home, FacebookActivity.class).putExtra("com.quavilin.android.ASK_PUBLISH_ACTIONS", true));
		// The same result now leads to a share, which shows the success toast.
		channel.onActivityResult(224, Activity.RESULT_OK, null);
		waitFor("the shared message", () -> home.getString(R.string.share_channel_success_toast).equals(toast(tabs)));
	}

	@Test
	public void ownerAcceptsASubscriptionRequest() throws Exception {
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("emma");
		// Emma's own channel is private, so Cole's subscription becomes a request she must answer.
		server.setPrivate(me(), true);
		int cole = newUser("cole");
		server.subscribe(cole, me());
		View channel = openChannel(tabs, cole, "cole Example");
		// This view reference is kept so that after accepting, the same header can be checked as
		// hidden.
		View request = channel.findViewById(R.id.user_wants_to_subscribe_to_you_header);
		assertEquals(View.VISIBLE, request.getVisibility());
		// On Cole's channel, the pending request shows as "Pending" on the button.
		assertEquals("Pending", text(channel, R.id.tvCaption));

		// The select button opens a menu, and chooseInOpenMenu picks Accept from it.
		channel.findViewById(R.id.userWouldLikeToSubscribeToYouSelectButton).performClick();
		chooseInOpenMenu("Accept");
		waitFor("the acceptance", () -> "active".equals(server.subscriptionState(cole, me())));
		assertEquals(View.GONE, request.getVisibility());
	}

	@Test
	public void featuredChannelsAndStaffPicks() throws Exception {
		int fred = newUser("fred");
		int ivy = newUser("ivy");
		// Fred is featured and Ivy is staff, so each list below should hold exactly one name.
		server.setFeatured(fred, true);
		server.setStaff(ivy, true);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("cruz");
		FragmentStackActivity home = (FragmentStackActivity) tabActivity(tabs);

		// Opens the screen that holds the featured_channels entry; the wait checks for that view
		// rather than a fragment class.
		home.sendBroadcast(new Intent("ACTION_ADD_FRAGMENT").putExtra("com.quavilin.android.FUNCTION", 2));
		waitFor("find friends", () -> current(home) != null && current(home).getView() != null && current(home).getView().findViewById(R.id.featured_channels) != null);
		current(home).getView().findViewById(R.id.featured_channels).performClick();
		waitFor("the featured channels", () -> current(home) instanceof ChannelsListFragment && current(home).getView() != null
				&& rows(current(home).getView()).equals(java.util.List.of("fred Example")));
		ListView featured = find(current(home).getView(), ListView.class);
		// The ListView may not have built its rows yet, so this waits until a first child with a
		// subscribe button exists.
		waitFor("the featured row", () -> featured.getChildCount() > 0 && featured.getChildAt(0).findViewById(R.id.subBtn) != null);
		// Subscribing from the list row changes the server state just as the channel screen's
		// button does.
		featured.getChildAt(0).findViewById(R.id.subBtn).performClick();
		waitFor("the subscription from the list", () -> "active".equals(server.subscriptionState(me(), fred)));

		// The same broadcast with a different FUNCTION and a request type opens another channel
		// list, expected here to hold only Ivy.
		home.sendBroadcast(new Intent("ACTION_ADD_FRAGMENT").putExtra("com.quavilin.android.FUNCTION", 5)
				.putExtra("com.quavilin.android.EXTRA_REQUEST_TYPE", 7));
		waitFor("the staff picks", () -> current(home) instanceof ChannelsListFragment && current(home).getView() != null
				&& rows(current(home).getView()).equals(java.util.List.of("ivy Example")));
	}

	// ---- helpers

	private static Intent function9(long channelId) {
		// The channel id is stored as a long extra; openChannel passes its int id, which widens.
		return new Intent("ACTION_ADD_FRAGMENT").putExtra("com.quavilin.android.FUNCTION", 9)
				.putExtra("com.quavilin.android.EXTRA_CHANNEL_ID", channelId);
	}

	/** Opens the channel as a tap on a channel row does; returns the channel screen once its header shows the name. */
	private View openChannel(QuavilinTabsManager tabs, int channelId, String fullName) {
		// Everything goes through the tab's fragment stack activity, which receives the broadcast
		// and pushes the screen.
		FragmentStackActivity stack = (FragmentStackActivity) tabActivity(tabs);
		stack.sendBroadcast(function9(channelId));
		// Matching fullName as well as the class avoids returning a channel already on the stack,
		// such as one opened earlier in the same test.
		waitFor("the channel of " + fullName, () -> current(stack) instanceof ChannelFragment && current(stack).getView() != null
				&& fullName.equals(text(current(stack).getView(), R.id.fullName)));
		return current(stack).getView();
	}

	/** Taps the channel header's menu button, then the item of the menu it pops up. */
	private static void menuItem(View channel, int itemId) {
		// Searches from the window's root view so the header's menu button is found wherever it
		// sits in the layout; the channel view itself is only used to reach that root.
		channel.getRootView().findViewById(R.id.timeline_header_view).findViewById(R.id.refresh_action_btn).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Fails with the item id if this menu does not offer the item, for example unblock before
		// a block.
		assertNotNull("no menu item " + itemId, popup.getMenu().findItem(itemId));
		// Runs the item as a tap would, calling its listener.
		popup.getMenu().performIdentifierAction(itemId, 0);
	}
}
