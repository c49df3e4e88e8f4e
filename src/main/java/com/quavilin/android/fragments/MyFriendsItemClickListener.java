/*
 * Routes a click on a contacts-list row by the view's tag. Phone contacts asks for the contacts
 * permission, Facebook and Twitter load social contacts, and the email and SMS rows start
 * invitations. A view with any other tag, or none, is ignored.
 */
package com.quavilin.android.fragments;

import android.view.View;
import android.widget.AdapterView;

class MyFriendsItemClickListener implements AdapterView.OnItemClickListener {
    final MyFriendsFragment fragment;

    MyFriendsItemClickListener(MyFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        if ("com.quavilin.android.TAG_PHONE_CONTACTS".equals(view.getTag())) {
            fragment.requestContactsPermission();
        } else if ("com.quavilin.android.TAG_FB_CONTACTS".equals(view.getTag())) {
            fragment.setHeaderLoading("com.quavilin.android.TAG_FB_CONTACTS", true);
            // A pending auto-open from settings loads the contacts directly. Otherwise a Facebook
            // session is requested first, and FacebookSessionCallback then chooses between login
            // and loading.
            if (fragment.fromSettings && fragment.pendingFlag) {
                fragment.loadSocialContacts(true);
            } else {
                com.quavilin.android.lib.contacts.ContactsFetcher.requestSession(fragment.getActivity().getApplicationContext(),
                        new FacebookSessionCallback(this));
            }
        } else if ("com.quavilin.android.TAG_TW_CONTACTS".equals(view.getTag())) {
            fragment.loadSocialContacts(false);
        } else if ("com.quavilin.android.TAG_EMAIL".equals(view.getTag())) {
            fragment.inviteViaEmail();
        } else if ("com.quavilin.android.TAG_SMS".equals(view.getTag())) {
            fragment.inviteViaSms();
        }
    }

}
