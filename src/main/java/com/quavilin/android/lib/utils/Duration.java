/*
 * Serializable wrapper for a millisecond count that formats it as MM:SS and drops whole hours:
 * 3,725,000 ms is 62 min 5 s and prints "02:05".
 */
package com.quavilin.android.lib.utils;

import java.io.Serializable;

public class Duration implements Serializable {

    private long millis;

    public Duration(long millis) {
        this.millis = millis;
    }

    public int getMinutes() {
        return (int) ((millis / 1000) / 60 % 60);
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public int getSeconds() {
        return (int) (millis / 1000 % 60);
    }

    public long getMillis() {
        return this.millis;
    }

    @Override
    public String toString() {
        return String.format("%02d", getMinutes()) + ":" + String.format("%02d", getSeconds());
    }
}
