package com.quavilin.android.fragments;

import android.view.View;

import java.util.Date;

class TapCounterListener implements View.OnClickListener {
    
    final AboutFragment fragment;

    TapCounterListener( AboutFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v ) {
        // Seven taps within 2000 ms of the first tap call fadeAwesomo(true). A tap after that
        // window restarts the count at 1, and taps past seven do not fire again.
        long now = new Date().getTime();
        if ( fragment.clickCount == 0 || fragment.createdAt == 0 ) {
            fragment.clickCount = 1;
            fragment.createdAt = now;
            return;
        }
        if ( now - fragment.createdAt > 2000 ) {
            fragment.createdAt = now;
            fragment.clickCount = 1;
            return;
        }
        fragment.clickCount++;
        if ( fragment.clickCount == 7 ) {
            fragment.fadeAwesomo(true);
        }
    }
}
