package com.quavilin.android.listeners;

import com.quavilin.android.models.PhoneContact;

import java.util.ArrayList;

/**
 * This is a callback containing the list of contacts.
 */
public interface ContactsCallback {

    public void onContacts(ArrayList<PhoneContact> contacts, String fields);
}
