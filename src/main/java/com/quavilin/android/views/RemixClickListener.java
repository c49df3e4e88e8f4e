package com.quavilin.android.views;

import android.view.View;

import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

/**
 * Handles clicks on the remix button, explaining why a disabled remix is not possible.
 */
class RemixClickListener implements View.OnClickListener {
    final QuavilinView owner;

    RemixClickListener(QuavilinView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        QuavilinActionButton btn = (QuavilinActionButton) v;
        // A layout-disabled button still gets clicks. Instead of remixing, a dialog explains why,
        // using the order of checks in setQuavilinObject. If none matches, the message is empty.
        if (btn.isLayoutDisabled()) {
            String toast = "";
            if (owner.quavilin.isMyQuavilin()) {
                toast = owner.getResources().getString(R.string.tl_remix_my_quavilin);
            } else if (owner.quavilin.isQuavilinOfPrivateChannel()) {
                toast = owner.getResources().getString(R.string.private_pheeds_cannot_be_remixed_toast);
            } else if (owner.quavilin.isQuavilinOfPremiumChannel() && !owner.quavilin.isQuavilinOfStayTunedChannel()) {
                toast = owner.getResources().getString(R.string.premium_pheeds_cannot_be_remixed_alert);
            }
            DialogUtils.createAlertBuilder(owner.getContext())
                    .setMessage(toast).setPositiveButton(owner.getContext().getString(R.string.close), null).show();
        } else if (owner.quavilinActionListener != null) {
            owner.quavilinActionListener.onActionClick(btn, owner);
        }
    }
}
