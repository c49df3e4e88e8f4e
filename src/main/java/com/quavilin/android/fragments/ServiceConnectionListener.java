/*
 * Connects the AccountFragment to the remote query service. On connect it stores the service taken
 * from the RemoteQueryBinder and calls submitRating at once, without storing the returned id. On
 * disconnect it clears the field, so click handlers see null while the service is unbound.
 */
package com.quavilin.android.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quavilin.android.services.RemoteQueryBinder;

/* **************************************************
 * Service callback.
 ************************************************** */
		class ServiceConnectionListener implements ServiceConnection {
			final AccountFragment fragment;

			ServiceConnectionListener(AccountFragment f) {
				fragment = f;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				fragment.remoteRequestsService = ((RemoteQueryBinder) service).getService();
				fragment.remoteRequestsService.submitRating();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				fragment.remoteRequestsService = null;
			}
		}
