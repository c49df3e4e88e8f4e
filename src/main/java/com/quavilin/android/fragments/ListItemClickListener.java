/*
 * Selects its own row in BankDetailsFragment when tapped, which recolors the rows and shows or
 * hides the bank form.
 */
package com.quavilin.android.fragments;

import android.view.View;

class ListItemClickListener implements View.OnClickListener {
final BankDetailsFragment owner;
final ListItemView itemView;

ListItemClickListener(BankDetailsFragment owner, ListItemView itemView) {
this.owner = owner;
this.itemView = itemView;
}

@Override
public void onClick(View v) {
owner.selectItem(itemView);
}
}
