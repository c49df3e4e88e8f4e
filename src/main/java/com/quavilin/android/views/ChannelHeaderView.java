/*
 * Frame layout that inflates channel_header into itself in its constructor and exposes the
 * header_fl child as headerFrame for callers to fill.
 */
package com.quavilin.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quavilin.android.R;

public class ChannelHeaderView extends FrameLayout {
    public FrameLayout headerFrame;
    public ChannelHeaderView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.channel_header, this, true);
        headerFrame = (FrameLayout) findViewById(R.id.header_fl);
    }
}
