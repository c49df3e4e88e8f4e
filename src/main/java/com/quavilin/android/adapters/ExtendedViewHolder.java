/*
 * Adds one extra icon and one extra network image view to the basic row holder.
 */
package com.quavilin.android.adapters;

import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;

class ExtendedViewHolder extends ViewHolder {
    ImageView extraIcon;
    NetworkImageView extraNetworkImage;
}
