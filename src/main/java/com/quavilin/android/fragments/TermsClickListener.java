package com.quavilin.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavilin.android.activities.TextReadingActivity;

/**
 * Opens a terms document of the About screen: "Terms of Sale" by default, or the page given.
 */
class TermsClickListener implements View.OnClickListener {
	final AboutFragment fragment;
	final String page;

	TermsClickListener(AboutFragment aboutFragment) {
		this(aboutFragment, "Terms of Sale");
	}

	TermsClickListener(AboutFragment aboutFragment, String page) {
		fragment = aboutFragment;
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), TextReadingActivity.class);
		// Opens the terms text in TextReadingActivity. The document is named by the path of this
		// custom-scheme URI, space included: Uri.parse does not encode, so the spaces in the path
		// stay as written.
		intent.setData(Uri.parse("com.quavilin.android.textreading://open/" + page));
		fragment.startActivity(intent);
	}
}
