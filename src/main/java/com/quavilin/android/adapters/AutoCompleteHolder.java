/*
 * Caches a suggestion row's picture, name and URL views, so AutoCompleteAdapter looks them up only
 * once per inflated row.
 */
package com.quavilin.android.adapters;

import android.widget.TextView;

import com.quavilin.android.views.CustomizedPictureView;

public class AutoCompleteHolder {
    final AutoCompleteAdapter owner;

    public CustomizedPictureView picture;
    public TextView fullNameView;
    public TextView urlView;

    public AutoCompleteHolder(AutoCompleteAdapter owner) {
        this.owner = owner;
    }
}
