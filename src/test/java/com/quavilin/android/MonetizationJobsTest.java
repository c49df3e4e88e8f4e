/*
 * Exercises the account tab's money screens against the test server: asking for a premium price,
 * approval or rejection by the server, earnings, subscriber stats and bank details. Tests set up
 * server state such as users, premium status, tickets and subscriptions, log in, then move between
 * screens with tapRow, back and waitForScreen and read views through view and text. The helpers
 * below open the monetize screen, wait for its status title, set a price through the number picker
 * dialog and read stats rows. In these tests the balance row opens earnings while a channel is
 * free or pending, and subscriber stats once premium is approved.
 */
package com.quavilin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quavilin.android.fragments.AccountFragment;
import com.quavilin.android.fragments.BankDetailsFragment;
import com.quavilin.android.fragments.EarningsFragment;
import com.quavilin.android.fragments.MonetizeFragment;
import com.quavilin.android.fragments.SubscriberStatsFragment;
import com.quavilin.android.lib.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Monetisation and payments, from the account tab against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MonetizationJobsTest extends AccountTabTestBase {

	@Test
	public void premiumPriceRequestStaysPendingUntilTheServerApprovesIt() throws Exception {
		openAccountTab("premium");
		// The id comes from AppConfig because this account was created by openAccountTab and not
		// by the test.
		int me = AppConfig.getInstance().getUserId().intValue();
		openMonetize();
		// The title ends with the plan state, and a new channel starts free.
		assertTrue(text(R.id.title_tv), text(R.id.title_tv).endsWith(getString(R.string.free)));
		// Premium sharing starts at $1.99; picker entry 4 gives $5.99 and entry 6 later gives
		// $7.99.
		tapChoice(1); // share at a premium
		assertEquals("$1.99", price());
		pickPrice(4);
		assertEquals("$5.99", price());
		view(R.id.right_action_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation repeats the chosen price before the request is sent.
		assertTrue(shadowOf(confirm).getMessage().toString().contains("$5.99"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the sent message", () -> getString(R.string.premium_request_sent_notification).equals(toast()));
		// The screen changes to the pending title on its own, without being reopened.
		waitForTitle(getString(R.string.pending_approval));

		back();
		openMonetize();
		assertTrue(text(R.id.title_tv).endsWith(getString(R.string.pending_approval)));
		assertEquals(0, (int) AppConfig.getInstance().getPlan()); // the price counts only once approved
		back();
		// While the request is pending, the balance row still opens the earnings screen, as for a
		// free channel.
		tapRow(R.id.Balance_Item);
		waitForScreen(EarningsFragment.class);
		back();

		// The approval is made on the server, so the app only shows it once the monetize screen is
		// opened again.
		server.approvePremium(me, 5.99);
		openMonetize();
		assertTrue(text(R.id.title_tv).endsWith(getString(R.string.premium)));
		assertEquals("$5.99", price());
		// After approval at $5.99, AppConfig's plan reads 5.
		assertEquals(5, (int) AppConfig.getInstance().getPlan());
		pickPrice(6); // an approved channel changes its price at once
		view(R.id.right_action_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The message is the update text, a space and the new price, here "... $7.99".
		waitFor("the price message", () -> (getString(R.string.toast_channel_price_update) + " $7.99").equals(toast()));
		back();
		openMonetize();
		assertEquals("$7.99", price());
		back();
		// After approval the same row opens subscriber stats instead of earnings.
		tapRow(R.id.Balance_Item);
		waitForScreen(SubscriberStatsFragment.class);
	}

	@Test
	public void rejectedRequestShowsReasonsAndGoesBackToPendingOrFree() throws Exception {
		int me = server.createUser("Reject Example", "reject@example.com", "reject-pass", "reject");
		// The request at 2 and its rejection with two reasons exist before login, so the screen
		// opens in the rejected state listing both.
		server.requestPremium(me, 2);
		server.rejectPremium(me, "Post more often", "Check your rating");
		openAccountTab(openTabs(logIn("reject@example.com", "reject-pass")));
		openMonetize();
		assertTrue(text(R.id.title_tv).endsWith(getString(R.string.rejected)));
		ViewGroup reasons = (ViewGroup) view(R.id.items_container_ll);
		// One child per reason, numbered from "1. ".
		assertEquals(2, reasons.getChildCount());
		assertTrue(texts(reasons.getChildAt(0)).contains("1. "));
		assertTrue(texts(reasons.getChildAt(0)).contains("Post more often"));

		// Resubmitting returns to pending; switching back to free needs a confirmed dialog and
		// then shows the free title.
		view(R.id.resubmit_premium_request_button).performClick();
		waitFor("the sent message", () -> getString(R.string.premium_request_sent_notification).equals(toast()));
		waitForTitle(getString(R.string.pending_approval));
		view(R.id.switch_back_to_free_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the free message", () -> getString(R.string.toast_set_back_to_free).equals(toast()));
		waitForTitle(getString(R.string.free));

		// Reopening the screen shows the free state holds after leaving it.
		back();
		openMonetize();
		assertTrue(text(R.id.title_tv).endsWith(getString(R.string.free)));
	}

	@Test
	public void earningsListEventSalesOnTheFreePlan() throws Exception {
		int me = server.createUser("Earn Example", "earn@example.com", "earn-pass", "earn");
		int fan = server.createUser("Fan Example", "fan@example.com", "fan-pass", "fan");
		// The concert is a day ahead, 86,400,000 ms, at price 9, and another user has bought a
		// ticket, so the balance reads $9.00 even on the free plan.
		long start = System.currentTimeMillis() + 86_400_000L;
		int event = server.scheduleLiveEvent(me, "Concert", start, 9);
		server.buyLiveTicket(fan, event);
		openAccountTab(openTabs(logIn("earn@example.com", "earn-pass")));
		tapRow(R.id.Balance_Item);
		EarningsFragment earnings = waitForScreen(EarningsFragment.class);
		// The balance is read only after the progress bar stops being visible.
		waitFor("the balance", () -> view(R.id.main_progress_bar).getVisibility() != View.VISIBLE);
		assertEquals("$9.00", text(R.id.balance_fragment_current_balance_tv));
		assertEquals(View.VISIBLE, view(R.id.balance_fragment_summary_title_tv).getVisibility());
		// Child 0 of the container is skipped, as statsRow also does; the first sale is child 1.
		View sale = ((ViewGroup) view(R.id.items_container_ll)).getChildAt(1);
		// The expected date uses the fragment's own formatDate, so the check does not depend on
		// the date format or locale.
		assertEquals(earnings.formatDate(start), ((TextView) sale.findViewById(R.id.balance_item_layout_left_tv)).getText().toString());
		assertEquals("$9.00", ((TextView) sale.findViewById(R.id.balance_item_layout_right_tv)).getText().toString());
	}

	@Test
	public void subscriberStatsStepThroughMonthsUpToThisOne() throws Exception {
		int me = server.createUser("Stats Example", "stats@example.com", "stats-pass", "stats");
		// One subscriber joined this month, and the channel is premium before login.
		server.subscribe(server.createUser("Sub Example", "sub@example.com", "sub-pass", "sub"), me);
		server.makePremium(me, 4, 4.99);
		openAccountTab(openTabs(logIn("stats@example.com", "stats-pass")));
		tapRow(R.id.Balance_Item);
		waitForScreen(SubscriberStatsFragment.class);
		// Both labels come from month, in the same form as the switcher title.
		String thisMonth = month(0), lastMonth = month(-1);
		waitFor("this month", () -> thisMonth.equals(text(R.id.month_switcher_title_tv)));
		assertEquals("1", statsRow(getString(R.string.new_subscriptions)));

		view(R.id.month_switcher_layout_left_navigation_iv).performClick();
		waitFor("last month", () -> lastMonth.equals(text(R.id.month_switcher_title_tv)));
		assertEquals("0", statsRow(getString(R.string.new_subscriptions)));
		view(R.id.month_switcher_layout_right_navigation_iv).performClick();
		waitFor("this month again", () -> thisMonth.equals(text(R.id.month_switcher_title_tv)));
		view(R.id.month_switcher_layout_right_navigation_iv).performClick(); // no month after this one
		// settle runs any pending reaction, so an unchanged title shows the extra click was
		// ignored.
		settle();
		assertEquals(thisMonth, text(R.id.month_switcher_title_tv));
		assertEquals("1", statsRow(getString(R.string.new_subscriptions)));
	}

	@Test
	public void bankDetailsAreCheckedSavedAndShownAgain() throws Exception {
		openAccountTab("bank");
		tapRow(R.id.Balance_Item);
		waitForScreen(EarningsFragment.class);
		view(R.id.balance_fragment_provide_payment_method_).performClick();
		openBankDetails();
		assertTrue(checked(0)); // hold my earnings
		// Choice 1 reveals the bank fields, which choice 0 keeps hidden.
		tapChoice(1);
		assertEquals(View.VISIBLE, view(R.id.bank_details).getVisibility());
		typeInto((EditText) view(R.id.bank_name_edit_text), "First Example Bank");
		typeInto((EditText) view(R.id.account_name_edit_text), "Bank Example");
		typeInto((EditText) view(R.id.routing_name_edit_text), "021000021");
		view(R.id.right_action_btn).performClick();
		// With the account number still empty, saving shows the general server error toast.
		waitFor("the error", () -> getString(R.string.general_server_error_toast).equals(toast()));

		// Adding the account number lets the same save succeed.
		typeInto((EditText) view(R.id.account_number_edit_text), "12345678");
		view(R.id.right_action_btn).performClick();
		waitFor("the saved message", () -> getString(R.string.payment_pref_saved).equals(toast()));

		// Reopening the screen must bring back choice 1 and every saved field.
		back();
		view(R.id.balance_fragment_provide_payment_method_).performClick();
		openBankDetails();
		assertTrue(checked(1));
		assertEquals("First Example Bank", text(R.id.bank_name_edit_text));
		assertEquals("12345678", text(R.id.account_number_edit_text));
		assertEquals("021000021", text(R.id.routing_name_edit_text));
	}

	void openMonetize() {
		// The row is tapped only once the account screen is shown; the wait then needs both the
		// monetize fragment and its title view.
		waitForScreen(AccountFragment.class);
		tapRow(R.id.Monetize_Item);
		waitFor("the monetize screen", () -> shown() instanceof MonetizeFragment && view(R.id.title_tv) != null);
	}

	void waitForTitle(String state) {
		// The null check comes first so text is never read from a missing title view while the
		// screen changes.
		waitFor("the " + state + " screen", () -> shown() instanceof MonetizeFragment && view(R.id.title_tv) != null && text(R.id.title_tv).endsWith(state));
	}

	void openBankDetails() {
		// The bank details screen counts as ready once its frame container is visible.
		waitFor("the bank details", () -> shown() instanceof BankDetailsFragment && view(R.id.frame_container).getVisibility() == View.VISIBLE);
	}

	/** Opens the price picker, turns it to entry {@code index} and confirms. */
	void pickPrice(int index) {
		view(R.id.subscription_price_item).performClick();
		// settle lets the picker dialog appear before it is read; the second settle lets the
		// chosen price reach the row.
		settle();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(index);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	String price() {
		return ((TextView) view(R.id.subscription_price_item).findViewById(R.id.textView)).getText().toString();
	}

	static String month(int offset) {
		// The day is set to 1 before shifting months, so the result is the first of the target
		// month. With offset -1 in January this gives Dec and the previous year, and MMM follows
		// the default locale.
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("MMM").format(c.getTime()) + " " + c.get(Calendar.YEAR);
	}

	/** The number of a subscriber stats row, by its caption. */
	String statsRow(String caption) {
		ViewGroup rows = (ViewGroup) view(R.id.items_container_ll);
		// Row 0 is skipped; a caption that no row has throws an AssertionError naming it, which
		// fails the test.
		for (int i = 1; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (caption.equals(((TextView) row.findViewById(R.id.balance_item_layout_left_tv)).getText().toString())) {
				return ((TextView) row.findViewById(R.id.balance_item_layout_right_tv)).getText().toString();
			}
		}
		throw new AssertionError("no row " + caption);
	}
}
