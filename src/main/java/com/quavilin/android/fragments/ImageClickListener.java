/*
 * Opens the image gallery for a tapped header image of a ChannelFragment, passing that image's URL
 * as an extra.
 */
package com.quavilin.android.fragments;

import android.content.Intent;
import android.view.View;

import com.quavilin.android.activities.ImageGalleryActivity;
import com.quavilin.android.lib.utils.UiUtils;

/**
 * Listener for image clicks in the header view. Starts image gallery.
 */
class ImageClickListener implements View.OnClickListener {
final ChannelFragment owner;

ImageClickListener(ChannelFragment owner) {
this.owner = owner;
}

@Override
public void onClick(View v) {
if (owner.channel != null) {
Intent intent = new Intent(owner.getActivity(),
ImageGalleryActivity.class);
// The background view passes its image URL as is, the avatar passes the icon URL with its size tag
// stripped; a tap on a view without an image, or on any other view, starts nothing.
if (v.equals(owner.headerViews.backgroundView)
&& owner.channel.getBgImage() != null) {
intent.putExtra("com.quavilin.android.EXTRA_MEDIA_URL",
owner.channel.getBgImage());
} else if (v.equals(owner.headerViews.avatarView)
&& owner.channel.getIconImage() != null) {
String media = UiUtils.stripSizeTag(owner.channel.getIconImage());
intent.putExtra("com.quavilin.android.EXTRA_MEDIA_URL",
media);
} else {
return;
}
owner.startActivity(intent);
}
}
}
