/*
 * Mutable pair of public ints, both zero after construction.
 */
package com.quavilin.android.models;

public class IntPair {

    public int first;
    public int second;

    public IntPair() {
        this.first = 0;
        this.second = 0;
    }
}
