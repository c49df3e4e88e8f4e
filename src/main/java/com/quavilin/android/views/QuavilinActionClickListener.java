package com.quavilin.android.views;

import android.view.View;

/**
 * Forwards clicks on the love and heartache buttons to the quavilin action listener.
 */
class QuavilinActionClickListener implements View.OnClickListener {
    final QuavilinView owner;

    QuavilinActionClickListener(QuavilinView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Only attached to the love and heartache buttons, both QuavilinActionButtons, so the cast
        // holds.
        QuavilinActionButton btn = (QuavilinActionButton) v;
        if (owner.quavilinActionListener != null)
            owner.quavilinActionListener.onActionClick(btn, owner);
    }
}
