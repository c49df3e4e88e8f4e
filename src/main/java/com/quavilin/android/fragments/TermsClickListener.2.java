package com.quavilin.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavilin.android.activities.TextReadingActivity;

class TermsClickListener implements View.OnClickListener {

	final AboutFragment owner;

	TermsClickListener(AboutFragment _owner) {
		owner=_owner;
	}

	@Override
	public void onClick(View v) {
		Intent termsIntent = new Intent(owner.getActivity(), TextReadingActivity.class);
		// The intent data chooses what TextReadingActivity opens. Uri.parse does not encode, so
		// the spaces in the path stay as written.
		termsIntent.setData(Uri.parse("com.quavilin.android.textreading://open/Terms of Sale"));
		owner.startActivity(termsIntent);
	}

}
