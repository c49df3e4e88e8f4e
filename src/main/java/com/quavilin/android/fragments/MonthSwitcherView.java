/*
 * Header view for SubscriberStatsFragment. It inflates the month switcher layout into itself
 * through the fragment's layoutInflater, which must already be set, and exposes the title and the
 * two arrow views so the fragment can wire them up.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilin.android.R;

class MonthSwitcherView extends FrameLayout {

    final SubscriberStatsFragment fragment;

    public TextView title;
    public ImageView leftArrow;
    public ImageView rightArrow;

    public MonthSwitcherView(SubscriberStatsFragment fragment, Context context) {
        super(context);

        this.fragment = fragment;

        fragment.layoutInflater.inflate(R.layout.month_switcher_layout, this, true);

        title = (TextView)findViewById(R.id.month_switcher_title_tv);
        leftArrow = (ImageView)findViewById(R.id.month_switcher_layout_left_navigation_iv);
        rightArrow = (ImageView)findViewById(R.id.month_switcher_layout_right_navigation_iv);
    }
}
