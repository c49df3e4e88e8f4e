/*
 * Exercises the search tab against the test server: featured posts, channel, post and hashtag
 * queries, and paging of channel results. Each test seeds users and posts, logs in a new user and
 * opens tab 1, then drives the search field with type and reads results with shown. shown walks
 * the window's view tree depth first and collects the visible texts of views with one id, so a
 * result list can be compared in screen order. Results load asynchronously, so every check waits
 * with waitFor.
 */
package com.quavilin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavilin.android.activities.tabs.QuavilinTabsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search tab (tab 1) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends AppTestBase {

	@Test
	public void homeSearchTileOpensFeaturedPostsAndRefreshFetchesNewOnes() throws Exception {
		// Only one of bob's two posts is featured, so the grid must list him once.
		int bob = server.createUser("Bob Builder", "bob@example.com", "bob-pass", "bobby");
		server.setFeaturedPheed(server.addTextPost(bob, "Picked by the staff"), true);
		server.addTextPost(bob, "Not featured");
		QuavilinTabsManager tabs = logInNewUserAndOpenTabs("sally");
		tapWhenShown(tabActivity(tabs), R.id.no_pheeds_search_tv);
		// Gives the tab switch 250 ms of clock to finish before the current tab is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(1, tabs.getTabHost().getCurrentTab());
		Activity search = tabActivity(tabs);
		waitFor("the featured grid", () -> shown(search, R.id.tvUsername).equals(List.of("@bobby")));

		int carol = server.createUser("Carol Singer", "carol@example.com", "carol-pass", "carol");
		server.setFeaturedPheed(server.addTextPost(carol, "Also picked"), true);
		search.findViewById(R.id.btn_refresh).performClick();
		// Refresh must fetch the newly featured post; carol's newer post is listed first.
		waitFor("the refreshed grid", () -> shown(search, R.id.tvUsername).equals(List.of("@carol", "@bobby")));
	}

	@Test
	public void typedQueryListsChannelsThatOpenAndStayListedAfterBack() throws Exception {
		server.createUser("Dora Explorer", "dora@example.com", "dora-pass", "dora");
		server.createUser("Alice Example", "alice@example.com", "alice-pass", "alice");
		Activity search = openSearchTab("tom");
		type(search, "explor");
		// Only Dora's name contains explor, so alice must not appear.
		waitFor("the channel results", () -> shown(search, R.id.channel_name_tv).equals(List.of("Dora Explorer")));
		assertEquals(List.of("Searching for \"explor\""), shown(search, R.id.search_for_text_view));

		// Opening the channel and going back must keep both the results and the typed query.
		search.findViewById(R.id.parent_view).performClick();
		waitFor("the channel page", () -> shown(search, R.id.fullName).equals(List.of("Dora Explorer")));
		search.findViewById(R.id.timeline_back_button).performClick();
		waitFor("the results again", () -> shown(search, R.id.channel_name_tv).equals(List.of("Dora Explorer")));
		assertEquals("explor", ((EditText) search.findViewById(R.id.search_et)).getText().toString());

		type(search, "nobody");
		// An empty result shows a message naming the query and no rows.
		waitFor("the empty result", () -> shown(search, R.id.search_for_text_view).equals(List.of("No channels found for \"nobody\"")));
		assertTrue(shown(search, R.id.channel_name_tv).isEmpty());
	}

	/**
	 * Posts are searched while the field's text reaches the pheeds view, the one the search tab opens on. The field is
	 * filled without the tap that focuses it: that tap switches page 0 to the channels view (SearchFocusChangeListener).
	 */
	@Test
	public void queryOnThePostsViewShowsMatchingPostsOrSaysNoneFound() throws Exception {
		int finn = server.createUser("Finn Baker", "finn@example.com", "finn-pass", "finn");
		server.addTextPost(finn, "Fresh bread recipe");
		server.addTextPost(finn, "Nothing to see");
		Activity search = openSearchTab("vera");
		EditText field = search.findViewById(R.id.search_et);
		// Set without focusing the field, as the comment above explains.
		field.setText("bread");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("the post results", () -> shown(search, R.id.tvUsername).equals(List.of("@finn")));
		assertEquals(List.of("Searching for \"bread\""), shown(search, R.id.search_for_text_view));

		field.setText("croissant");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("the empty result", () -> shown(search, R.id.search_for_text_view).equals(List.of("No pheeds found for \"croissant\"")));
		assertTrue(shown(search, R.id.tvUsername).isEmpty());
	}

	@Test
	public void hashtagSearchFindsNewTagsAndATagOpensItsTimeline() throws Exception {
		int erin = server.createUser("Erin Surfer", "erin@example.com", "erin-pass", "erin");
		server.addTextPost(erin, "Sunny day #beach");
		Activity search = openSearchTab("uma");
		search.findViewById(R.id.search_hashtags_tab).performClick();
		type(search, "bea");
		waitFor("the hashtag results", () -> shown(search, R.id.hashtag_name_textview).equals(List.of("#beach")));
		type(search, "zebra");
		waitFor("the empty result", () -> shown(search, R.id.search_for_text_view).equals(List.of("No hashtags found for \"zebra\"")));

		server.addTextPost(erin, "Waves all day #beachlife");
		type(search, "beach");
		// A tag added after the first search must show up on the next search.
		waitFor("the new tag", () -> shown(search, R.id.hashtag_name_textview).equals(List.of("#beach", "#beachlife")));
		// tapping the field and deleting one letter leaves text, so the clear button stays
		EditText field = search.findViewById(R.id.search_et);
		field.requestFocus();
		// Deleting index 4 takes the last letter off beach, leaving beac.
		field.getText().delete(4, 5);
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_delete_iv).getVisibility());
		type(search, "beach");
		waitFor("the tags again", () -> shown(search, R.id.hashtag_name_textview).equals(List.of("#beach", "#beachlife")));
		((View) search.findViewById(R.id.hashtag_name_textview).getParent()).performClick();
		waitFor("the tag's timeline", () -> shown(search, R.id.tvBody).equals(List.of("Sunny day #beach")));
		assertEquals(List.of("#beach"), shown(search, R.id.tvHeader));
	}

	@Test
	public void channelResultsPageInAtTheEndOfTheList() throws Exception {
		// 25 matching users make more than one page of results.
		for (int i = 0; i < 25; i++) server.createUser("Gus Number" + i, "gus" + i + "@example.com", "gus-pass", "gus" + i);
		Activity search = openSearchTab("wendy");
		type(search, "gus");
		ListView list = search.findViewById(R.id.search_channels_list_view);
		// The adapter holds two rows beyond the results, so 20 results count as 22.
		waitFor("the first page", () -> list.getAdapter().getCount() == 20 + 2);
		// Selecting the last row reaches the list's end, which loads the next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor("the second page", () -> list.getAdapter().getCount() == 25 + 2);
		// Index 26 is the last row of 27, the footer holding the progress bar.
		View footer = list.getAdapter().getView(25 + 1, null, list);
		list.setSelection(25 + 1);
		// With all 25 loaded, the footer's progress bar hides.
		waitFor("the end of the results", () -> footer.findViewById(R.id.progress_bar_view).getVisibility() == View.GONE);
	}

	/** Taps the search field, types the query and presses the keyboard's search key. */
	static void type(Activity search, String query) {
		EditText field = search.findViewById(R.id.search_et);
		// Focusing the field as a tap would, unlike the posts-view test, which avoids it.
		field.requestFocus();
		field.setText(query);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	Activity openSearchTab(String username) throws Exception {
		return showTab(logInNewUserAndOpenTabs(username), 1);
	}

	/** Texts of the views with this id that are on screen, in screen order. */
	static List<String> shown(Activity activity, int id) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		// isShown leaves out views hidden directly or through an ancestor; each match is cast to
		// TextView.
		if (v.getId() == id && v.isShown()) out.add(((TextView) v).getText().toString());
		// Parents are visited before their children, in child order, so texts come out in the
		// order the tree lays them out.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
	}
}
