package com.quavilin.android.fragments;

/** Fades out the header of the root view **/
class RefreshRunnable implements Runnable {
	final MyFriendsFragment fragment;
	
	RefreshRunnable(MyFriendsFragment f) {
		fragment = f;
	};
	
	
	@Override
	public void run() {
		// rootView is read when the runnable runs, not when it is created.
		fragment.fadeOutHeader(fragment.rootView);
	}
}
