/*
 * Forwards a tap on a grid cell to the QuavilinGridAdapter's click callback with that cell's
 * quavilin; taps are ignored while no callback is set.
 */
package com.quavilin.android.adapters;

import android.view.View;

import com.quavilin.android.models.Quavilin;

class QuavilinClickListener implements View.OnClickListener {
    final QuavilinGridAdapter owner;
    final Quavilin quavilin;

    QuavilinClickListener(QuavilinGridAdapter owner, Quavilin quavilin) {
        this.owner = owner;
        this.quavilin = quavilin;
    }

    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onQuavilinClick(quavilin);
        }
    }
}
