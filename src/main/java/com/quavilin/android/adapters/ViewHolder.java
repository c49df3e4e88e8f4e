/*
 * Caches a row's title, subtitle, icon and network image views for reuse.
 */
package com.quavilin.android.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class ViewHolder {
    TextView titleView;
    TextView subtitleView;

    ImageView icon;
    NetworkImageView networkImage;
}
