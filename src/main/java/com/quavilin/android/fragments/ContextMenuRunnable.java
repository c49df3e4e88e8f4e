/*
 * Opens the context menu for the auto-complete frame, then unregisters the frame so long presses
 * no longer open it.
 */
package com.quavilin.android.fragments;

class ContextMenuRunnable implements Runnable {

	final PheedbackFragment _owner;

	ContextMenuRunnable(PheedbackFragment owner) {
		_owner=owner;
	}

	@Override
	public void run() {
		_owner.activity.openContextMenu(_owner.autoCompleteFrame);
		_owner.unregisterForContextMenu(_owner.autoCompleteFrame);
	}

}
