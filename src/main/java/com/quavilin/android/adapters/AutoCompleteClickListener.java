/*
 * Forwards a tap on an autocomplete row to the adapter's current item listener, passing the item
 * bound when the row was drawn; taps are ignored while no listener is set.
 */
package com.quavilin.android.adapters;

import android.view.View;

import com.quavilin.android.lib.content.QuavilinContent;

class AutoCompleteClickListener implements View.OnClickListener {
    final AutoCompleteAdapter owner;
    final QuavilinContent item;

    AutoCompleteClickListener(AutoCompleteAdapter owner, QuavilinContent item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (owner.itemClickListener != null) {
            owner.itemClickListener.onItemClick(item);
        }
    }
}
