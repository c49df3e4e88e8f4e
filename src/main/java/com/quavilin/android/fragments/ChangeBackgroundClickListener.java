/*
 * Opens the host activity's context menu for the fragment's changeBackgroundItem when that item is
 * clicked, but only while the item is not expanded.
 */
package com.quavilin.android.fragments;

import android.view.View;

class ChangeBackgroundClickListener implements View.OnClickListener
{
    final AccountFragment fragment;

    ChangeBackgroundClickListener(AccountFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        if (!fragment.changeBackgroundItem.isExpanded()) {
            fragment.getActivity().openContextMenu(fragment.changeBackgroundItem);
        }
    }
}
