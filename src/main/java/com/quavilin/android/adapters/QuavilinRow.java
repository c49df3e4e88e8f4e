/*
 * One grid row of up to two quavilins; for a null slot, bindItem hides the cell but keeps its
 * space.
 */
package com.quavilin.android.adapters;

import com.quavilin.android.models.Quavilin;

class QuavilinRow {
    final QuavilinGridAdapter owner;
    public Quavilin left;
    public Quavilin right;

    QuavilinRow(QuavilinGridAdapter owner) {
        this.owner = owner;
        left = null;
        right = null;
    }
}
