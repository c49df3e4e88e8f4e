/*
 * Holds the widgets of one channel or invite row. It is stored as the row view's tag so binding
 * can skip findViewById, and it is tied to the adapter that built it. divider is assigned only by
 * ChannelListAdapter.
 */
package com.quavilin.android.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilin.android.views.CustomizedPictureView;
import com.quavilin.android.views.SubscribeButton;

public class ChannelViewHolder {
    public FrameLayout parentView;
    public CustomizedPictureView pictureView;
    public TextView channelNameView;
    public SubscribeButton subscribeButton;
    public ImageView verifiedIcon;
    public TextView userNameView;
    public ImageView invitedIcon;
    public View divider;

    public ChannelViewHolder(ChannelListAdapter ha) {
        owner = ha;
    }

    final ChannelListAdapter owner;

}
