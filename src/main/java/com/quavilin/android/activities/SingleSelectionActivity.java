/*
 * Hosts a SingleSelectionFragment built from the launching intent's extras, marked as coming from
 * join, and hands the back button to the fragment's onFirst instead of the default behaviour.
 */
package com.quavilin.android.activities;

import android.os.Bundle;

import com.quavilin.android.R;
import com.quavilin.android.fragments.SingleSelectionFragment;

public class SingleSelectionActivity extends QuavilinBaseActivity {

	private SingleSelectionFragment fragment;
	
	@Override
	public void onBackPressed() {
		fragment.onFirst();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_rtl, R.anim.slide_out_rtl);
		fragment = new SingleSelectionFragment();		
		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras() returns null when it has
		// none. The flag is written into that Bundle before it becomes the fragment's arguments.
		b.putBoolean("com.quavilin.android.EXTRA_IS_FROM_JOIN", true);
		fragment.setArguments(b);
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.slide_in_ltr, R.anim.slide_out_ltr);
	}

}
