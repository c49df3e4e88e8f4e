/*
 * Stand-in for StickyListHeaders 1.x (com.emilsjolander.components.stickylistheaders), which is served
 * as no jar. It reaches no outside service. Only the members this app uses.
 */
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * An adapter whose rows fall into sections; each section has one header view.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * The header of the section that holds the given position.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Rows with the same id share one header; a new id starts a new section.
     */
    long getHeaderId(int position);
}
