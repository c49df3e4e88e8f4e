/*
 * Forwards a tap on a hashtag row to the adapter's listener with the hashtag bound at draw time;
 * taps are ignored while no listener is set.
 */
package com.quavilin.android.adapters;

import android.view.View;

import com.quavilin.android.models.Hashtag;

class HashtagClickListener implements View.OnClickListener {
    final HashtagAdapter owner;
    final Hashtag hashtag;

    HashtagClickListener(HashtagAdapter owner, Hashtag hashtag) {
        this.owner = owner;
        this.hashtag = hashtag;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onHashtagClick(hashtag);
        }
    }
}
