package com.quavilin.android.views;

import android.view.View;

/**
 * Forwards clicks on the pheedbacks controls to the quavilin action listener.
 */
class PheedbacksClickListener implements View.OnClickListener {
    final QuavilinView owner;

    PheedbacksClickListener(QuavilinView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked view, either the pheedbacks button or the view-all text, so the
        // listener can tell them apart.
        if (owner.quavilinActionListener != null)
            owner.quavilinActionListener.onActionClick(v, owner);
    }
}
