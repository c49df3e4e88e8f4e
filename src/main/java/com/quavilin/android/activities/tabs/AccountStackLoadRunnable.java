/*
 * Defers handing a bundle to the account stack's accountFragment, which opens what the bundle
 * describes; that field must already be set when run() executes.
 */
package com.quavilin.android.activities.tabs;

import android.os.Bundle;

class AccountStackLoadRunnable implements Runnable {

	private final AccountTabStack stack;
	private final Bundle bundle;

	AccountStackLoadRunnable(AccountTabStack stack, Bundle bundle) {
		this.stack = stack;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		stack.accountFragment.openFromBundle(bundle);
	}

}
