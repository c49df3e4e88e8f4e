/*
 * Opens the single-choice picker for the channel rating when the rating button is clicked. The
 * picker is given a title, a list of choices with a description for each, an info panel and the
 * index that starts out selected. It is started for a result, so the chosen rating comes back to
 * the activity under REQUEST_SELECT_RATING.
 */
package com.quavilin.android.activities;

import android.content.Intent;
import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.OptionLabels;

class ChannelRatingClickListener implements View.OnClickListener {

    final CustomizeChannelActivity activity;


    ChannelRatingClickListener(CustomizeChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first so it does not stay over the picker screen.
        activity.hideKeyboard(activity.ratingButton);

        Intent ratingIntent = new Intent(activity, SingleSelectionActivity.class);
        ratingIntent.putExtra("com.quavilin.android.EXTRA_NAVIGATION_BAR_TITLE", activity.getString(R.string.channel_rating));
        // The button's tag holds the current rating index as text, so Integer.valueOf parses it. A
        // null tag or a non-numeric tag throws here, and the picker never opens.
        ratingIntent.putExtra("com.quavilin.android.EXTRA_SELECTED_INDEX", Integer.valueOf(activity.ratingButton.getTag().toString()));
        ratingIntent.putExtra("com.quavilin.android.EXTRA_TITLE", activity.getString(R.string.set_your_channel_rating));
        ratingIntent.putExtra("com.quavilin.android.EXTRA_CHOICES_ARRY", OptionLabels.getRatingLabels(activity.getApplicationContext()));
        ratingIntent.putExtra("com.quavilin.android.EXTRA_DESCRIPTIONS_ARRAY", OptionLabels.getRatingDescriptions(activity.getApplicationContext()));
        ratingIntent.putExtra("com.quavilin.android.EXTRA_INFO_TITLE", activity.getString(R.string.channel_rating));
        ratingIntent.putExtra("com.quavilin.android.EXTRA_INFO_MESSAGE", activity.getString(R.string.channel_rating_info_message));

        // The request code lets the activity's result handler tell this picker's answer apart from
        // other results.
        activity.startActivityForResult(ratingIntent, CustomizeChannelActivity.REQUEST_SELECT_RATING.intValue());
    }

}
