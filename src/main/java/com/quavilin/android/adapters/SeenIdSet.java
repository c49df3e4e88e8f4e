/*
 * A string set that keeps a reference to the feedback adapter that owns it.
 */
package com.quavilin.android.adapters;

import java.util.HashSet;

class SeenIdSet extends HashSet<String> {

    public SeenIdSet(PheedbackAdapter pa) {
        super();
        this.owner = pa;
    }
    
    final PheedbackAdapter owner;
    
}
