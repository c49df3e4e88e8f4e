/*
 * Runs on the live service's poll timer and asks the server for the current status of the events
 * that need watching. It builds one comma-separated id list from two sources. The first is cached
 * monitoring events whose start is near or past. The second is stored display entries not already
 * cached, and these are also recorded in the service's trackedEventIds. The same ids go into
 * quavilinIds, which LiveStatusResponseListener later hands to handleEventsStatus. Nothing is sent
 * when no access token is set or the list ends up empty.
 */
package com.quavilin.android.services;

import com.quavilin.android.api.LiveUrls;
import com.quavilin.android.api.OAuthRequest;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.models.MonitoringEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

class LiveEventsPollTask extends TimerTask {
	final LiveMonitorService service;

	LiveEventsPollTask(LiveMonitorService service){
		this.service = service;
	}
	
    @Override
    public void run() {
    	if (AppConfig.getInstance().getAccessToken() == null)
    		return;
    	
        // check if any Quavilin needs tracking
        long curTS = new Date().getTime();
        String eventIds = "";
        
        long id;
        Long startTS;
        ArrayList<Long> quavilinIds = new ArrayList<Long>();
        
        // first ids cached
		HashMap<Long, MonitoringEvent> events = AppConfig.getInstance().getMonitoringEvents(service.getApplicationContext());
		for (Object o : events.entrySet()){
			Map.Entry pairs = (Map.Entry) o;
			id = Long.valueOf(pairs.getKey().toString());
			startTS = ((MonitoringEvent) pairs.getValue()).getStartTS();
	    	// An event qualifies once now is later than its start minus the live-check interval.
	    	// The interval is multiplied by 1000, so it is taken as seconds: with an interval of
	    	// 60 and a start at T, polling begins after T-60000 ms. Events with no start are
	    	// skipped.
	    	if (startTS != null && curTS > (startTS - (AppConfig.getInstance().getLiveCheckInterval()*1000))){
	    		if (eventIds.length() > 0)
	    			eventIds += ",";
	    		eventIds += id;
	    		quavilinIds.add(Long.valueOf(id));
	    	}
		}
    	
		// then loaded entities
		service.trackedEventIds.clear();
		JSONArray eventsJson = service.loadStoredEvents();
		if (eventsJson != null){
			try {
				JSONObject entry;
				for (int i = 0; i < eventsJson.length(); i++){
					entry = eventsJson.getJSONObject(i);
					
					id = entry.getLong("com.quavilin.android.KEY_LIVE_EVENT_ID");
					// Ids already cached or already queued are skipped, so no id appears twice in
					// the request.
					if (!events.containsKey(id) && !quavilinIds.contains(id)){
						if (eventIds.length() > 0)
				    		eventIds += ",";
				    	eventIds += id;
				    	service.trackedEventIds.add(Long.valueOf(id));
				    	quavilinIds.add(Long.valueOf(id));
					}
					
				}
			} catch (Exception e) {
				// A malformed entry ends the loop, but ids gathered before it are still sent.
				e.printStackTrace();
			}
		}
		
		AppConfig.getInstance().saveMonitoringEvents(service.getApplicationContext());
		
		if (eventIds.length() > 0){
			// The listener receives quavilinIds itself, so the reply handler can remove each
			// answered id and treat the rest as ended.
			OAuthRequest req = new OAuthRequest(0, LiveUrls.getEventsStatusUrl(eventIds), null, 
					new LiveStatusResponseListener(LiveEventsPollTask.this, quavilinIds), new LiveStatusErrorListener(this,
							service.getApplicationContext()));
			service.requestQueue.add(req);
		}
    }
}
