/*
 * Backs the find-friends list with exactly two fixed rows, Facebook first and Twitter second. Each
 * row is a new arrow item with its own icon, a top or bottom row selector and a click listener
 * that opens that friend source.
 */
package com.quavilin.android.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavilin.android.R;
import com.quavilin.android.views.ArrowListItem;

class FriendsSourceAdapter extends BaseAdapter {
    final FindFriendsFragment fragment;

    FriendsSourceAdapter(FindFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count is fixed at two; a third row would also need a new case in getView, because an
        // unmatched position returns an item with no text, image or listener.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data, so the position serves as both the item and its id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call builds a new item.
        ArrowListItem item = new ArrowListItem(fragment.getActivity());

        switch (position) {
            case 0: {
                item.setText(fragment.getString(R.string.facebook_friends));
                item.setImageResource(R.drawable.fb_cell);
                item.setBackgroundSelector(R.drawable.row_selector_top);
                item.setImageVisibility(View.VISIBLE);
                // The listeners receive the adapter and reach the fragment through its fragment
                // field.
                item.setOnClickListener(new FacebookFriendsClickListener(this));
                break;
            }
            case 1: {
                item.setText(fragment.getString(R.string.twitter_friends));
                item.setImageResource(R.drawable.twit_cell);
                item.setBackgroundSelector(R.drawable.row_selector_bottom);
                item.setImageVisibility(View.VISIBLE);
                item.setOnClickListener(new TwitterFriendsClickListener(this));
                break;
            }

        }

        return item;
    }
}
