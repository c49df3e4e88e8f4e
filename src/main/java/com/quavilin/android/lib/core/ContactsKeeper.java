/*
 * Reads the address-book contacts that have e-mail addresses once, caches them in a process-wide
 * singleton, and hands them out on request. loadContacts starts a new thread on each call. Under
 * the instance lock, that thread runs readContacts only while nothing is cached, then posts the
 * cached list and comma-joined addresses to the main looper. readContacts sets both cached fields
 * together, and only after the whole cursor has been read.
 */
package com.quavilin.android.lib.core;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Log;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.listeners.ContactsCallback;
import com.quavilin.android.models.PhoneContact;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the contacts that have e-mail addresses from the device address book (READ_CONTACTS),
 * off the main thread, and keeps them for later calls. The callback runs on the main thread with
 * the contacts and all their e-mail addresses joined by commas.
 */
public class ContactsKeeper {
    private static final String TAG = ContactsKeeper.class.getSimpleName();

    private static ContactsKeeper instance;

    private ArrayList<PhoneContact> contacts;
    private String emails;

    public static synchronized ContactsKeeper getInstance() {
        if (instance == null) {
            instance = new ContactsKeeper();
        }
        return instance;
    }

    /**
     * Concurrent calls serialize on the instance lock, so once one read succeeds, later calls skip
     * the provider query and get the same cached objects.
     */
    public void loadContacts(final ContactsCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PhoneContact> result;
                final String fields;
                synchronized (ContactsKeeper.this) {
                    if (contacts == null) {
                        readContacts();
                    }
                    // When the read failed, contacts stays null, and the callback gets an empty
                    // list and an empty string instead of null.
                    result = contacts != null ? contacts : new ArrayList<PhoneContact>();
                    fields = emails != null ? emails : "";
                }
                // The callback is posted even when the read failed, so every call gets exactly one
                // onContacts.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onContacts(result, fields);
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * One provider row per e-mail address; rows of the same contact are joined into one
     * PhoneContact. When the provider cannot be read (no permission), nothing is kept, so a later
     * call reads again.
     */
    private void readContacts() {
        LinkedHashMap<Long, PhoneContact> byId = new LinkedHashMap<Long, PhoneContact>();
        StringBuilder joined = new StringBuilder();
        Cursor cursor = null;
        try {
            cursor = QuavilinApplication.getAppContext().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[] {
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                            ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Email.ADDRESS },
                    null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                String name = cursor.getString(1);
                String address = cursor.getString(2);
                // Blank addresses are skipped. A contact whose addresses are all blank never gets
                // an entry.
                if (address == null || address.trim().length() == 0) {
                    continue;
                }
                address = address.trim();
                PhoneContact contact = byId.get(contactId);
                if (contact == null) {
                    // A contact with no display name is named by its first non-blank address.
                    contact = new PhoneContact(contactId, name != null ? name : address);
                    byId.put(contactId, contact);
                }
                // A repeated address within one contact is dropped from both the contact and the
                // joined string. The same address on two contacts still appears twice: rows (1,x),
                // (1,x), (2,x) give "x,x".
                if (!contact.getEmails().contains(address)) {
                    contact.getEmails().add(address);
                    if (joined.length() > 0) {
                        joined.append(',');
                    }
                    joined.append(address);
                }
            }
            // Both fields are assigned only after the loop ends, so an exception midway leaves
            // nothing cached and the next call reads again.
            contacts = new ArrayList<PhoneContact>(byId.values());
            emails = joined.toString();
        } catch (Exception e) {
            Log.e(TAG, "Reading the contacts failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
