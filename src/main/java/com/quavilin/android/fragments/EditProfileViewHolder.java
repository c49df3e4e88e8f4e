package com.quavilin.android.fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.views.ActivityLevelCategory;
import com.quavilin.android.views.ChannelHeaderCategory;
import com.quavilin.android.views.CustomizedPictureView;

/**
 * Plain holder of profile header view references. This class sets only the owner; every view field
 * starts null.
 */
public class EditProfileViewHolder {
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Fields */
		
		CustomizedPictureView avatarView;
		
		CustomizedPictureView backgroundView;
		
		ChannelHeaderCategory urlItem;
		ChannelHeaderCategory emailItem;
		ChannelHeaderCategory bioItem;
		ActivityLevelCategory activityLevelItem;
		TextView subscriberCountText;
		TextView followersCountText;
		ImageView ghostIcon;
		LinearLayout subscribersRow;
		LinearLayout ghostRow;

/**********************************************************************************************************************/
		/* Methods */

		public EditProfileViewHolder(ChannelFragment owner) {
			this.fragment = owner;
		}

}
