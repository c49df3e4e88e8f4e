/*
 * Cancel button of the private-switch dialog. It sets the switch back to unchecked through
 * restoreCheckedState.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;

class PrivacyDenyListener implements DialogInterface.OnClickListener {
			final PrivacyCheckedListener parent;

			PrivacyDenyListener(PrivacyCheckedListener p) {
				parent = p;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Restore state.
				parent.restoreCheckedState();
			}
		}
