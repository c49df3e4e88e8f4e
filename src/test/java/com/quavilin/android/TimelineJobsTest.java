/*
 * Drives the tabbed main screen under Robolectric against the test server: tab switching, the home
 * timeline and its paging and filters, links inside posts, post actions (love, heartache, remix,
 * keepers, flag, delete, share), pheedback threads and the photo, video and audio viewers. Each
 * test creates users and posts on the server, logs a new user into the tabs and acts on the shown
 * rows. It then checks both the screen and the server's record, often after a refresh that reads
 * the timeline again. The private helpers find rows among the list's shown children by their text,
 * open post option menus and tap link spans.
 */
package com.quavilin.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavilin.android.activities.FullScreenVideoPreviewActivity;
import com.quavilin.android.activities.ImageGalleryActivity;
import com.quavilin.android.activities.ImageGalleryPagerAdapter;
import com.quavilin.android.activities.WebVideoPlayerActivity;
import com.quavilin.android.activities.tabs.AccountTabStack;
import com.quavilin.android.activities.tabs.FragmentStackActivity;
import com.quavilin.android.activities.tabs.HomeTabStack;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.activities.tabs.SearchTabStack;
import com.quavilin.android.fragments.ChannelFragment;
import com.quavilin.android.fragments.ChannelsListFragment;
import com.quavilin.android.fragments.FindFriendsFragment;
import com.quavilin.android.fragments.MyFriendsFragment;
import com.quavilin.android.fragments.KeepersFragment;
import com.quavilin.android.fragments.PheedbackFragment;
import com.quavilin.android.fragments.HashtagTimelineFragment;
import com.quavilin.android.fragments.TimelineFragment;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.models.IdSetRegistry;
import com.quavilin.android.models.Pheedback;
import com.quavilin.android.views.QuavilinView;
import com.quavilin.android.views.ZoomablePictureView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The tabbed main screen, timelines, post actions and media viewers. */
@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest extends AppTestBase {

	/**
	 * Runs after every test. The flag registry is static, so without this reset a flagged id from
	 * one test would still read as flagged in the next.
	 */
	@After
	public void forgetFlags() throws Exception {
		// the app remembers flagged posts and pheedbacks by id, and ids start again with the next test class's server
		setStatic(IdSetRegistry.class, "instance", null);
		// The field is cleared first, so the getInstance call here returns the registry that later
		// code also gets, and Pheedback's store is pointed at it.
		setStatic(Pheedback.class, "store", IdSetRegistry.getInstance());
	}

	@Test
	public void tabsSwitchOnTapAndBackReturnsHomeThenExits() throws Exception {
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("tess");
		// The first tab is shown on opening. Tabs 1 and 4 hold the search and account stacks.
		assertTrue(tabActivity(tabs) instanceof HomeTabStack);
		assertTrue(showTab(tabs, 1) instanceof SearchTabStack);
		Activity account = showTab(tabs, 4);
		assertTrue(account instanceof AccountTabStack);

		// The tab at index 2 starts the create screen instead of switching. The current tab stays
		// at 4.
		tabs.getTabHost().getTabWidget().getChildAt(2).performClick();
		Intent create = shadowOf(tabs).getNextStartedActivity();
		assertEquals("com.quavilin.android.activities.CreateNewQuavilinActivity", create.getComponent().getClassName());
		assertEquals(4, tabs.getTabHost().getCurrentTab());

		// Back on a tab other than home returns to tab 0 instead of closing.
		account.onBackPressed();
		assertEquals(0, tabs.getTabHost().getCurrentTab());

		// A change-tab broadcast with position 1 switches to search. The switch may happen after
		// the send, so the test waits for it.
		tabs.sendBroadcast(new Intent("com.quavilin.android.ACTION_CHANGE_TAB").putExtra("com.quavilin.android.EXTRA_TAB_POSITION", 1));
		waitFor("the search tab", () -> tabs.getTabHost().getCurrentTab() == 1);

		FragmentStackActivity home = (FragmentStackActivity) showTab(tabs, 0);
		// The add-fragment broadcast with function 23 pushes a screen on the home stack, making it
		// two deep.
		tabs.sendBroadcast(new Intent("ACTION_ADD_FRAGMENT").putExtra("com.quavilin.android.FUNCTION", 23));
		waitFor("the pushed screen", () -> home.getBackStackDepth() == 2);
		// Selecting home again while it is shown pops its stack back to the root.
		showTab(tabs, 0);
		assertEquals(1, home.getBackStackDepth());
		// Back at the root of the home stack finishes the tabs screen.
		home.onBackPressed();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void homeTimelineShowsSubscribedChannelsPostsAndPages() throws Exception {
		int alice = newUser("amy");
		// One photo post and 21 text posts make 22 in all, more than the first page of 20.
		server.addMediaPost(alice, 2, "The only photo", "one.png", png());
		for (int i = 1; i <= 21; i++) {
			server.addTextPost(alice, "Alice post " + i);
		}
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("bert");
		ListView list = currentList(tabs);
		View tiles = tabActivity(tabs).findViewById(R.id.special_no_pheeds_container);
		// Before the subscription the timeline is empty and shows the tiles instead of posts.
		waitFor("the empty home timeline", () -> tiles.getVisibility() == View.VISIBLE);
		assertEquals(0, posts(list));

		server.subscribe(me(), alice);
		tabActivity(tabs).findViewById(R.id.refresh_action_btn).performClick();
		// After the refresh the first page holds 20 posts and the tiles are hidden.
		waitFor("the first page", () -> posts(list) == 20);
		assertEquals(View.GONE, tiles.getVisibility());
		assertNotNull(row(list, "Alice post 21"));

		// Selecting the last row reaches the end of the list, which loads the next page: 20 + 2 =
		// 22.
		list.setSelection(list.getCount() - 1);
		waitFor("the second page", () -> posts(list) == 22);

		View filters = tabActivity(tabs).findViewById(R.id.filter_all);
		filters.performClick();
		// The filter bar is opened and the clock moved a second, so the photo filter button can
		// take the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tabActivity(tabs).findViewById(R.id.filter_photo).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The photo filter keeps only the one photo post.
		waitFor("the photo posts", () -> posts(list) == 1 && row(list, "The only photo") != null);
	}

	// an empty timeline offers four ways on
	@Test
	public void emptyHomeTilesLeadToFriendsInviteSearchAndShare() throws Exception {
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("erin");
		FragmentStackActivity home = (FragmentStackActivity) tabActivity(tabs);
		View tiles = home.findViewById(R.id.special_no_pheeds_container);
		waitFor("the empty home timeline", () -> tiles.getVisibility() == View.VISIBLE);

		// Each tile leads on. Find friends and invite friends push screens, and the invite screen
		// is opened with the from-settings flag.
		tapWhenShown(home, R.id.no_pheeds_find_friends_tv);
		waitFor("find friends", () -> home.currentFragment instanceof FindFriendsFragment);
		home.onBackPressed();
		tapWhenShown(home, R.id.no_pheeds_invite_tv);
		waitFor("invite friends", () -> home.currentFragment instanceof MyFriendsFragment);
		assertTrue(home.currentFragment.getArguments().getBoolean("com.quavilin.android.EXTRA_FROM_SETTINGS"));
		home.onBackPressed();

		tapWhenShown(home, R.id.no_pheeds_share_tv);
		Intent chooser = nextStarted();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The share tile starts a chooser. The send intent inside it carries text that includes
		// the user's profile URL.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.buildUrl(AppConfig.getInstance().getProfileUrl(), false)));

		tapWhenShown(home, R.id.no_pheeds_search_tv);
		waitFor("the search tab", () -> tabs.getTabHost().getCurrentTab() == 1);
	}

	@Test
	public void postLinkOpensTheSinglePostWithItsChannel() throws Exception {
		int alice = newUser("anna");
		int post = server.addTextPost(alice, "Only this one");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("ben");

		openLink(tabs, "com.quavilin.android://21/" + alice + "/" + post);
		FragmentStackActivity home = (FragmentStackActivity) tabActivity(tabs);
		assertTrue(home.currentFragment instanceof TimelineFragment);
		ListView list = currentList(tabs);
		waitFor("the post", () -> row(list, "Only this one") != null);
		View channelRow = home.currentFragment.getView().findViewById(R.id.channel_name_tv);
		// newUser names the channel after the user name with " Example": "anna" gives "anna
		// Example".
		waitFor("the channel row", () -> "anna Example".equals(((TextView) channelRow).getText().toString()));

		// a link with a $ in it shows as written
		int priced = server.addTextPost(alice, "Prices at http://shop.example/$5");
		openLink(tabs, "com.quavilin.android://21/" + alice + "/" + priced);
		ListView pricedList = currentList(tabs);
		waitFor("the post with its link", () -> row(pricedList, "Prices at http://shop.example/$5") != null);
	}

	// a post that is gone opens its channel instead
	@Test
	public void linkToDeletedPostOpensTheOwnersChannel() throws Exception {
		int alice = newUser("ada");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("bill");

		// Post id 999 was never created, so the link falls back to the owner's channel, pushed as
		// the second screen.
		openLink(tabs, "com.quavilin.android://21/" + alice + "/999");
		FragmentStackActivity home = (FragmentStackActivity) tabActivity(tabs);
		waitFor("the channel", () -> home.currentFragment instanceof ChannelFragment);
		assertEquals(2, home.getBackStackDepth());
	}

	@Test
	public void hashtagInPostOpensTagTimeline() throws Exception {
		int alice = newUser("abe");
		int carol = newUser("cleo");
		server.addTextPost(alice, "Hello #welcome");
		server.addTextPost(carol, "Carol says #welcome too");
		server.addTextPost(carol, "Nothing tagged here");
		QuavilinTabsManager tabs = homeOf("bo", alice);
		TextView body = (TextView) waitRow(currentList(tabs), "Hello #welcome").findViewById(R.id.tvBody);
		// Tapping the hashtag span pushes a timeline of posts with that tag, headed by the tag.
		clickSpan(body, "#welcome");
		followLink(tabs);
		FragmentStackActivity stack = (FragmentStackActivity) tabActivity(tabs);
		assertTrue(stack.currentFragment instanceof HashtagTimelineFragment);
		ListView tagList = currentList(tabs);
		// Two posts carry #welcome, from two users. The untagged post is left out.
		waitFor("tagged posts", () -> posts(tagList) == 2);
		assertNotNull(row(tagList, "Carol says #welcome too"));
		assertEquals("#welcome", ((TextView) stack.currentFragment.getView().findViewById(R.id.tvHeader)).getText().toString());
	}

	@Test
	public void loveAndHeartacheShowAtOnceAndInTheNextRead() throws Exception {
		int owner = newUser("lana");
		int id = server.addTextPost(owner, "Love me");
		QuavilinTabsManager tabs = homeOf("leo", owner);
		ListView list = currentList(tabs);
		QuavilinView post = waitRow(list, "Love me");
		// The button turns on at once, before the server replies. The wait then checks that the
		// server stored the love.
		post.getBtnLove().performClick();
		assertTrue(post.getBtnLove().getButtonState());
		waitFor("the love on the server", () -> server.pheed(me(), id).get("is_like").equals(true));

		// After a new read the button stays on and the loves line names the user who loved it.
		refresh(tabs);
		post = waitRow(list, "Love me");
		assertTrue(post.getBtnLove().getButtonState());
		assertEquals("leo Example", text(post, R.id.tvLoves));

		// Heartache turns love off at once. The server then holds the dislike and no like.
		post.getBtnHeartache().performClick();
		assertFalse(post.getBtnLove().getButtonState());
		waitFor("the heartache on the server", () -> server.pheed(me(), id).get("is_dislike").equals(true));
		assertEquals(0, server.pheed(me(), id).get("likes"));
		refresh(tabs);
		post = waitRow(list, "Love me");
		assertTrue(post.getBtnHeartache().getButtonState());
		assertFalse(post.getBtnLove().getButtonState());
		assertEquals("leo Example", text(post, R.id.tvHeartaches));
		// With no loves left, the loves line is hidden.
		assertEquals(View.GONE, post.findViewById(R.id.actionLoves).getVisibility());
	}

	// the server refuses (the channel is gone), so the love flips back
	@Test
	public void refusedLoveFlipsBack() throws Exception {
		int owner = newUser("lola");
		int id = server.addTextPost(owner, "Soon gone");
		QuavilinTabsManager tabs = homeOf("lars", owner);
		QuavilinView post = waitRow(currentList(tabs), "Soon gone");
		// The post's owner is deactivated after the row is shown. The server refuses the love that
		// follows.
		server.setActive(owner, false);
		post.getBtnLove().performClick();
		// The button turns on at once, then flips back when the refusal arrives. No like is
		// stored.
		assertTrue(post.getBtnLove().getButtonState());
		waitFor("the love to flip back", () -> !post.getBtnLove().getButtonState());
		assertEquals(0, server.pheed(me(), id).get("likes"));
	}

	@Test
	public void remixIsStoredAndCountedInTheNextRead() throws Exception {
		int owner = newUser("rita");
		int id = server.addTextPost(owner, "Remix me");
		QuavilinTabsManager tabs = homeOf("rob", owner);
		ListView list = currentList(tabs);
		QuavilinView post = waitRow(list, "Remix me");
		post.getBtnRemix().performClick();
		assertTrue(post.getBtnRemix().getButtonState());
		// The server marks the remix for this user. The next read shows the button on and the
		// count text "1 remix".
		waitFor("the remix on the server", () -> server.pheed(me(), id).get("is_remixed").equals(true));

		refresh(tabs);
		QuavilinView again = waitRow(list, "Remix me");
		assertTrue(again.getBtnRemix().getButtonState());
		assertEquals("1 remix", text(again, R.id.tvRemix));
	}

	// own posts cannot be remixed; the dialog says why and nothing is sent
	@Test
	public void remixOfOwnPostIsBlockedWithReason() throws Exception {
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("ruth");
		// The post belongs to the logged-in user. The refresh brings it into the home timeline.
		server.addTextPost(me(), "My own words");
		refresh(tabs);
		ListView list = currentList(tabs);
		QuavilinView post = waitRow(list, "My own words");
		post.getBtnRemix().performClick();
		// The blocked remix shows a dialog at once, without a server round trip. So the latest
		// dialog is read without waiting.
		AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(why.isShowing());
		assertEquals("You cannot remix your own pheed.", shadowOf(why).getMessage().toString());
		assertFalse(post.getBtnRemix().getButtonState());
		refresh(tabs);
		// After a new read the post still has no remix line.
		assertEquals(View.GONE, waitRow(list, "My own words").findViewById(R.id.actionRemixes).getVisibility());
	}

	@Test
	public void keepersListShowsKeptPostsAndDropsUnkeptOnes() throws Exception {
		int owner = newUser("kate");
		server.addTextPost(owner, "Worth keeping");
		server.addTextPost(owner, "Not kept");
		QuavilinTabsManager tabs = homeOf("ken", owner);
		// Adds the post through its options menu. The toast confirms the server's answer.
		choose(waitRow(currentList(tabs), "Worth keeping"), "Add to keepers");
		waitFor("the added toast", () -> "Pheed added to your keepers.".equals(toast(tabs)));

		Activity account = showTab(tabs, 4);
		// The account tab's keepers row opens the keepers list, which shows only the kept post.
		tapRow(account, R.id.My_Keepers_Item);
		FragmentStackActivity stack = (FragmentStackActivity) account;
		waitFor("the keepers screen", () -> stack.currentFragment instanceof KeepersFragment);
		ListView keepers = currentList(tabs);
		waitRow(keepers, "Worth keeping");
		assertEquals(1, posts(keepers));

		// Removing from keepers drops the row at once, and a fresh read keeps the list empty.
		choose(row(keepers, "Worth keeping"), "Remove from keepers");
		waitFor("the row to leave the list", () -> posts(keepers) == 0);
		refresh(tabs);
		assertEquals(0, posts(keepers));
		View empty = stack.currentFragment.getView().findViewById(R.id.noPheedsInTimeline);
		// An empty keepers list shows its own message in place of rows.
		waitFor("the empty keepers text", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("You have no pheeds in your keepers yet.", text(empty, R.id.textView));
	}

	@Test
	public void remixesAndLovesCountsListTheChannels() throws Exception {
		int owner = newUser("wendy");
		int id = server.addTextPost(owner, "Who likes this");
		List<String> lovers = new ArrayList<>();
		// Six new users each love the post: "wlover1 Example" to "wlover6 Example" are the names
		// expected in the lovers list.
		for (int i = 1; i <= 6; i++) {
			server.love(newUser("wlover" + i), id);
			lovers.add("wlover" + i + " Example");
		}
		QuavilinTabsManager tabs = homeOf("walt", owner);
		ListView list = currentList(tabs);
		// The logged-in user remixes the post, giving a remix count of 1 on the server.
		waitRow(list, "Who likes this").getBtnRemix().performClick();
		waitFor("the remix on the server", () -> server.pheed(me(), id).get("remixes").equals(1));
		refresh(tabs);
		QuavilinView post = waitRow(list, "Who likes this");
		assertEquals("6 loves", text(post, R.id.tvLoves));

		// Tapping the "1 remix" span opens a channel list. It holds only the user who remixed.
		clickSpan((TextView) post.findViewById(R.id.tvRemix), "1 remix");
		followLink(tabs);
		FragmentStackActivity stack = (FragmentStackActivity) tabActivity(tabs);
		assertTrue(stack.currentFragment instanceof ChannelsListFragment);
		ListView remixers = (ListView) stack.currentFragment.getView().findViewById(R.id.listView);
		waitFor("the remixers", () -> rows(remixers).equals(List.of("walt Example")));

		stack.onBackPressed();
		// After going back, the loves span opens the list of all six lovers.
		clickSpan((TextView) waitRow(shownTimeline(tabs), "Who likes this").findViewById(R.id.tvLoves), "6 loves");
		followLink(tabs);
		ListView loves = (ListView) stack.currentFragment.getView().findViewById(R.id.listView);
		waitFor("the lovers", () -> rows(loves).size() == 6);
		assertTrue(rows(loves).containsAll(lovers));
	}

	@Test
	public void keepAndUnkeepFromPostOptions() throws Exception {
		int owner = newUser("kim");
		server.addTextPost(owner, "Keep me");
		server.addTextPost(owner, "Not me");
		QuavilinTabsManager tabs = homeOf("kai", owner);
		ListView list = currentList(tabs);
		QuavilinView other = waitRow(list, "Not me");
		assertTrue(menuTitles(waitRow(list, "Keep me")).contains("Add to keepers"));
		// Taps every item titled "Add to keepers" in the open menu, so the post is sent once.
		ListView items = openMenuItems();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if ("Add to keepers".equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
				items.performItemClick(items.getChildAt(i), i, items.getAdapter().getItemId(i));
			}
		}
		// another post's options are opened before the reply comes
		other.findViewById(R.id.optionsButton).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		waitFor("the added toast", () -> "Pheed added to your keepers.".equals(toast(tabs)));
		// The kept post's menu now offers removal, while the other post's menu still offers
		// adding.
		assertTrue(menuTitles(waitRow(list, "Keep me")).contains("Remove from keepers"));
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(menuTitles(waitRow(list, "Not me")).contains("Add to keepers"));
		ShadowDialog.getLatestDialog().dismiss();

		refresh(tabs);
		// Removal is shown by its toast. After a new read the menu offers adding again.
		choose(waitRow(list, "Keep me"), "Remove from keepers");
		waitFor("the removed toast", () -> "Pheed removed from your keepers.".equals(toast(tabs)));
		refresh(tabs);
		assertTrue(menuTitles(waitRow(list, "Keep me")).contains("Add to keepers"));
	}

	@Test
	public void flagAPostOnceWithAReason() throws Exception {
		int owner = newUser("fay");
		int id = server.addTextPost(owner, "Spammy");
		QuavilinTabsManager tabs = homeOf("finn", owner);
		QuavilinView post = waitRow(currentList(tabs), "Spammy");
		choose(post, "Flag");
		chooseInOpenMenu("Spam");
		// The expected record is built from 1, the post id and 5: for post id 40, "1:40:5".
		waitFor("the flag on the server", () -> server.flags().contains("1:" + id + ":5"));

		// The menu entry changes to "Flagged". Choosing it only shows a toast and records no
		// second flag.
		assertTrue(menuTitles(post).contains("Flagged"));
		chooseInOpenMenu("Flagged");
		waitFor("the already-flagged toast", () -> "You have already flagged this pheed.".equals(toast(tabs)));
		// Counts the server's flags for this post; one means the second choice sent nothing.
		assertEquals(1, server.flags().stream().filter(f -> f.startsWith("1:" + id + ":")).count());
	}

	@Test
	public void deleteMyPostRemovesItHereAndOnTheServer() throws Exception {
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("dora");
		int gone = server.addTextPost(me(), "Delete me");
		server.addTextPost(me(), "Keep this one");
		refresh(tabs);
		ListView list = currentList(tabs);
		// Deletion removes the row and the server's copy. server.pheed then returns null for the
		// id.
		choose(waitRow(list, "Delete me"), "Delete");
		waitFor("the deleted toast", () -> "Your pheed was deleted.".equals(toast(tabs)));
		waitFor("the row to go", () -> row(list, "Delete me") == null);
		assertNull(server.pheed(me(), gone));
		refresh(tabs);
		waitRow(list, "Keep this one");
		assertNull(row(list, "Delete me"));
		// A fresh read shows only the post that was kept.
		assertEquals(1, posts(list));
	}

	@Test
	public void sharePostOffersItsPageLink() throws Exception {
		int owner = newUser("sia");
		int id = server.addTextPost(owner, "Share me");
		QuavilinTabsManager tabs = homeOf("sam", owner);
		choose(waitRow(currentList(tabs), "Share me"), "Share...");
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is a fixed sentence followed by the post's page URL built from its id.
		assertEquals("Check out this pheed on Quavilin: " + AppConfig.getPageUrl(id), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void pheedbacksListAddAndDeleteShowInTheNextRead() throws Exception {
		int owner = newUser("pia");
		int id = server.addTextPost(owner, "Tell me");
		server.addPheedback(owner, id, "First word");
		QuavilinTabsManager tabs = homeOf("pat", owner);
		waitRow(currentList(tabs), "Tell me").findViewById(R.id.btnPheedbacks).performClick();
		// The pheedbacks button is followed by followLink before the thread screen is on top.
		followLink(tabs);
		ListView thread = pheedbackList(tabs);
		waitFor("the thread", () -> pheedback(thread, "First word") != null);

		View screen = ((FragmentStackActivity) tabActivity(tabs)).currentFragment.getView();
		((TextView) screen.findViewById(R.id.quavilinBackEditText)).setText("Nice words");
		// Submitting adds the new row to the thread. The server keeps the order, first word before
		// the new one.
		screen.findViewById(R.id.submitCancelButton).performClick();
		waitFor("the new row", () -> pheedback(thread, "Nice words") != null);
		waitFor("the pheedback on the server", () -> server.pheedbacks(id).equals(List.of("First word", "Nice words")));
		tabActivity(tabs).onBackPressed();
		refresh(tabs);
		ListView home = shownTimeline(tabs);
		// Back on the timeline after a refresh, the post's second pheedback slot shows the newest
		// one.
		assertTrue(text(waitRow(home, "Tell me"), R.id.tvPheedbackNo2).contains("Nice words"));

		waitRow(home, "Tell me").findViewById(R.id.btnPheedbacks).performClick();
		followLink(tabs);
		ListView again = pheedbackList(tabs);
		waitFor("the thread", () -> pheedback(again, "Nice words") != null);
		// A long click on one's own pheedback offers removal, which asks for confirmation before
		// deleting.
		pheedback(again, "Nice words").performLongClick();
		chooseInOpenMenu("Remove");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the row to go", () -> pheedback(again, "Nice words") == null);
		waitFor("the deletion on the server", () -> server.pheedbacks(id).equals(List.of("First word")));
		tabActivity(tabs).onBackPressed();
		refresh(tabs);
		QuavilinView post = waitRow(shownTimeline(tabs), "Tell me");
		assertTrue(text(post, R.id.tvPheedbackNo1).contains("First word"));
		// With one pheedback left, only the first slot is filled and the second is hidden.
		assertEquals(View.GONE, post.findViewById(R.id.tvPheedbackNo2).getVisibility());
	}

	@Test
	public void photoAlbumOpensInTheGalleryWithItsPages() throws Exception {
		int owner = newUser("gia");
		// An album of two PNG images. Tapping the first photo opens the gallery on page one of
		// two.
		server.addMediaPost(owner, 2, "Two shots", "shot.png", png(), png());
		QuavilinTabsManager tabs = homeOf("gus", owner);
		waitRow(currentList(tabs), "Two shots").findViewById(R.id.ivPhoto1).performClick();
		ImageGalleryActivity gallery = started(ImageGalleryActivity.class);
		TextView title = (TextView) gallery.findViewById(R.id.navigation_bar).findViewById(R.id.header_tv);
		waitFor("the album", () -> "1 of 2".equals(title.getText().toString()));
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.bottom_bar).getVisibility());
		// The right arrow moves to the second page, and the title changes to "2 of 2".
		gallery.findViewById(R.id.gallery_right_btn).performClick();
		waitFor("the second photo", () -> "2 of 2".equals(title.getText().toString()));

		// A page given a smaller bitmap fits it at a larger scale, and still pages at that fit.
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) gallery.findViewById(R.id.view_pager);
		ZoomablePictureView page = (ZoomablePictureView) ((ImageGalleryPagerAdapter) pager.getAdapter()).getImageViews().get(1);
		waitFor("the photo", () -> page.getPhotoBitmap() != null);
		// An 8 by 8 bitmap backs a canvas so the page can be drawn without a window. It is drawn
		// before and after its bitmap is swapped for a 4 by 3 one.
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
		page.draw(canvas);
		page.setImageBitmap(android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888));
		page.draw(canvas);
		// The pager must still take a down event after the swap.
		assertTrue(pager.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}

	@Test
	public void videoPostsPlayFullScreenOrInTheWebPlayer() throws Exception {
		int owner = newUser("vic");
		// The same byte array is uploaded as content for both video posts.
		byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
		// This post's text carries a YouTube watch link. Its play button opens the web player,
		// while the other video plays full screen.
		server.addMediaPost(owner, 3, "Watch https://www.youtube.com/watch?v=abc123XYZ00", "yt.mp4", mp4);
		int clip = server.addMediaPost(owner, 3, "My clip", "clip.mp4", mp4);
		QuavilinTabsManager tabs = homeOf("val", owner);
		ListView list = currentList(tabs);
		String url = (String) server.pheed(me(), clip).get("media_url");

		waitRow(list, "My clip").findViewById(R.id.ivPlay).performClick();
		FullScreenVideoPreviewActivity player = started(FullScreenVideoPreviewActivity.class);
		android.widget.VideoView video = (android.widget.VideoView) player.findViewById(R.id.create_new_video_view);
		// The full screen player is given the post's media URL and is playing.
		assertEquals(url, shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());

		// Scrolls the list so the YouTube post's row is among the shown children that waitRow
		// searches.
		list.setSelection(3);
		waitRow(list, "Watch https://www.youtube.com").findViewById(R.id.ivPlay).performClick();
		WebVideoPlayerActivity web = started(WebVideoPlayerActivity.class);
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.web_video_player_layout_web_view);
		// The web player loads an embed page for the id taken from the watch link, abc123XYZ00.
		assertTrue(shadowOf(view).getLastLoadData().data.contains("youtube.com/embed/abc123XYZ00"));
	}

	@Test
	public void audioPostPlaysInline() throws Exception {
		int owner = newUser("ava");
		int id = server.addMediaPost(owner, 4, "Hear this", "voice.m4a", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
		// The media URL is read through a second new user. It is then registered with the media
		// player shadow as 60,000 ms long, with no preparation delay.
		String url = (String) server.pheed(newUser("avax"), id).get("media_url");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		QuavilinTabsManager tabs = homeOf("aldo", owner);
		QuavilinView post = waitRow(currentList(tabs), "Hear this");
		View play = post.findViewById(R.id.audio_player_view_tap_to_play_btn);
		assertEquals(View.VISIBLE, play.getVisibility());
		// Play shows the pause button and the progress bar. Pausing brings the play button back.
		play.performClick();
		View pause = post.findViewById(R.id.audio_player_view_pause_btn);
		waitFor("playback", () -> pause.getVisibility() == View.VISIBLE && post.findViewById(R.id.audio_player_view_play_bar_rl).getVisibility() == View.VISIBLE);
		pause.performClick();
		assertEquals(View.VISIBLE, post.findViewById(R.id.audio_player_view_play_btn).getVisibility());
	}

	// others' pheedbacks may be replied to or flagged once, not removed
	@Test
	public void othersPheedbackCanBeRepliedToAndFlaggedOnce() throws Exception {
		int owner = newUser("nora");
		int id = server.addTextPost(owner, "Discuss");
		int comment = server.addPheedback(owner, id, "Owner speaks");
		QuavilinTabsManager tabs = homeOf("ned", owner);
		waitRow(currentList(tabs), "Discuss").findViewById(R.id.btnPheedbacks).performClick();
		followLink(tabs);
		ListView thread = pheedbackList(tabs);
		waitFor("the thread", () -> pheedback(thread, "Owner speaks") != null);

		pheedback(thread, "Owner speaks").performLongClick();
		// On another user's pheedback the long-click menu holds only Flag and Reply, with no
		// Remove.
		assertEquals(List.of("Flag", "Reply"), openMenuTitles());
		chooseInOpenMenu("Reply");
		TextView input = (TextView) tabActivity(tabs).findViewById(R.id.quavilinBackEditText);
		// Reply fills the input with the author's @ name and a space.
		assertEquals("@nora ", input.getText().toString());

		// Two seconds of main-looper time pass between menu uses, so the previous menu's posted
		// work has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pheedback(thread, "Owner speaks").performLongClick();
		chooseInOpenMenu("Flag");
		chooseInOpenMenu("Abusive");
		waitFor("the thanks toast", () -> "Thanks for your pheedback!".equals(toast(tabs)));
		// The expected record is built from 2, the pheedback id and 1: for pheedback id 9,
		// "2:9:1".
		waitFor("the flag on the server", () -> server.flags().contains("2:" + comment + ":1"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		pheedback(thread, "Owner speaks").performLongClick();
		chooseInOpenMenu("Flagged");
		waitFor("the already-flagged toast", () -> "You have already flagged this pheedback.".equals(toast(tabs)));
		// The second try shows the already-flagged toast. Only one flag record exists for the
		// pheedback.
		assertEquals(1, server.flags().stream().filter(f -> f.startsWith("2:" + comment + ":")).count());
	}

	// ---- helpers

	private static QuavilinView waitRow(ListView list, String body) {
		// Waits until a row whose body contains the text is among the shown children, then returns
		// it.
		waitFor("the post '" + body + "'", () -> row(list, body) != null);
		return row(list, body);
	}

	/** Taps the post's options button and returns the titles of the menu it opens. */
	private static List<String> menuTitles(QuavilinView post) {
		post.findViewById(R.id.optionsButton).performClick();
		return openMenuTitles();
	}

	private static List<String> openMenuTitles() {
		// Idles first so the menu opened by the previous tap is built before its items are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> titles = new ArrayList<>();
		ListView items = openMenuItems();
		// Reads each item's title from the open menu's list, in the order shown.
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			titles.add(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
		}
		return titles;
	}

	/** Taps the post's options button, then the menu item with the title. */
	private static void choose(QuavilinView post, String title) {
		// Fails at once if the menu lacks the title, rather than tapping nothing and failing later
		// in a wait.
		assertTrue(menuTitles(post).contains(title));
		chooseInOpenMenu(title);
	}

	private ListView pheedbackList(QuavilinTabsManager tabs) {
		FragmentStackActivity stack = (FragmentStackActivity) tabActivity(tabs);
		// The thread must be the top fragment. Its view may come a little later, hence the wait.
		assertTrue(stack.currentFragment instanceof PheedbackFragment);
		waitFor("the pheedbacks screen", () -> stack.currentFragment.getView() != null);
		return (ListView) stack.currentFragment.getView().findViewById(R.id.pheedback_listView);
	}

	/** The shown pheedback row with the text, or null. */
	private static View pheedback(ListView list, String body) {
		// Searches only the shown children. A pheedback scrolled out of view is reported as null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.ChannelNameView);
			// A match is any row whose name view contains the text, not only an exact match.
			if (tv != null && tv.getText().toString().contains(body)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** A small PNG image, as a phone camera roll would give. */
	private static byte[] png() throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// Encodes a blank 8 by 6 RGB image as PNG in memory.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** The list of the fragment on top of the current tab's stack. */
	private ListView currentList(QuavilinTabsManager tabs) {
		FragmentStackActivity stack = (FragmentStackActivity) tabActivity(tabs);
		// The top fragment's view may not be built yet, so the lookup waits for it.
		waitFor("the fragment's view", () -> stack.currentFragment.getView() != null);
		return (ListView) stack.currentFragment.getView().findViewById(R.id.pheedsListView);
	}

	/** The shown post row whose body contains the text, or null. */
	private static QuavilinView row(ListView list, String body) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// Non-post children, such as the empty-timeline message, are skipped.
			if (child instanceof QuavilinView) {
				TextView tv = (TextView) child.findViewById(R.id.tvBody);
				// Matching by contains lets a caller pass the start of a long body, such as the
				// watch-link post.
				if (tv != null && tv.getText().toString().contains(body)) {
					return (QuavilinView) child;
				}
			}
		}
		return null;
	}

	/** Taps the link span over the given text, as a touch on it does. */
	private static void clickSpan(TextView view, String text) {
		Spanned s = (Spanned) view.getText();
		for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
			// The text under the span must equal the given text exactly. The first such span is
			// clicked, and a miss fails the test with the full text.
			if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().equals(text)) {
				span.onClick(view);
				return;
			}
		}
		fail("no link over " + text + " in " + s);
	}
}
