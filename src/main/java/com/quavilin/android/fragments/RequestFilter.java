/*
 * Volley request filter whose apply accepts every request passed to it, without looking at the
 * request or the fragment.
 */
package com.quavilin.android.fragments;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/** Filter that matches every volley request **/
class RequestFilter implements RequestQueue.RequestFilter {
	final MyFriendsFragment fragment;
	
	RequestFilter(MyFriendsFragment f) {
		fragment = f;
	}
	
    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
