/*
 * Receives phone contacts from the contacts keeper and, unless the fragment is stopped, queues a
 * contacts request built from them with listeners for the reply.
 */
package com.quavilin.android.fragments;

import com.quavilin.android.api.ContactsRequest;
import com.quavilin.android.listeners.ContactsCallback;
import com.quavilin.android.models.PhoneContact;

import java.util.ArrayList;

class PhoneContactsCallback implements ContactsCallback {
    final PhoneContactsClickListener parent;

    PhoneContactsCallback(PhoneContactsClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onContacts(ArrayList<PhoneContact> contacts, String comma) {
        if (!parent.fragment.stopped) {
            // The third argument is true only when the screen was not opened from settings.
            parent.fragment.requestQueue.add(ContactsRequest.newContactsRequest(contacts, comma,
                    !parent.fragment.fromSettings,
                    new PhoneContactsResponseListener(this),
                    new PhoneContactsErrorListener(this,
                            parent.fragment.getActivity().getApplicationContext())));
        }
    }

}
