/*
 * Receives the Hashtag of a tapped HashtagAdapter row.
 */
package com.quavilin.android.adapters;

import com.quavilin.android.models.Hashtag;

public interface OnHashtagClickListener {
    public void onHashtagClick(Hashtag hashtag);
}
