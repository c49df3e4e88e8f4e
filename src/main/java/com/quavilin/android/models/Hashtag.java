package com.quavilin.android.models;

/**
 * A hashtag found by search: its name without the leading '#' and how often it is used.
 */
public class Hashtag {
    private final String name;
    private final int count;

    public Hashtag(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
