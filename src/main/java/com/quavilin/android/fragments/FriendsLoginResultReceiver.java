/*
 * Broadcast receiver that keeps the latest received intent in FriendsFragment.loginResult and does
 * nothing else; each broadcast overwrites the previous one.
 */
package com.quavilin.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendsLoginResultReceiver extends BroadcastReceiver {

    final FriendsFragment fragment;

    FriendsLoginResultReceiver(FriendsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        fragment.loginResult = intent;
    }
}
