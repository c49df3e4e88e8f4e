/*
 * Shows the share settings screen: onCreateView inflates the layout, marks the tab visible, wires
 * the navigation bar and the two network rows, then records an analytics screen view. Each row's
 * listener builds its own bundle and calls sendFragmentBroadcast, which wraps it in an
 * ACTION_ADD_FRAGMENT intent and sends it through the activity, so the receiver of that action
 * decides what opens next.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavilin.android.R;
import com.quavilin.android.lib.AnalyticsTracker;
import com.quavilin.android.views.ArrowListItem;
import com.quavilin.android.views.NavigationBarView;

public class ShareSettingsFragment extends BaseFragment {

    protected FrameLayout rootView;

    private OnClickListener backClickListener = new ShareSettingsBackClickListener(this);

    /**
     * Needs rootView already inflated; it shows back and hides next, and gives the first row the
     * top selector and the second the bottom selector, with the row images hidden on both.
     */
    private void onFirst() {
        NavigationBarView navigationBar = (NavigationBarView) rootView.findViewById(R.id.navigation_bar);

        navigationBar.getTitle().setText(getString(R.string.share_settings));

        navigationBar.getBackButton().setVisibility(View.VISIBLE);
        navigationBar.getNextButton().setVisibility(View.GONE);

        navigationBar.getBackButton().setOnClickListener(backClickListener);
        
        ArrowListItem item = (ArrowListItem) rootView.findViewById(R.id.share_settings_facebook);
        item.setText(getString(R.string.facebook));
        item.setBackgroundSelector(R.drawable.row_selector_top);
        item.setImageVisibility(View.GONE);

        item.setOnClickListener(new FacebookShareClickListener(this));

        item = (ArrowListItem) rootView.findViewById(R.id.share_settings_twitter);
        item.setText(getString(R.string.twitter));
        item.setBackgroundSelector(R.drawable.row_selector_bottom);
        
        item.setImageVisibility(View.GONE);

        item.setOnClickListener(new TwitterShareClickListener(this));

    }

    /**
     * Uses getActivity(), so it must only be called while the fragment is attached to an activity.
     */
    void sendFragmentBroadcast(Bundle b) {
        Intent intent = new Intent("ACTION_ADD_FRAGMENT");
        intent.putExtras(b);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        super.onCreateView(inflater, root, savedInstanceState);

        tabVisible = true;
        rootView = (FrameLayout) inflater.inflate(R.layout.share_settings_fragment, root, false);

        // Runs after inflation because every view it configures is looked up inside rootView.
        onFirst();

        AnalyticsTracker.trackScreen("/account/share-settings");

        return rootView;
    }
}
