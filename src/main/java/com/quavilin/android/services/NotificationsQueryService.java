/*
 * Service that polls the notification count. onCreate creates the request queue and starts a timer
 * whose task fetches the count. The reply listener broadcasts the result app-wide. Bound clients
 * get a Messenger whose handler can restart polling. onDestroy cancels pending requests and the
 * timer before stopping the queue.
 */
package com.quavilin.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.api.NotificationUrls2;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.models.NotificationCountObject;

import java.util.Timer;

public class NotificationsQueryService extends Service {
	private RequestQueue requestQueue;
	final Messenger messenger = new Messenger(new NotificationsMessageHandler(this));
	private Timer timer; 
	
	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
	
	@Override
	public void onCreate() {
        super.onCreate();
        
        requestQueue = Volley.newRequestQueue(this);
        startPolling();
    }
	
	@Override
	public void onDestroy() {
		requestQueue.cancelAll(new NotificationsRetryFilter(this));
		if (timer != null)
			timer.cancel();
		requestQueue.stop();
		
		super.onDestroy();
	}
	
	final void restartPolling(){
		// The old timer is cancelled first, so only one schedule runs after a restart.
		if (timer != null)
			timer.cancel();
		startPolling();
	}
	
	private void startPolling() {
		timer = new Timer();
		// 50 * 60 * 1000 is 3,000,000 ms, or 50 minutes; a delay of 0 makes the first fetch
		// immediate.
		timer.scheduleAtFixedRate(new NotificationsPollTask(this), 0, 50 * 60 * 1000);
	}
	
	final void fetchNotificationCount(){
		OAuthRequest req = new OAuthRequest(0, NotificationUrls2.getNotificationCountUrl(), null, 
				new NotificationCountResponseListener(this), new NotificationCountErrorListener(this, 
						getApplicationContext()));
		
		requestQueue.add(req);
	}
	
	final void broadcastNotificationCount(NotificationCountObject response){
		Intent i = new Intent("com.quavilin.android.ACTION_SHOW_NOTIFICATION_COUNT_TIPSY");
    	i.putExtra("com.quavilin.android.EXTRA_NOTIFICATION_COUNT_TIPSY_OBJECT", response);
		QuavilinApplication.getAppContext().sendBroadcast(i);
	}
}
