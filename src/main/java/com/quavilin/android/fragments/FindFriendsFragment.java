/*
 * Find-friends screen. It inflates its layout and sets up a navigation bar with only a back
 * button, a two-row list of friend sources and a featured channels button. It caps the content
 * width on each resume. Child screens are not opened directly: openFragment broadcasts an
 * ACTION_ADD_FRAGMENT intent with extras built by the row and button listeners. The listeners and
 * the adapter are created with this fragment and keep a reference to it.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavilin.android.R;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.lib.OptionLabels;
import com.quavilin.android.lib.utils.UiUtils;
import com.quavilin.android.views.ArrowButton;
import com.quavilin.android.views.NavigationBarView;

public class FindFriendsFragment extends BaseFragment {
    private FrameLayout rootView;
    private NavigationBarView navigationBar;
    /**
     * Field initializers run when the fragment is constructed, so these objects survive view
     * recreation and are reattached by onFirst.
     */
    private android.view.View.OnClickListener featuredChannelsListener = new FeaturedChannelsClickListener(this);
    private BaseAdapter friendsAdapter = new FriendsSourceAdapter(this);
    private android.view.View.OnClickListener backListener = new FindFriendsBackListener(this);

    /**
     * Must run after rootView is inflated, because every view lookup goes through it.
     */
    private void onFirst() {

        navigationBar = (NavigationBarView) rootView.findViewById(R.id.navigation_bar);
        navigationBar.getBackButton().setVisibility(View.VISIBLE);
        navigationBar.getNextButton().setVisibility(View.GONE);
        navigationBar.getTitle().setText(getString(R.string.find_friends));
        navigationBar.getBackButton().setOnClickListener(backListener);

        ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setAdapter(friendsAdapter);

        ArrowButton featuredChannels = (ArrowButton) rootView.findViewById(R.id.featured_channels);

        featuredChannels.getTextView().setText(getString(R.string.featured_channels_title));
        featuredChannels.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        featuredChannels.setOnClickListener(featuredChannelsListener);

    }

    /**
     * The intent carries only an action and extras, so it reaches any receiver registered for that
     * action string.
     */
    void openFragment(Bundle extras) {
        final Intent intent = new Intent("ACTION_ADD_FRAGMENT");
        intent.putExtras(extras);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Whatever the parent returns is ignored; only the inflated find-friends layout is used
        // and returned.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        rootView = (FrameLayout) inflater.inflate(R.layout.find_friends_fragment, container, false);
        // onFirst needs rootView, so it runs after inflation and before the view is returned.
        onFirst();
        AnalyticsTracker.trackScreen("/find-friends");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the width is recomputed against the current display each time
        // the fragment comes back.
        adjustLayoutWidth();
    }

    //
    // Adjusts width of a frame layout
    //
    private void adjustLayoutWidth() {

        FrameLayout root = (FrameLayout) rootView;
        LinearLayout framelayout = (LinearLayout) root.findViewById(R.id.frame_container); // Finds the
        // layout by its id
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(framelayout.getLayoutParams()); // Creates FrameLayout.LayoutParams with the
        // framelayout's settings
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Display.getWidth reports pixels, so it can be compared directly with the cap after
        // conversion.
        int width = display.getWidth();
        // The cap is maxWidth plus pageSize in dp, converted to pixels by UiUtils.dpToPx.
        int pixels = UiUtils.dpToPx(getActivity(), OptionLabels.maxWidth + OptionLabels.pageSize);

        // Only narrows: with a 1200 px cap, a 1440 px display gets width 1200, while a 1080 px
        // display keeps the width copied from the old params.
        if (width > pixels) {
            params.width = pixels;
        }

        // Centres the container horizontally in the root frame; setting the new params is what
        // applies both the width and the gravity.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        framelayout.setLayoutParams(params); // Replaces the old LayoutParams with the new
        // ones
    }
}
