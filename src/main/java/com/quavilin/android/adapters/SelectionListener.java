/*
 * Callback for a selection, taking a selected ID, its parent ID and a title.
 */
package com.quavilin.android.adapters;

public interface SelectionListener {
    public void onSelected(long selectedId, long parentId, String title);
}
