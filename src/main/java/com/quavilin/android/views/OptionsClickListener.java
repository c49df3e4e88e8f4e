package com.quavilin.android.views;

import android.view.View;

/**
 * Forwards clicks on the options button to the options listener.
 */
class OptionsClickListener implements View.OnClickListener {
    final QuavilinView owner;

    OptionsClickListener(QuavilinView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Passes the whole quavilin view, not the button. Without a listener the click is ignored.
        if (owner.optionsListener != null)
            owner.optionsListener.onItem(owner);
    }
}
