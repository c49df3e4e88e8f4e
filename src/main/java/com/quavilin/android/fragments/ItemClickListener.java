/*
 * Click handler bound to one choice row; a tap makes that row the fragment's selection, which
 * recolors all rows and updates selectedIndex and the description text.
 */
package com.quavilin.android.fragments;

import android.view.View;
import android.view.View.OnClickListener;

class ItemClickListener implements OnClickListener {
    final SingleSelectionFragment fragment;
    final SingleSelectionItemView item;

    ItemClickListener(SingleSelectionFragment fragment, SingleSelectionItemView item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        fragment.updateSelection(item);
    }
}
