/*
 * Balance screen that shows monthly subscriber statistics under a month switcher. setUpContent
 * fixes the shared calendar on the first day of the current month, records it as the initial month
 * and requests its summary. The arrow listeners then move calendar, month and year and request
 * again. Each response passes through parseBalance, which adds rows for new, expired and total
 * subscriptions and a highlighted earnings total, and sets the switcher title.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.api.SummaryRequests;
import com.quavilin.android.lib.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriberStatsFragment extends BalanceFragment {

    /**
     * These keys are read from the stats object inside the summary response.
     */
    protected final String joinedKey = "joined";
    protected final String subscribersKey = "subscribers";
    protected final String earningsKey = "earnings";
	protected final String expiredKey = "expired";
	protected final String statsKey = "stats";
	
	int month;
	int year;
	int initialMonth;
	int initialYear;
	/**
	 * Holds the month being shown; the arrow listeners move it, and parseBalance formats its month
	 * name.
	 */
	Calendar calendar = Calendar.getInstance();

    private MonthSwitcherView monthSwitcher;

    private View.OnClickListener previousClickListener = new PreviousMonthClickListener(this);
    private View.OnClickListener nextClickListener = new NextMonthClickListener(this);

    @Override
    protected String onFirst() {

        return getString(R.string.subscribers_summary);
    }

    @Override
	protected JSONObject parseBalance(String absoluteId) {

        removeExtraItems();

        JSONObject mapCopy = super.parseBalance(absoluteId);

        // A missing stats key or a non-numeric count throws JSONException, which stops adding rows
        // with no message; rows added so far stay, and mapCopy is still returned.
        try {

            JSONObject map = mapCopy.getJSONObject(statsKey);

            int newSubscriptions = map.getInt(joinedKey);
            showResult(getString(R.string.new_subscriptions),
                       String.valueOf(newSubscriptions),
                       false);

            int expiredSubscriptions = map.getInt(expiredKey);
            showResult(getString(R.string.expired_subscriptions),
                       String.valueOf(expiredSubscriptions),
                       false);

            int amountOfSubscriptions = map.getInt(subscribersKey);
            showResult(getString(R.string.total_subscriptions),
                       String.valueOf(amountOfSubscriptions),
                       false);

            // Gives the short month name in the default locale, for example "Mar" for a calendar
            // set in March.
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
            String monthText = sdfMonth.format(calendar.getTime());
            
            String amount = map.getString(earningsKey);
            // With earnings "12.50" and a March calendar in year Y, the caption is the total label
            // followed by "Mar Y" and the amount is "$12.50", shown highlighted.
            showResult(getString(R.string.total) + " " + monthText + " " + year, "$" + amount, true);
            monthSwitcher.title.setText(monthText + " " + year);
        } catch (JSONException e) {}

        return mapCopy;
	}
	
	@Override
	protected void showResult(String caption, String amount, boolean shouldHighLight) {
		
    	BalanceItemView item = new BalanceItemView(this, getActivity());
    	item.getRightTextView().setText(amount);
    	item.getLeftTextView().setText(caption);
    	
    	// Only the highlighted row, the earnings total, gets bold text and has no separator.
    	if (shouldHighLight) {
    		
    		item.getRightTextView().setTextAppearance(getActivity(), R.style.bold);
    		
    		item.setSeperatorVisibilty(View.GONE);
    	}
		
    	itemsContainer.addView(item);
    }
	
	@Override
	protected View createBalanceView() {

        // The switcher serves as the balance header, and its arrows get the listeners created with
        // the fragment.
        monthSwitcher = new MonthSwitcherView(this, getActivity());
        monthSwitcher.leftArrow.setOnClickListener(previousClickListener);
        monthSwitcher.rightArrow.setOnClickListener(nextClickListener);

        return monthSwitcher;
	}
	
	@Override
	protected void setUpContent() {

        progressBar.setVisibility(View.VISIBLE);

        calendar.setTime(new Date());
        // With the day fixed at 1, stepping months never needs to clamp the day, so the calendar
        // stays on day 1 across moves.
        calendar.set(Calendar.DATE, 1);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        // The starting month is the newest one allowed; NextMonthClickListener stops when month
        // and year equal these.
        initialMonth = month;
        initialYear = year;
        
        SummaryRequests fetcher = new SummaryRequests(getActivity());

        AppConfig config = AppConfig.getInstance();
        // month + 1 because Calendar.MONTH starts at zero.
        fetcher.createMonthlySummaryRequest(config.getAccessToken(),
                                            AppConfig.apiConsumerKey,
                                            config.getUserId(),
                                            month + 1,
                                            year,
                                            callback);
	}
}
