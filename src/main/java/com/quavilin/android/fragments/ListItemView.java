/*
 * A list row inflated from list_item_with_v into itself, holding the text_tv, v_iv and
 * list_separator views the fragment looks up.
 */
package com.quavilin.android.fragments;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavilin.android.R;

class ListItemView extends FrameLayout {
final BankDetailsFragment owner;

public ListItemView(BankDetailsFragment owner, Context context) {
super(context);
this.owner = owner;
owner.getActivity().getLayoutInflater().inflate(R.layout.list_item_with_v, this, true);
}
}
