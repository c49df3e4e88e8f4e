/*
 * When a dialog button tied to this listener is pressed, it puts the phone contacts header into
 * its loading state. It then asks the shared ContactsKeeper to load contacts into a
 * PhoneContactsCallback.
 */
package com.quavilin.android.fragments;

import android.content.DialogInterface;

import com.quavilin.android.lib.core.ContactsKeeper;

class PhoneContactsClickListener implements DialogInterface.OnClickListener {
    final MyFriendsFragment fragment;

    PhoneContactsClickListener(MyFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setHeaderLoading("com.quavilin.android.TAG_PHONE_CONTACTS", true);
        ContactsKeeper.getInstance().loadContacts(new PhoneContactsCallback(this));
    }
}
