package com.quavilin.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavilin.android.activities.TextReadingActivity;

/** Send user to copyright statement **/
class CopyrightClickListener implements View.OnClickListener {
	final AboutFragment fragment;
	
	CopyrightClickListener(AboutFragment f) { fragment = f;}
	
	@Override
	public void onClick(View v) {
		Intent openIntent = new Intent(fragment.getActivity(), TextReadingActivity.class);
		Uri uri = Uri.parse("com.quavilin.android.textreading://open/Copyright Pledge");
		openIntent.setData(uri);
		// Launched from the fragment, so it needs the fragment to be attached to an activity.
		fragment.startActivity(openIntent);
	}

}
