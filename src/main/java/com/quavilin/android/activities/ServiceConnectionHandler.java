/*
 * Connects the create screen to the remote query service. On connect it takes the service from the
 * binder and sets serviceBound; on disconnect it clears both. The text watchers test remoteService
 * for null before each query.
 */
package com.quavilin.android.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavilin.android.services.RemoteQueryBinder;

class ServiceConnectionHandler implements ServiceConnection {
	final CreateNewQuavilinActivity activity;
	
	ServiceConnectionHandler(CreateNewQuavilinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		this.activity.remoteService = ((RemoteQueryBinder) iBinder).getService();
	    this.activity.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		this.activity.remoteService = null;
	    this.activity.serviceBound = false;
	}
}
