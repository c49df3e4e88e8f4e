/*
 * Background service that watches live events. onCreate fetches upcoming events, and their
 * listener fills the monitoring cache and calls startTimer, which runs LiveEventsPollTask every
 * minute. Each poll's status reply comes back to handleEventsStatus. It loads details for newly
 * live events through loadQuavilinIcon, drops ended or missing events from the cache and
 * broadcasts status changes. The request queue and trackedEventIds are shared with the helper
 * classes, and onDestroy cancels the timer and all pending requests.
 */
package com.quavilin.android.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quavilin.android.R;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.api.LiveUrls;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.api.QuavilinUrls;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.LiveEventStatus;
import com.quavilin.android.lib.Preferences;
import com.quavilin.android.lib.utils.NotificationsManager;
import com.quavilin.android.models.MonitoringEvent;
import com.quavilin.android.models.Quavilin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class LiveMonitorService extends Service {
	private static final String TAG = LiveMonitorService.class.getName();
	/*
	 * Live Tracking
	 */
	private Timer timer;
	/**
	 * Created in onCreate and used by the poll task and all response handlers; onDestroy cancels
	 * its requests and stops it.
	 */
	RequestQueue requestQueue;
	/**
	 * Ids the latest poll took from stored display entries rather than the cache; the poll task
	 * clears and refills it on every run.
	 */
	ArrayList<Long> trackedEventIds = new ArrayList<Long>();
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}
	
	@Override
	public void onCreate() {
        super.onCreate();
        
        // The AppConfig cache map goes to the listener, which fills it from the reply and then
        // saves through AppConfig.
        HashMap<Long, MonitoringEvent> events = AppConfig.getInstance().getMonitoringEvents(this.getApplicationContext());
        
        requestQueue = Volley.newRequestQueue(this);
        OAuthRequest req = new OAuthRequest(0, LiveUrls.getUpcomingUrl(), null, 
        		new LiveEventsResponseListener(LiveMonitorService.this, events), new LiveMonitorErrorListener(this, getApplicationContext()));
        requestQueue.add(req);
	}
	
	@Override
	public void onDestroy() {
		// The filter matches every request, so this cancels everything still pending on this
		// service's queue. The poll timer stops with the service.
		if (timer != null)
			timer.cancel();
		requestQueue.cancelAll(new LiveMonitorRetryFilter(this));
		requestQueue.stop();
		super.onDestroy();
	}
	
	final void startTimer(){
		timer = new Timer();
		// A delay of 0 runs the first poll at once, then once every 60,000 ms (one minute);
		// onDestroy cancels the timer stored here.
		timer.scheduleAtFixedRate(new LiveEventsPollTask(LiveMonitorService.this), 0, 60 * 1000);
	}
	
	/**
	 * quavilinIds is the list of ids sent in the status request, and this method changes it. Ids
	 * returned by the server are removed, so whatever remains was missing from the response and is
	 * treated as ended.
	 */
	final void handleEventsStatus(ArrayList<Long> quavilinIds, final Map response){
		HashMap<Long, MonitoringEvent> events = AppConfig.getInstance().getMonitoringEvents(this.getApplicationContext());
		
		// Unsuccessful replies are only logged, and the cache is left unchanged.
		if (ApiErrors.isSuccessResponse(response)){
			if (response.containsKey("events")){
				long id;
				int status;
				ArrayList<Long> nowLiveIds  = new ArrayList<Long>();
				ArrayList<Long> nowEndedIds = new ArrayList<Long>();
				LinkedHashMap map = (LinkedHashMap) response.get("events");
				
				// map holds local ids and their status
				for (Object o : map.entrySet()){
					Map.Entry pairs = (Map.Entry) o;
					id = Long.valueOf(pairs.getKey().toString());
					// Statuses other than LIVE and ENDED go into neither list, but their ids are
					// still removed from quavilinIds below, so they are not treated as missing.
					status = Integer.valueOf(pairs.getValue().toString());
					if (LiveEventStatus.LIVE.equals(status)){
						nowLiveIds.add(id);
					} else if (LiveEventStatus.ENDED.equals(status)){
						nowEndedIds.add(id);
					}
					
					// Because id is a primitive long, it boxes to Long and remove(Object) is
					// chosen: id 42 removes the element 42, not index 42.
					quavilinIds.remove(id);
				}
				
				// any live we were not aware of
				Long start;
				MonitoringEvent ce;
				// Only cached events are considered. Ids tracked from stored entries are skipped.
				// An event whose started-at time is already 1 or more was given that time by an
				// earlier details load, so only a first sighting reaches loadQuavilinIcon.
				for (Long evId : nowLiveIds){
					ce = events.get(evId);
					if (ce != null){
						start = ce.getStartedAtTS();
						if (trackedEventIds.contains(evId)){
							quavilinIds.remove(evId);
							continue;
						} else if (start != null && start >= 1){
							continue;
						}
						loadQuavilinIcon(evId);
					}
				}
				
				// One flag covers both removal loops, so a single save follows however many events
				// ended.
				Boolean shouldSave = false;
				// all ended
				for (Long evId : nowEndedIds){
					events.remove(evId);
					NotificationsManager.removeFromCache(evId);
					sendEventStatusBroadcast(getApplicationContext(), evId, LiveEventStatus.ENDED);
					shouldSave = true;
				}
				
				// and all those that were totally missing from response
				// those must have ended too
				for (Long evId : quavilinIds){
					events.remove(evId);
					NotificationsManager.removeFromCache(evId);
					sendEventStatusBroadcast(getApplicationContext(), evId, LiveEventStatus.ENDED);
					shouldSave = true;
				}
				
				// A LIVE status alone causes no save here; LivePheedsResponseListener saves after
				// it sets start times.
				if (shouldSave)
					AppConfig.getInstance().saveMonitoringEvents(getApplicationContext());
			}
		} else {
			Log.d(TAG, "Call to live/events_status failed, response: " + response.toString());
		}
	}
	
	private void loadQuavilinIcon(long eventId){
		// Asks for the quavilin info with the icon size string. The response listener decides whether
		// to notify.
		OAuthRequest req = new OAuthRequest(0, QuavilinUrls.getInfoUrl(eventId, "84x84"), null, 
				new LivePheedsResponseListener(LiveMonitorService.this, eventId), new LivePheedsErrorListener(this, 
						LiveMonitorService.this.getApplicationContext()));
		requestQueue.add(req);
	}
	
	/**
	 * Used here for ENDED and beside the start-time variant below; receivers read the id and
	 * status extras.
	 */
	public static void sendEventStatusBroadcast(Context context, long eventId, int eventStatus){
		Intent i = new Intent("com.quavilin.android.ACTION_EVENT_STATUS_CHANGED");
    	
    	i.putExtra("com.quavilin.android.EXTRA_EVENT_ID", eventId);
    	i.putExtra("com.quavilin.android.EXTRA_EVENT_STATUS", eventStatus);
    	
    	context.sendBroadcast(i);
	}
	
	/**
	 * Same broadcast plus the live start time, sent once an event's details show it live.
	 */
	public static void sendEventStatusBroadcastWithStart(Context context, long eventId, int eventStatus, long liveStartTS){
		Intent i = new Intent("com.quavilin.android.ACTION_EVENT_STATUS_CHANGED");
    	
    	i.putExtra("com.quavilin.android.EXTRA_EVENT_ID", eventId);
    	i.putExtra("com.quavilin.android.EXTRA_EVENT_STATUS", eventStatus);
    	i.putExtra("com.quavilin.android.EXTRA_EVENT_STARTED_AT_TS", liveStartTS);
    	
    	context.sendBroadcast(i);
	}
	
	/**
	 * Sends two broadcasts. The first is a notification request restricted to this package, whose
	 * body replaces {0} in a string resource with the owner's nickname after HTML unescaping. The
	 * second asks to show the tab red dot.
	 */
	void showLiveNotification(Quavilin quavilin) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.quavilin.android.FUNCTION", 21);
        bundle.putLong("com.quavilin.android.EXTRA_CHANNEL_ID", quavilin.getOwner());
        bundle.putLong("com.quavilin.android.EXTRA_QUAVILIN_ID", quavilin.getId());
        bundle.putBoolean("com.quavilin.android.EXTRA_FROM_GCM", true);
        
        Intent notify = new Intent("com.quavilin.android.ACTION_CREATE_NOTIFICATION");
        notify.putExtra("com.quavilin.android.EXTRA_NOTIFICATION_BODY", getString(R.string.live_local_notification_body)
				.replace("{0}", StringEscapeUtils.unescapeHtml4(quavilin.getOwnerNickname())));
        
        notify.putExtras(bundle);
        notify.setPackage(getPackageName());
        sendBroadcast(notify);
        
        Intent tabDot = new Intent("com.quavilin.android.NTF_TAB_RED_DOT");
    	tabDot.putExtra("com.quavilin.android.EXTRA_NTF_RED_DOT_VISIBILITY", View.VISIBLE);
    	sendBroadcast(tabDot);
	}
	
	/**
	 * Returns null when nothing is stored or the stored string is not a JSON array; the poll task
	 * then adds no stored entries.
	 */
	final JSONArray loadStoredEvents(){
		JSONArray eventsJson = null;
		String events = Preferences.getInstance(getApplicationContext()).getLiveEventsToDisplay();
		if (events != null){
			try {
				eventsJson = new JSONArray(events);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return eventsJson;
	}
}
