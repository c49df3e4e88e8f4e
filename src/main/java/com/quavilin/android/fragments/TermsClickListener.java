package com.quavilin.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavilin.android.activities.TextReadingActivity;

class TermsClickListener implements View.OnClickListener {
	final AboutFragment fragment;

	TermsClickListener(AboutFragment aboutFragment) {
		fragment = aboutFragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), TextReadingActivity.class);
		// Opens the terms text in TextReadingActivity. The document is named by the path of this
		// custom-scheme URI, space included.
		intent.setData(Uri.parse("com.quavilin.android.textreading://open/Terms of Use"));
		fragment.startActivity(intent);
	}
}
