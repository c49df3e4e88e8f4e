/*
 * Holds the channel header's views (avatar and background pictures, three header categories, an
 * activity level category, name and footer text, verified badge, and private and subscribe
 * headers) together with the owning ChannelFragment. The constructor sets only the fragment; the
 * package-visible view fields start as null.
 */
package com.quavilin.android.fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilin.android.views.ActivityLevelCategory;
import com.quavilin.android.views.ChannelHeaderCategory;
import com.quavilin.android.views.CustomizedPictureView;

public class EditProfileViewHolder {
	
	final ChannelFragment fragment;

/**********************************************************************************************************************/
	/* Fields */
		
		CustomizedPictureView avatarView;
		
		CustomizedPictureView backgroundView;
		
		ChannelHeaderCategory category1;
		ChannelHeaderCategory category2;
		ChannelHeaderCategory category3;
		ActivityLevelCategory category4;
		TextView fullNameView;
		TextView footerTextView;
		ImageView verifiedImage;
		LinearLayout privateHeaderView;
		LinearLayout subscribeHeaderView;

/**********************************************************************************************************************/
		/* Methods */

		public EditProfileViewHolder(ChannelFragment owner) {
			this.fragment = owner;
		}

}
