/*
 * Clears contextMenuOpen on the pheedback fragment, so ItemLongClickFilter passes long clicks
 * again.
 */
package com.quavilin.android.fragments;

class ClearFlagRunnable implements Runnable {

	final PheedbackFragment _owner;

	ClearFlagRunnable(PheedbackFragment owner) {
		_owner=owner;
	}

	@Override
	public void run() {
		_owner.contextMenuOpen=false;
	}

}
