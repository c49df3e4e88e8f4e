/*
 * Click handler that asks the AccountFragment to open function 23, passing a Bundle with only the
 * FUNCTION key set.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

/* **************************************************
 * Click listeners.
 ************************************************** */
		class FunctionOpenListener implements View.OnClickListener {
			final AccountFragment fragment;

			FunctionOpenListener(AccountFragment f) {
				fragment = f;
			}

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("com.quavilin.android.FUNCTION", 23);
				fragment.openFromBundle(b);
			}
		}
