/*
 * Handles the join request's Volley response: it hides the overlay, then on success records the
 * result and either opens the Facebook screen asking for publish permission or goes on to channel
 * customisation; errors are shown from the response.
 */
package com.quavilin.android.activities;

import android.content.Intent;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;

import java.util.Map;

@SuppressWarnings("rawtypes")
class JoinResponseListener implements Response.Listener<Map> {

	final JoinActivity activity;
	
	JoinResponseListener(JoinActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(Map result) {
		activity.setOverlayVisible(false);
		if(ApiErrors.isSuccessResponse(result)){
			activity.handleJoinResult(result);
			// The Facebook route is taken only when joinRef equals 2 and the post checkbox is
			// ticked.
			if(activity.joinRef.equals(2) && activity.postPheedsCheckBox.isChecked()) {
				Intent i = new Intent(activity, FacebookActivity.class);
				i.putExtra("com.quavilin.android.EXTRA_FETCH_USER", false);
				i.putExtra("com.quavilin.android.EXTRA_UPAATE_FACEBOOK_TOKEN", true);
				i.putExtra("com.quavilin.android.ASK_PUBLISH_ACTIONS", true);
				i.putExtra("com.quavilin.android.EXTRA_REQUEST_CODE", JoinActivity.REQUEST_CUSTOMIZE);
				activity.startActivity(i);
			} else {
				activity.openCustomizeChannel();
			}
		}else {
			// error
			ApiErrors.showApiError(activity.getApplicationContext(), result);
		}
	}
	
}
