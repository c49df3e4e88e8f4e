package com.quavilin.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.quavilin.android.lib.utils.GcmUtils;

public class GCMIntentService extends GCMBaseIntentService {
	
	public static int unreadCount = 0;
	
    public GCMIntentService() {
        // The sender id must be available before this service is constructed.
        super(GcmUtils.senderId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        int result = super.onStartCommand(intent, flags, startId);
        return result;

    }

    /**
     * Broadcasts the registration id once the device has been registered.
     */
    @Override
    protected void onRegistered(Context context, String registrationId) {
        // A null or empty id is not broadcast.
        if (registrationId != null && registrationId.length() > 0) {
            Intent localBroadcast = new Intent("com.quavilin.android.ACTION_GCM_REGISTERED");
            localBroadcast.putExtra("com.quavilin.android.EXTRA_GCM_REGISTRATION_ID", registrationId);
            localBroadcast.setPackage(context.getPackageName());
            sendBroadcast(localBroadcast);
        }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Shows the notification tab red dot and broadcasts a request to create a push notification
     * for the screen named by the message.
     */
    @Override
    protected void onMessage(Context context, Intent intent)
    {
    	{
	        // The red dot is shown for every message, even one that ends up creating no
	        // notification.
	        Intent redDotIntent = new Intent("com.quavilin.android.NTF_TAB_RED_DOT");
	        redDotIntent.putExtra("com.quavilin.android.EXTRA_NTF_RED_DOT_VISIBILITY", 0);
	        sendBroadcast(redDotIntent);
	        
	        String msg = intent.getStringExtra("body");
	        String quavilinIdStr = intent.getStringExtra("pid");
	        String channelIdStr = intent.getStringExtra("cid");
	        String pageCode = intent.getStringExtra("pg");
	        Bundle intentExtras = null;
	       	
	        // Both pid and cid open the quavilin detail (21), cid alone opens the channel (9), and pg
	        // "MTZ" maps to 6. A pid without cid falls through to the pg check.
	        if(quavilinIdStr != null && channelIdStr != null)
	        {
	        	//quavilin detail screen:
	        	intentExtras = new Bundle();
	        	intentExtras.putInt("com.quavilin.android.FUNCTION", 21);
	        	// Long.valueOf throws NumberFormatException on a non-numeric id.
	        	intentExtras.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", Long.valueOf(channelIdStr));
	        	intentExtras.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID", Long.valueOf(quavilinIdStr));
	        }
	        else if(channelIdStr != null)
	        {
	        	//the channel screen:
	        	intentExtras = new Bundle();
	        	intentExtras.putInt("com.quavilin.android.FUNCTION", 9);
	        	intentExtras.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", Long.valueOf(channelIdStr));
	        }
	        else if(pageCode != null)
	        {
	        	// Codes "N", "S" and unknown codes leave intentExtras null, so no notification is
	        	// created.
	        	if(pageCode.equals("N"))
	        	{
	        		// no notification for this page
	        	}
	        	else if(pageCode.equals("S"))
	        	{
	        		// no notification for this page
	        	}
	        	else if(pageCode.equals("MTZ"))
	        	{
	        		intentExtras = new Bundle();
		        	intentExtras.putInt("com.quavilin.android.FUNCTION", 6);
	        	}
	        }
	        
	        
	        long notificationId = 0;
	        
	        // A missing nid gives 0. A present but non-numeric nid throws.
	        if(intent.hasExtra("nid")) notificationId = Long.valueOf(intent.getStringExtra("nid"));
	        
	        if(intentExtras != null) 
	        {
	        	intentExtras.putBoolean("com.quavilin.android.EXTRA_FROM_GCM", true);   	
	        	// Sends locally a broadcasts with the message payload:
				Intent bi = new Intent("com.quavilin.android.ACTION_CREATE_NOTIFICATION");
				intentExtras.putString("com.quavilin.android.EXTRA_NOTIFICATION_BODY", msg);
				intentExtras.putLong("com.quavilin.android.EXTRA_NOTIFICATION_ID", notificationId);
				
				bi.putExtras(intentExtras);
				bi.setPackage(context.getPackageName());
				// The broadcast is ordered, so receivers run in priority order and one can stop it
				// reaching the rest.
				sendOrderedBroadcast(bi, null);
	        }
    	}
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
    }

    @Override
    public void onError(Context context, String errorId) {
    }
}
