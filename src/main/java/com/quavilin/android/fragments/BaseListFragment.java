/*
 * Provides a paged list screen. Subclasses supply the layout, the adapter, the page loader and the
 * result display, while this class wires up the ListView, pages on scroll and tracks loading
 * state. onCreate reads the arguments and builds a Volley queue. onCreateView inflates the layout,
 * finds the list, creates an adapter only if none exists, and attaches it with an
 * InfiniteScrollListener. requestPage guards loadPage with the loading and canLoadMore flags, so
 * each load must end in onLoadFinished or decrementPage to clear loading. Until then no further
 * page is requested.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.adapters.ScreenAwareAdapter;
import com.quavilin.android.models.User2;

import java.util.Map;

public abstract class BaseListFragment extends BaseFragment {

    protected ListView listView;
    protected com.android.volley.RequestQueue requestQueue;
    protected LayoutInflater inflater;
    protected ScreenAwareAdapter adapter;
    /**
     * One-based page number. InfiniteScrollListener increments it before each scroll request, and
     * decrementPage steps it back.
     */
    protected int page = 1;
    /**
     * True from requestPage until onLoadFinished, decrementPage or onPause clears it. While it is
     * true, requestPage drops new requests.
     */
    protected boolean loading = false;

    // set once a page has been delivered; paging on scroll starts only after that
    protected boolean hasLoaded = false;

    /**
     * Taken from the last onLoadFinished. False blocks requestPage and scroll paging and hides the
     * adapter footer.
     */
    protected boolean canLoadMore = true;

    /**
     * Makes the first visible onResume request the current page even though nothing was
     * interrupted.
     */
    protected boolean firstResume = true;

    /**
     * Records that onPause cut off a load, so the next visible onResume requests the same page
     * again.
     */
    protected boolean pausedWhileLoading = false;

    protected ViewGroup rootView;
    /**
     * Static, so it is shared by every instance of every subclass; it starts at -1.
     */
    public static int savedPosition = -1;
    public static int savedOffset = -1;

    protected abstract void configureToolbar();

    protected abstract void createAdapter();

    protected abstract void displayResults(Map responseMap);

    protected abstract String getEmptyText();

    protected abstract int getLayoutId();

    protected abstract void loadPage(int i);

    protected abstract void readArguments();

    protected void onFirst() {
    }

    /**
     * Undoes the page increment and releases the loading lock, so the same page number is asked
     * for on the next scroll.
     */
    protected void decrementPage() {
        this.page--;
        this.loading = false;
    }

    protected void inflateLayout(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        this.rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
    }

    protected void onMapReceived(Map responseMap) {
        displayResults(responseMap);
    }

    /**
     * canLoad says whether more pages may follow, and hasMore marks that a page arrived, which
     * enables scroll paging. The empty check runs before hasLoaded is set. For example, a first
     * load that yields nothing with canLoad false and hasMore true still shows the empty view, and
     * only then sets hasLoaded.
     */
    protected void onLoadFinished(boolean canLoad, boolean hasMore) {
        if (!canLoad && !this.hasLoaded && this.adapter.isEmpty() && shouldShowEmpty()) {
            showEmptyView();
        }
        if (hasMore) {
            this.hasLoaded = true;
        }
        this.loading = false;
        this.canLoadMore = canLoad;
        // Once destroyed is set, the footer is left untouched.
        if (!this.destroyed) {
            setLoadingIndicator(this.canLoadMore);
        }
    }

    /**
     * Asks the host to open a channel screen by broadcasting FUNCTION 9 together with the channel
     * id.
     */
    protected void showChannel(User2 channel) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.quavilin.android.FUNCTION", 9);
        bundle.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", channel.getId());
        broadcastAction(bundle);
    }

    protected boolean shouldShowEmpty() {
        return true;
    }

    protected void setLoadingIndicator(boolean show) {
        this.adapter.setFooterVisible(show);
    }

    protected boolean isLoadingLocked() {
        return false;
    }

    protected void findListView() {
        this.listView = (ListView) this.rootView.findViewById(R.id.listView);
    }

    /**
     * findListView has already run by this point, so configureToolbar can use the views it
     * located.
     */
    private void setupList() {
        configureToolbar();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new InfiniteScrollListener(this));
    }

    /**
     * Only one page is in flight at a time. A call made while loading, or after canLoadMore went
     * false, does nothing.
     */
    protected void requestPage(int current_page) {
        if (!this.loading && this.canLoadMore) {
            this.loading = true;
            loadPage(current_page);
        }
    }

    /**
     * Searches the activity's views rather than rootView. If the activity has no such view,
     * nothing happens.
     */
    protected void showEmptyView() {
        TextView emptyView = (TextView) getActivity().findViewById(R.id.no_results_view);
        if (emptyView != null) {
            emptyView.setText(getEmptyText());
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyView() {
        TextView emptyView = (TextView) getActivity().findViewById(R.id.no_results_view);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void broadcastAction(Bundle extras) {
        Intent intent = new Intent("ACTION_ADD_FRAGMENT");
        intent.putExtras(extras);
        getActivity().sendBroadcast(intent);
    }

    protected void initVolley() {
        this.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        initVolley();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflateLayout(inflater, container);
        findListView();
        // A recreated view for the same instance keeps the existing adapter and its rows.
        if (this.adapter == null) {
            createAdapter();
        }
        setupList();
        onFirst();
        // Clears any loading flag left from an earlier view so the next requestPage is not
        // blocked.
        this.loading = false;
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts dispatch of requests still pending for this fragment.
        if (this.requestQueue != null) {
            this.requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A reply already in flight may still arrive. Clearing loading lets onResume request
        // again, and pausedWhileLoading marks that it should.
        if (this.loading) {
            this.pausedWhileLoading = true;
        }
        this.loading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            // A later resume with no interrupted load calls only onResumeLoad, and only when
            // loading is locked.
            if (!this.firstResume && !this.pausedWhileLoading) {
                if (isLoadingLocked()) {
                    onResumeLoad();
                }
            } else {
                this.firstResume = false;
                this.pausedWhileLoading = false;
                if (!isLoadingLocked()) {
                    requestPage(this.page);
                } else {
                    onResumeLoad();
                }
            }
        }
        // Runs even when the fragment is not visible, so the footer always matches canLoadMore
        // after a resume.
        setLoadingIndicator(this.canLoadMore);
    }

    protected void onResumeLoad() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
