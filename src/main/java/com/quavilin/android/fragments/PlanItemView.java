/*
 * A FrameLayout for one plan row whose content is inflated from list_item_with_v and attached to
 * itself. The fragment must already have an activity when this view is built.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavilin.android.R;

class PlanItemView extends FrameLayout {
    final MonetizeFragment fragment;

    public PlanItemView(MonetizeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        fragment.getActivity().getLayoutInflater().inflate(R.layout.list_item_with_v, this, true);
    }
}
