/*
 * Timeline of posts for one hashtag, which is read from the fragment arguments in onCreate.
 * loadTimeline cancels any queued timeline request and queues a search for the hashtag at the
 * current page. TimelineResponseListener passes successful results to loadQuavilinDetails, and
 * TimelineErrorListener clears isLoading on error. The header shows the hashtag with a back
 * button. clearNavigation adds the hashtag's topic to the host activity's channel names.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavilin.android.R;
import com.quavilin.android.activities.QuavilinBaseActivity;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.api.SearchUrls;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.models.MonitoringEvent;
import com.quavilin.android.models.Quavilin;
import com.quavilin.android.views.TimelineHeaderView;

import java.util.HashMap;
import java.util.Map;

public class HashtagTimelineFragment extends TimelineFragment2 {

    private String hashtag;

    @Override
    protected int onFirst() {
        return R.layout.docked_header_timeline_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so any value the parent sets there is overwritten and filters
        // stay off.
        filtersEnabled = false;
        // getArguments must be non-null; a missing key gives a null hashtag, and then loadTimeline
        // sends nothing.
        hashtag = this.getArguments().getString("com.quavilin.android.EXTRA_HASHTAG_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The hashtag is appended as is to the screen path, so "news" gives /search/hash/news.
        AnalyticsTracker.trackScreen("/search/hash/" + hashtag);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadQuavilinDetails(Map object, boolean refresh) {
        super.loadQuavilinDetails(object, refresh);
    }

    protected void setFooterFullHeight(boolean refresh) {
        if (refresh) {
            super.setFooterFullHeight(true);
        }
        else {
            super.setFooterFullHeight(true);
        }
    }

    @Override
    protected boolean shouldPromptLive(HashMap<Long, MonitoringEvent> liveEvents, Quavilin p) {
        // Never prompts to open a live event from this timeline, whatever live events are known.
        return false;
    }

    @Override
    protected void setupHeaderAndFooter() {
        headerView = (TimelineHeaderView) rootLayout.findViewById(R.id.timeline_header_view);
        if (userName != null) {
            headerView.setLogoVisible(false);
            if (!userName.equals("")) {
                headerView.setTitle("@" + userName);
            }
        }

        addHeaderExtras();

        // The footer is inflated with a null parent and then attached to the list as its footer.
        footerView = layoutInflater.inflate(R.layout.list_footer_view, null);
        listView.addFooterView(footerView);

        // The header shows "#" plus the hashtag, for example "#news", with back visible and the
        // right button hidden.
        headerView.setLogoVisible(false);
        headerView.setTitle("#" + hashtag);
        headerView.setBackVisible(true);
        headerView.setRightButtonVisibility(View.GONE);
        headerView.setOnBackPressedListener(new HeaderBackClickListener(this));
    }

    @Override
    protected void loadTimeline(final boolean refresh) {
        // isLoading blocks a second request while one is in flight; it is set here and cleared by
        // the error listener, or by the response listener on a non-success answer.
        if (!isLoading) {

            if (hashtag != null) {
                // Removes any queued request that carries the timeline tag before the new one is
                // added.
                requestQueue.cancelAll("com.quavilin.android.TAG_TIMELINE_REQUEST");
                isLoading = true;

                // Method 0 is GET in Volley's numbering; the URL is built from the hashtag, the
                // current pageNumber and an 84x84 image size, and there is no request body.
                requestQueue.add(new OAuthRequest(0, SearchUrls.getSearchPheedsUrl(hashtag, pageNumber, "84x84"), null, new TimelineResponseListener(this,
                    refresh), new TimelineErrorListener(this, hostActivity.getApplicationContext())));
            }
        }
    }

    @Override
    protected void onSecondaryResume() {
        // Keeps the waiting header image hidden on the secondary resume path.
        waitingHeaderImage.setVisibility(View.GONE);
    }

    /**
     * Left empty, so the parent's list reset does not run for this timeline.
     */
    @Override
    protected void resetList() {
    }

    @Override
    protected void clearNavigation() {
        super.clearNavigation();
        QuavilinBaseActivity host = (QuavilinBaseActivity) getActivity();
        // The host must be a QuavilinBaseActivity or the cast throws. This runs after the base
        // clearing.
        host.getChannelNames().add(QuavilinBaseActivity.hashTopic(hashtag));
    }

}
