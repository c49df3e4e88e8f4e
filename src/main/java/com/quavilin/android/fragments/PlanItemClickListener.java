/*
 * Passes a plan row click to selectItem with the PlanItemView stored at construction rather than
 * the clicked view.
 */
package com.quavilin.android.fragments;

import android.view.View;

class PlanItemClickListener implements View.OnClickListener {
    final MonetizeFragment fragment;
    final PlanItemView view;

    PlanItemClickListener(MonetizeFragment fragment, PlanItemView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View item) {
        fragment.selectItem(view);
    }
}
