/*
 * On click, shows a log-out confirm dialog. The yes button uses the fragment's
 * dialogClickListener, and the no button is given null as its listener.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class LogoutClickListener implements View.OnClickListener {
			final AccountFragment fragment;

			LogoutClickListener(AccountFragment f) {
				fragment = f;
			}

			@Override
			public void onClick(View v) {
				DialogUtils.showConfirmDialog(fragment.getActivity(),
						fragment.getString(R.string.log_out),
						fragment.getString(R.string.are_you_sure_you_want_to_logout), fragment.dialogClickListener,
						fragment.getString(R.string.yes), null, fragment.getString(R.string.no), null);
			}
		}
