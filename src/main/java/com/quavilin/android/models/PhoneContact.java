package com.quavilin.android.models;

import java.util.ArrayList;

/**
 * A contact of the device address book with its e-mail addresses.
 */
public class PhoneContact {
    private final long id;
    private final String name;
    private final ArrayList<String> emails = new ArrayList<String>();

    public PhoneContact(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The contact id of the device's contacts provider. */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getEmails() {
        return emails;
    }
}
