/*
 * Opens FacebookActivity on click and passes three extras that tell it to fetch the user and leave
 * the token alone.
 */
package com.quavilin.android.activities;

import android.content.Intent;
import android.view.View;

class FacebookClickListener implements View.OnClickListener {
	final HPActivity activity;

	FacebookClickListener(HPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, FacebookActivity.class);
		intent.putExtra("com.quavilin.android.EXTRA_FETCH_USER", true);
		intent.putExtra("com.quavilin.android.EXTRA_UPAATE_FACEBOOK_TOKEN", false);
		// The activity is started with startActivity, not for a result, so 324 travels only as an
		// intent extra.
		intent.putExtra("com.quavilin.android.EXTRA_REQUEST_CODE", 324);

		activity.startActivity(intent);
	}
}
