/*
 * Receives the QuavilinContent of a tapped autocomplete row.
 */
package com.quavilin.android.adapters;

import com.quavilin.android.lib.content.QuavilinContent;

public interface OnAutoCompleteItemClickListener {
    public abstract void onItemClick(QuavilinContent item);
}
