/*
 * Loads a URL into the ChannelFragment header background unless the fragment is destroyed, first
 * recording that URL as imageCacheKey.
 */
package com.quavilin.android.fragments;

// Loads the header image from the given url
class ImageLoadRunnable implements Runnable {
final ChannelFragment owner;
final String imageUrl;

ImageLoadRunnable(ChannelFragment owner, String imageUrl) {
this.owner = owner;
this.imageUrl = imageUrl;
}

@Override
public void run() {
if (!owner.destroyed) {
owner.imageCacheKey = imageUrl;

owner.headerViews.backgroundView.loadImage(
owner.getActivity().getApplicationContext(), imageUrl);
}
}
}
