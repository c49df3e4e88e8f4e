/*
 * When the list moves a row to its scrap heap for reuse, this listener passes the view and the
 * list to the static FriendsAdapter.recycle.
 */
package com.quavilin.android.fragments;

import android.view.View;
import android.widget.AbsListView;

import com.quavilin.android.adapters.FriendsAdapter;

class MyFriendsRecyclerListener implements AbsListView.RecyclerListener {
    final MyFriendsFragment fragment;

    MyFriendsRecyclerListener(MyFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        FriendsAdapter.recycle(fragment.listView, view);
    }
}
