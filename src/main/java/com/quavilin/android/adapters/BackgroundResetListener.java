/*
 * Clears a view's background to transparent once an image load completes. Rows set a white
 * background while their picture loads, and this listener removes it.
 */
package com.quavilin.android.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

class BackgroundResetListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
    public BackgroundResetListener(ChannelListAdapter ha) {
        super();
        adapter = ha;
    }

    final ChannelListAdapter adapter;
    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(uri, view, loadedImage);
        view.setBackgroundColor(Color.TRANSPARENT);
    }
};
