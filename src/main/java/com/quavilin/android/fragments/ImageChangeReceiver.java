/*
 * Handles image-upload result broadcasts for the account screen. Type "bg" is matched against
 * backgroundUploadTime; any other type is matched against profileUploadTime. Broadcasts whose
 * request code does not match are ignored. For a matching result it hides that row's progress,
 * alerts on success and deletes the local camera file. For a successful "icon" result it also
 * stores the new icon URL and shows it on the channel row.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavilin.android.R;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.utils.DialogUtils;
import com.quavilin.android.lib.utils.UiUtils;

import java.io.File;

class ImageChangeReceiver extends BroadcastReceiver {
		final AccountFragment fragment;

		ImageChangeReceiver(AccountFragment f) {
			fragment = f;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean success = intent.getBooleanExtra("com.quavilin.android.EXTRA_SUCCESS", false);
			String type = intent.getStringExtra("com.quavilin.android.EXTRA_TYPE");
			// A broadcast without a request code reads as -12 and is compared like any other
			// value.
			long requestId = intent.getLongExtra("com.quavilin.android.EXTRA_REQUEST_CODE", -12);

			File f = null;
			if(type.equalsIgnoreCase("bg")) {
				if(requestId != fragment.backgroundUploadTime) {
					// Not us.
					return;
				}

				// Hide progress indicator.
				fragment.changeBackgroundItem.hideProgress();
				
				if(success) {// Notify the user.
					DialogUtils.broadcastAlert(fragment.getActivity(),
							fragment.getActivity().getString(R.string.background_image_change_toast));
				}

				// The file is picked whether or not the upload succeeded, so a failed upload also
				// loses its local copy.
				f = new File(fragment.cameraBackgroundPath);
			} else {
				if(requestId != fragment.profileUploadTime) {
					// Not us.
					return;
				}

				// Hide progress indicator.
				fragment.changeProfileItem.hideProgress();
				
				f = new File(fragment.cameraPhotoPath);
				// Notify the user.
				if(success) {
					DialogUtils.broadcastAlert(fragment.getActivity(),
							fragment.getActivity().getString(R.string.profile_image_change_toast));
				}
			}

			if(fragment.backgroundUploadTime == requestId || fragment.profileUploadTime == requestId) {
				// Clean up stuff.
				if(f != null && f.exists()) {
					f.delete();
				}

				// Only type "icon" updates the stored URL. A successful "bg" upload only shows the
				// alert.
				if(success && type.equalsIgnoreCase("icon")) {
					// Set the new URL in the application.
					String imgUrl = intent.getStringExtra("com.quavilin.android.EXTRA_URL");
					// Store the URL first, because the next line rebuilds the 64x64 image URL from
					// the value read back out of AppConfig.
					AppConfig.getInstance().setIconImageUrl(context, imgUrl);

					// Update mine.
					fragment.myChannelItem.setImageFromURL(UiUtils.buildImageUrl(AppConfig.getInstance().getIconImageUrl(), AppConfig.getInstance().getUserId(), true, "64x64", false));
				}
			}
		}
	}
