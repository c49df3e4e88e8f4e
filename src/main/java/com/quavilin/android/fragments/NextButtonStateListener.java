package com.quavilin.android.fragments;

import com.quavilin.android.listeners.IntCallback;

/** Turns Next button on and off if selected > 0 **/
class NextButtonStateListener implements IntCallback {
	final MyFriendsFragment fragment;
	
	NextButtonStateListener(MyFriendsFragment f){fragment = f;}
	
	@Override
	public void onInt(int i) {
		// Any positive count enables Next; zero or a negative count disables it.
		fragment.navigationBar.getNextButton().setEnabled(i > 0);
	}

}
