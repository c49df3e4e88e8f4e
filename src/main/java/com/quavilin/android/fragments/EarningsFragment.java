/*
 * Shows earnings totals per event below the balance screen. setUpContent sends a summary request
 * with the stored access token, the consumer key and the user id, passing the inherited callback.
 * parseBalance extends the parent's parsing by adding one row for each entry in the response's
 * events array. When that array is empty it hides the summary title and the list.
 * createBalanceView builds a bold header row from the date and total strings.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.api.SummaryRequests;
import com.quavilin.android.lib.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarningsFragment extends BalanceFragment {

    @Override
    protected String onFirst() {
        return getString(R.string.events_summary);
    }

    @Override
    protected void setUpContent() {

        SummaryRequests requests = new SummaryRequests(getActivity());
        AppConfig config = AppConfig.getInstance();
        requests.createSummaryRequest(config.getAccessToken(), AppConfig.apiConsumerKey, config.getUserId(), callback);
    }

    @Override
    protected JSONObject parseBalance(String response) {
        // The parent's parsed object is returned unchanged; this override only adds rows as a side
        // effect.
        JSONObject json = super.parseBalance(response);

        // A missing events key or a malformed entry throws JSONException, which is caught
        // silently, so rows added before that entry stay and visibility is left as it was.
        try {
            JSONArray events = json.getJSONArray("events");

            if (events.length() > 0) {

                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    long startDate = event.getLong("start_at");
                    String total = null;
                    // A present total is shown raw after a dollar sign, so "12.5" becomes "$12.5";
                    // an event without one shows "$0.00".
                    if (event.has("total")) {
                        total = "$" + event.getString("total");
                    }
                    else {
                        total = "$" + "0.00";
                    }

                    // Only the final entry is flagged last, so with 3 events the rows at i = 0 and
                    // 1 keep their separator and the row at i = 2 hides it.
                    showResult(formatDate(startDate), total, i == events.length() - 1);
                }

                // Rows were added, so the title and the list are shown; with an empty array both
                // are set to GONE instead.
                summaryTitleTextView.setVisibility(View.VISIBLE);
                itemsContainer.setVisibility(View.VISIBLE);
            }
            else {
                summaryTitleTextView.setVisibility(View.GONE);
                itemsContainer.setVisibility(View.GONE);
            }

        }
        catch (JSONException ex) {

        }

        return json;

    }

    @Override
    protected void showResult(String date, String total, boolean last) {
        // Each call appends one new row to itemsContainer, and nothing here clears rows added
        // earlier.
        BalanceItemView view = new BalanceItemView(this, getActivity());
        view.getRightTextView().setText(total);
        view.getRightTextView().setTextAppearance(getActivity(), R.style.bold);
        view.getLeftTextView().setText(date);

        if (last) {
            view.setSeperatorVisibilty(View.GONE);
        }
        itemsContainer.addView(view);
    }

    @Override
    protected View createBalanceView() {
        // Header row: both columns are bold, with the date label on the left and the total label
        // on the right, matching the column order of the data rows.
        BalanceItemView view = new BalanceItemView(this, getActivity());
        view.getRightTextView().setTextAppearance(getActivity(), R.style.bold);
        view.getRightTextView().setText(getString(R.string.total));
        view.getLeftTextView().setTextAppearance(getActivity(), R.style.bold);
        view.getLeftTextView().setText(getString(R.string.date));

        return view;
    }
}
