/*
 * Covers the friends features reached from the account tab or the empty home screen: inviting
 * phone contacts, e-mail, and Twitter friends who are not users, and finding Twitter or Facebook
 * friends who are. Each test seeds the server with users, linked social accounts and social friend
 * lists, opens MyFriendsFragment or FindFriendsFragment, picks a source row, and follows the
 * sign-in or permission step that source needs. Invitations are checked as server strings of the
 * form "inviter>target", and invitationsBy narrows them to one inviter. source measures and lays
 * out the find-friends list so its rows exist before a test taps one.
 */
package com.quavilin.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavilin.android.activities.FacebookActivity;
import com.quavilin.android.activities.tabs.QuavilinTabsManager;
import com.quavilin.android.fragments.AccountFragment;
import com.quavilin.android.fragments.FindFriendsFragment;
import com.quavilin.android.fragments.FriendsFragment;
import com.quavilin.android.fragments.MyFriendsFragment;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.views.NavigationBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest extends AppTestBase {

	/**
	 * Calls addressBook() before each test; the tests then add their own contacts through
	 * AddressBook.rows.
	 */
	@Before
	public void emptyAddressBook() {
		addressBook();
	}

	@Test
	public void inviteFriendsFromAccountTabInvitesPhoneContactsWhoAreNotUsers() throws Exception {
		// Carol is both a user and a phone contact, so she must show as a user and must not be
		// invited.
		server.createUser("Carol Example", "carol@example.com", "carol-pass", "carol");
		// Each contact row holds an id, a display name and an e-mail address.
		AddressBook.rows.add(new Object[] {1L, "Carol", "carol@example.com"});
		AddressBook.rows.add(new Object[] {2L, "Dave", "dave@example.com"});
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("erin");
		int me = me();
		Activity account = showTab(tabs, 4);
		tapRow(account, R.id.Invite_Friends_Item);
		MyFriendsFragment f = waitForFragment(account, MyFriendsFragment.class);
		ListView list = (ListView) f.getView().findViewById(R.id.lv_friends);
		View next = ((NavigationBarView) f.getView().findViewById(R.id.navigation_bar)).getNextButton();

		// Choosing phone contacts asks for permission first; the dialog's positive button grants
		// it.
		list.performItemClick(list.findViewWithTag("com.quavilin.android.TAG_PHONE_CONTACTS"), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dave's row appearing means the contacts have been matched against users.
		waitFor("the address book matched", () -> rowNamed(list, "Dave") != null);
		// A contact who is a user is listed under the user's full name, not the address book name.
		View carol = rowNamed(list, "Carol Example");
		assertEquals("a contact who is a user is shown as one", View.VISIBLE, carol.findViewById(R.id.iv_quavilin).getVisibility());
		assertEquals("dave@example.com", ((TextView) rowNamed(list, "Dave").findViewById(R.id.tv_url)).getText().toString());
		assertFalse("nothing selected yet", next.isEnabled());

		((View) rowNamed(list, "Dave").findViewById(R.id.iv_check).getParent()).performClick();
		assertTrue(next.isEnabled());
		next.performClick();
		// Only Dave is invited: the list on the next line holds exactly this one entry for the
		// inviter.
		waitFor("the invitation", () -> server.invitations().contains(me + ">dave@example.com"));
		assertEquals(List.of(me + ">dave@example.com"), invitationsBy(me));
		waitFor("the account screen again", () -> current(account) instanceof AccountFragment);
		assertNotNull(findText(tabs.getWindow().getDecorView(), tabs.getString(R.string.my_friends_invite_success_toast)));
	}

	@Test
	public void inviteByEmailFromAccountTabOpensTheMailChooserWithMyChannel() throws Exception {
		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "com.example.mail";
		mailApp.activityInfo.name = "com.example.mail.Compose";
		// Registers an app for ACTION_SEND of this type so the e-mail invitation row is offered;
		// the assertNotNull below depends on it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("application/octet-stream"), mailApp);
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("pia");
		Activity account = showTab(tabs, 4);
		tapRow(account, R.id.Invite_Friends_Item);
		MyFriendsFragment f = waitForFragment(account, MyFriendsFragment.class);
		ListView list = (ListView) f.getView().findViewById(R.id.lv_friends);
		View email = list.findViewWithTag("com.quavilin.android.TAG_EMAIL");
		assertNotNull("a device with a mail app offers invitations by e-mail", email);
		list.performItemClick(email, 3, 3);
		// The e-mail invitation opens a chooser whose EXTRA_INTENT carries the subject and a body
		// that includes the user's profile URL.
		Intent chooser = awaitAction(Intent.ACTION_CHOOSER);
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(account.getString(R.string.invite_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(AppConfig.getInstance().getProfileUrl()));
	}

	@Test
	public void inviteFriendsFromAccountTabSendsTwitterInvitesToFriendsNotOnTheApp() throws Exception {
		// Signs in to Twitter on the server side and keeps the returned id, which identifies
		// Jules's friend list below.
		long twId = server.signInToTwitter("jules", "Jules Twitter", "");
		int kim = server.createUser("Kim Example", "kim@example.com", "kim-pass", "kim");
		// Kim's Twitter id 400001 matches one of Jules's friends, so Kim is shown as a user; Lou,
		// 400002, is not linked to any user.
		server.linkSocialAccount(kim, "twitter", "400001", "Kim T");
		server.setSocialFriends("twitter", String.valueOf(twId), "400001", "Kim T", "400002", "Lou T");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("jules");
		int me = me();
		Activity account = showTab(tabs, 4);
		tapRow(account, R.id.Invite_Friends_Item);
		MyFriendsFragment f = waitForFragment(account, MyFriendsFragment.class);
		ListView list = (ListView) f.getView().findViewById(R.id.lv_friends);
		list.performItemClick(list.findViewWithTag("com.quavilin.android.TAG_TW_CONTACTS"), 2, 2);

		// Not linked to Twitter yet (401): the app signs in to Twitter, the user approves in its page.
		signInToTwitterPage(account);

		waitFor("the Twitter friends", () -> rowNamed(list, "Lou T") != null);
		assertEquals("a friend on the app is shown as one", View.VISIBLE, rowNamed(list, "Kim Example").findViewById(R.id.iv_quavilin).getVisibility());
		((View) rowNamed(list, "Lou T").findViewById(R.id.iv_check).getParent()).performClick();
		((NavigationBarView) f.getView().findViewById(R.id.navigation_bar)).getNextButton().performClick();
		// Twitter invitations are recorded as "tw:" plus the friend's Twitter id, here Lou's
		// 400002.
		waitFor("the invitation", () -> server.invitations().contains(me + ">tw:400002"));
		assertEquals(List.of(me + ">tw:400002"), invitationsBy(me));
		waitFor("the account screen again", () -> current(account) instanceof AccountFragment);
	}

	@Test
	public void findFriendsFromAccountTabShowsTwitterFriendsOnTheAppToSubscribeTo() throws Exception {
		int hal = server.createUser("Hal Example", "hal@example.com", "hal-pass", "hal");
		server.linkSocialAccount(hal, "twitter", "300001", "Hal T");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("grace");
		Activity account = showTab(tabs, 4);
		tapRow(account, R.id.Find_Friends_Item);
		FindFriendsFragment find = waitForFragment(account, FindFriendsFragment.class);

		// Not linked to Twitter (401), and no one signed in to Twitter in the browser: the sign-in is denied, the list closes.
		server.signOutOfTwitter();
		// Index 1 is the Twitter source.
		source(find, 1).performClick();
		waitForFragment(account, FriendsFragment.class);
		signInToTwitterPage(account);
		waitFor("the find friends screen again", () -> current(account) instanceof FindFriendsFragment);

		// Signed in to Twitter in the browser: the user approves, the account is linked and the friends on the app are listed.
		long twId = server.signInToTwitter("gracie", "Grace Twitter", "");
		server.setSocialFriends("twitter", String.valueOf(twId), "300001", "Hal T", "300002", "Ida T");
		source(find, 1).performClick();
		FriendsFragment friends = waitForFragment(account, FriendsFragment.class);
		signInToTwitterPage(account);

		ListView list = (ListView) friends.getView().findViewById(R.id.listView);
		waitFor("the Twitter friends", () -> rowNamed(list, "Hal Example") != null);
		// Ida has no account, so she is not listed.
		assertEquals("only friends on the app are listed", null, rowNamed(list, "Ida T"));
		View subscribe = rowNamed(list, "Hal Example").findViewById(R.id.subBtn);
		assertEquals(View.VISIBLE, subscribe.getVisibility());
		subscribe.performClick();
		// The subscription shows up in the account's subscriptions list as Hal's user id.
		waitFor("the subscription", () -> ((List<?>) server.account("grace@example.com").get("subscriptions")).contains(hal));
	}

	@Test
	public void facebookFriendsNeedAFacebookLoginThatLinksTheAccount() throws Exception {
		int mia = server.createUser("Mia Example", "mia@example.com", "mia-pass", "mia");
		server.linkSocialAccount(mia, "facebook", "500001", "Mia F");
		server.setSocialFriends("facebook", "500000", "500001", "Mia F", "500002", "Ola F");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("ned");
		Activity home = tabActivity(tabs);
		// New users have nothing in home, so the empty-home view offers the way to find friends.
		tapWhenShown(home, R.id.no_pheeds_find_friends_tv);
		FindFriendsFragment find = waitForFragment(home, FindFriendsFragment.class);

		// Not linked to Facebook (400), and not signed in to Facebook on the device: the login fails, the list closes.
		source(find, 0).performClick();
		waitForFragment(home, FriendsFragment.class);
		Intent login = awaitStarted(FacebookActivity.class);
		// The login is started with request code 324 in its extras; the test only checks that
		// value.
		assertEquals(324, login.getIntExtra("com.quavilin.android.EXTRA_REQUEST_CODE", 0));
		// Running FacebookActivity without a device session fails the login, which closes the
		// friends list.
		coverWith(home, FacebookActivity.class, login);
		waitFor("the find friends screen again", () -> current(home) instanceof FindFriendsFragment);

		// Signed in to Facebook on the device: the login links the account, and the friends on the app are listed.
		facebookSignedIn("nedFacebookToken", "500000", "Ned F", "ned.fb", "ned@example.com");
		source(find, 0).performClick();
		FriendsFragment friends = waitForFragment(home, FriendsFragment.class);
		coverWith(home, FacebookActivity.class, awaitStarted(FacebookActivity.class));
		ListView list = (ListView) friends.getView().findViewById(R.id.listView);
		waitFor("the Facebook friends", () -> rowNamed(list, "Mia Example") != null);
		assertNull("only friends on the app are listed", rowNamed(list, "Ola F"));
		// A successful login also links Facebook to Ned's account on the server.
		assertTrue(((Set<?>) server.account("ned@example.com").get("social")).contains("facebook"));
	}

	/** Row {@code index} of the find-friends sources (0 Facebook, 1 Twitter), laid out as on a screen; returns where the user taps. */
	static View source(FindFriendsFragment find, int index) {
		// Measures and lays out at a fixed size; a ListView creates child views only after layout,
		// so getChildAt would otherwise return null.
		ListView sources = (ListView) find.getView().findViewById(R.id.list_view);
		sources.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		sources.layout(0, 0, 480, 2000);
		// The tap target is the row's under_lying_view, not the row itself.
		return sources.getChildAt(index).findViewById(R.id.under_lying_view);
	}

	static List<String> invitationsBy(int user) {
		// Copies the server's invitations before filtering, so removeIf does not change the
		// server's own list.
		List<String> l = new ArrayList<>(server.invitations());
		// The ">" in the prefix keeps the match exact: for user 1, "12>x" does not start with "1>"
		// and is dropped, while "1>x" is kept.
		l.removeIf(x -> !x.startsWith(user + ">"));
		return l;
	}
}
