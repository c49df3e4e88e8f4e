/*
 * On click, builds a Bundle whose com.quavilin.android.FUNCTION entry is 11 and hands it to the
 * fragment's broadcastAddFragment, with no other arguments.
 */
package com.quavilin.android.fragments;

import android.os.Bundle;
import android.view.View;

class FunctionElevenClickListener implements View.OnClickListener {
    final AccountFragment fragment;

    FunctionElevenClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle arguments = new Bundle();
        arguments.putInt("com.quavilin.android.FUNCTION", 11);
        fragment.broadcastAddFragment(arguments);
    }
}
