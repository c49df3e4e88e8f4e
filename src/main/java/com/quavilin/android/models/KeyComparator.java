/*
 * Orders CompositeKeys case-insensitively by title followed by the id written as text.
 */
package com.quavilin.android.models;

import java.util.Comparator;

public class KeyComparator implements Comparator<CompositeKey> {

    @Override
    public int compare(CompositeKey compositeKey, CompositeKey compositeKey2) {
        // Ids compare as characters, so title Item with ids 10 and 9 gives Item10 before Item9. A
        // null title contributes the text null.
        String key1 = compositeKey.getTitle() + compositeKey.getId();
        String key2 = compositeKey2.getTitle() + compositeKey2.getId();
        return key1.compareToIgnoreCase(key2);
    }
}
