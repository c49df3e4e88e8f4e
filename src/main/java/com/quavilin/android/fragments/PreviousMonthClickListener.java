/*
 * Moves the subscriber statistics one month back and requests that month's summary. Unlike the
 * forward arrow, there is no limit here, so any earlier month can be reached.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.api.SummaryRequests;
import com.quavilin.android.lib.AppConfig;

import java.util.Calendar;

class PreviousMonthClickListener implements View.OnClickListener {

    final SubscriberStatsFragment fragment;

    PreviousMonthClickListener(SubscriberStatsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.progressBar.setVisibility(View.VISIBLE);

        // Stepping back from January (MONTH 0) gives December (11) of the year before, and both
        // are read back below.
        fragment.calendar.add(Calendar.MONTH, -1);
        fragment.month = fragment.calendar.get(Calendar.MONTH);
        fragment.year = fragment.calendar.get(Calendar.YEAR);

        SummaryRequests requests = new SummaryRequests(fragment.getActivity());

        AppConfig config = AppConfig.getInstance();
        // month + 1 turns the zero-based Calendar month into 1 to 12 for the request.
        requests.createMonthlySummaryRequest(config.getAccessToken(),
                                             AppConfig.apiConsumerKey,
                                             config.getUserId(),
                                             fragment.month + 1,
                                             fragment.year,
                                             fragment.callback);
    }
}
