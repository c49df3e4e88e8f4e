package com.quavilin.android.services;

import android.os.Binder;

/**
 * In-process binder. Clients get the service instance and call its methods directly.
 */
public class RemoteQueryBinder extends Binder {
	final QuavilinRemoteRequestsService service;
	
	public RemoteQueryBinder(QuavilinRemoteRequestsService service){
		this.service = service;
	}
	
	public QuavilinRemoteRequestsService getService() {
        // Return this service instance so clients can call its public methods
        return service;
    }
}
