/*
 * Guards the private-account switch. Turning it on opens a confirm dialog: confirming calls
 * togglePrivate, while cancelling or dismissing puts the switch back off. Turning it off calls
 * togglePrivate at once, without a dialog.
 */
package com.quavilin.android.fragments;

import android.widget.CompoundButton;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class PrivacyCheckedListener implements CompoundButton.OnCheckedChangeListener {
		final AccountFragment fragment;

		PrivacyCheckedListener(AccountFragment f) {
			fragment = f;
		}

		/**
		 * The listener is detached while the switch is reset so that setChecked does not re-enter
		 * onCheckedChanged and open another dialog. The reset always goes to false, because only
		 * turning the switch on leads here.
		 */
		final void restoreCheckedState() {
			fragment.privateSwitch.setOnCheckedChangeListener(null);
			fragment.privateSwitch.setChecked(false);
			fragment.privateSwitch.setOnCheckedChangeListener(fragment.privateSwitchListener);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Check current state.
			if(isChecked) {
				// Build confirm dialog.
				PrivacyConfirmListener confirm = new PrivacyConfirmListener(this, buttonView, isChecked);
				PrivacyDenyListener deny = new PrivacyDenyListener(this);
				DialogUtils.showConfirmDialog(fragment.getActivity(),
						fragment.getString(R.string.switch_to_private_confirmation_dialog_title),
						fragment.getString(R.string.switch_to_private_confirmation_dialog_body),
						confirm,
						fragment.getString(R.string.confirm),
						deny,
						fragment.getString(R.string.cancel),
						new PrivacyCancelListener(this));
			} else {
				// Go for it.
				fragment.togglePrivate(buttonView, isChecked);
			}
		}
	}
