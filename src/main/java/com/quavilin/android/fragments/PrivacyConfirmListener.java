/*
 * Confirm button of the private-switch dialog. It keeps the button and the checked value seen when
 * the switch changed and passes them to togglePrivate when pressed.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;
import android.widget.CompoundButton;

class PrivacyConfirmListener implements DialogInterface.OnClickListener {
			final PrivacyCheckedListener parent;
			final CompoundButton buttonView;
			final boolean isChecked;

			PrivacyConfirmListener(PrivacyCheckedListener p, CompoundButton v, boolean c) {
				parent = p;
				buttonView = v;
				isChecked = c;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				parent.fragment.togglePrivate(buttonView, isChecked);
			}
		}
