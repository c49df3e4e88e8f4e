/*
 * Looks up a friend row's thumbnail, name, URL, check icon and quavilin icon once, at
 * construction. FriendsAdapter keeps the holder as the row's tag and resets and rebinds these
 * views when the row is reused.
 */
package com.quavilin.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilin.android.R;
import com.quavilin.android.views.CustomizedPictureView;

public class FriendViewHolder {
    CustomizedPictureView thumbnail;
    TextView nameView;
    TextView urlView;
    ImageView checkIcon;
    ImageView quavilinIcon;

    public FriendViewHolder(View v) {
        thumbnail = (CustomizedPictureView) v.findViewById(R.id.niv_thumbnail);
        nameView = (TextView) v.findViewById(R.id.tv_name);
        urlView = (TextView) v.findViewById(R.id.tv_url);
        checkIcon = (ImageView) v.findViewById(R.id.iv_check);
        quavilinIcon = (ImageView) v.findViewById(R.id.iv_quavilin);
    }
}
