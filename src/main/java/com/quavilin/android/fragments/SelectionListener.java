/*
 * Select-all toggle for MyFriendsFragment. Each tap flips the view's selected state, applies it to
 * every friend in the adapter, then redraws the list.
 */
package com.quavilin.android.fragments;

import android.view.View;

import com.quavilin.android.listeners.ViewCallback;

/** Listener to select items in list **/
class SelectionListener implements ViewCallback {
	final MyFriendsFragment fragment;
	
	SelectionListener(MyFriendsFragment f) { fragment = f;}
	
	@Override
	public void onView(View view) {
		view.setSelected(!view.isSelected());
		fragment.friendsAdapter.selectAll(view.isSelected());
		fragment.friendsAdapter.notifyDataSetChanged();
	}

}
