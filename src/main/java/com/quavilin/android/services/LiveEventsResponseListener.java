/*
 * Handles the upcoming-events reply requested in LiveMonitorService.onCreate. It reads the raw
 * JSON kept under a special key of the response map and puts one MonitoringEvent for each numeric
 * key of its events object into the map given at construction. It then saves the monitoring cache
 * and starts the service's poll timer.
 */
package com.quavilin.android.services;

import com.android.volley.Response;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.models.MonitoringEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LiveEventsResponseListener implements Response.Listener<Map> {
	final LiveMonitorService service;
	final HashMap events;
	
	LiveEventsResponseListener(LiveMonitorService service, HashMap events){
		this.service = service;
		this.events  = events;
	}
	
	@Override
	public void onResponse(Map response) {
		// maps each event id to its start timestamp
    	Long id;
    	Long startTS;
    	
    	try {
			JSONObject json = new JSONObject(response.get("__KEY_ORIGINAL_JSON__").toString());
			JSONObject eventsJson = json.getJSONObject("events");
			Iterator<String> iter =eventsJson.keys();
			while (iter.hasNext()){
				try {
					id = Long.valueOf(iter.next());
					// A non-numeric value throws NumberFormatException; that entry is skipped.
					startTS = Long.valueOf(eventsJson.get(id.toString()).toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					continue;
				}
				// Putting overwrites any event already stored under the same id.
				events.put(id, new MonitoringEvent(id, startTS, null));
			}
			
			AppConfig.getInstance().saveMonitoringEvents(service.getApplicationContext());
			service.startTimer();
		} catch (JSONException e) {
			// Malformed JSON or a missing events object ends here, before startTimer, so polling
			// never starts.
			e.printStackTrace();
		}
	}
}
