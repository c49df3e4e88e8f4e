/*
 * Connection for the bind made in PheedbackFragment.onStart. On connect it stores the service,
 * marks it bound and starts query(null, true); on disconnect it clears both fields.
 */
package com.quavilin.android.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavilin.android.services.RemoteQueryBinder;

class RemoteServiceConnection implements ServiceConnection {

    final PheedbackFragment fragment;

    RemoteServiceConnection(PheedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        fragment.remoteService = ((RemoteQueryBinder) iBinder).getService();
        fragment.serviceBound = true;
        fragment.remoteService.query(null, true);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        fragment.remoteService = null;
        fragment.serviceBound = false;
    }
}
