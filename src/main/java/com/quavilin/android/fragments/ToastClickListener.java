/*
 * A click listener for ChannelFragment that answers any tap with a fixed alert and does nothing
 * else.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

class ToastClickListener implements View.OnClickListener {
final ChannelFragment owner;

ToastClickListener(ChannelFragment owner) {
this.owner = owner;
}

@Override
public void onClick(View v) {
// Shows the mind_your_business string through DialogUtils.showAlert, using owner.hostActivity.
DialogUtils.showAlert(owner.hostActivity,
owner.getString(R.string.mind_your_business));
}
}
