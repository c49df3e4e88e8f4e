/*
 * When the private-switch dialog is dismissed without pressing a button, this sets the switch back
 * to unchecked through the parent listener.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;

class PrivacyCancelListener implements DialogInterface.OnCancelListener {
			final PrivacyCheckedListener parent;

			PrivacyCancelListener(PrivacyCheckedListener p) {
				parent = p;
			}

			@Override
			public void onCancel(DialogInterface dialog) {
				// Restore state.
				parent.restoreCheckedState();
			}
		}
