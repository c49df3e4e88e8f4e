/*
 * Moves the subscriber statistics one month forward and requests that month's summary. It does
 * nothing while the fragment already shows the month it opened on.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.api.SummaryRequests;
import com.quavilin.android.lib.AppConfig;

import java.util.Calendar;

class NextMonthClickListener implements View.OnClickListener {

    final SubscriberStatsFragment fragment;

    NextMonthClickListener(SubscriberStatsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // Months after the current one cannot be shown
        if (fragment.month != fragment.initialMonth || fragment.year != fragment.initialYear) {

            fragment.progressBar.setVisibility(View.VISIBLE);

            // Calendar.add handles the year change: December (MONTH 11) of year Y becomes January
            // (MONTH 0) of Y+1, and both are read back below.
            fragment.calendar.add(Calendar.MONTH, 1);
            fragment.month = fragment.calendar.get(Calendar.MONTH);
            fragment.year = fragment.calendar.get(Calendar.YEAR);

            SummaryRequests requests = new SummaryRequests(fragment.getActivity());

            AppConfig config = AppConfig.getInstance();
            // Calendar months start at zero, so month + 1 sends a value from 1 to 12; the response
            // goes to the fragment's callback.
            requests.createMonthlySummaryRequest(config.getAccessToken(),
                                                 AppConfig.apiConsumerKey,
                                                 config.getUserId(),
                                                 fragment.month + 1,
                                                 fragment.year,
                                                 fragment.callback);
        }
    }
}
