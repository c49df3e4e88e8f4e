/*
 * Handles the details reply for one event that a status poll saw as live. Each live item in pheeds
 * that reports being live now with a positive start time has that time recorded on the cached
 * event for the id given at construction. The listener then caches notification data, broadcasts
 * LIVE with the start and has the service show a local notification. The recorded start time is
 * what makes handleEventsStatus skip this event on later polls.
 */
package com.quavilin.android.services;

import com.android.volley.Response;
import com.quavilin.android.api.ApiErrors;
import com.quavilin.android.lib.AppConfig;
import com.quavilin.android.lib.LiveEventStatus;
import com.quavilin.android.lib.utils.NotificationsManager;
import com.quavilin.android.models.MonitoringEvent;
import com.quavilin.android.models.Quavilin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LivePheedsResponseListener implements Response.Listener<Map> {
	final LiveMonitorService service;
	final long eventId;
	
	LivePheedsResponseListener(LiveMonitorService service, long eventId){
		this.service = service;
		this.eventId = eventId;
	}
	
	@Override
	public void onResponse(Map response) {
		if (ApiErrors.isSuccessResponse(response)){
			if (response.containsKey("pheeds")){
				HashMap<Long, MonitoringEvent> events = AppConfig.getInstance().getMonitoringEvents(service.getApplicationContext());
				Boolean saveCache = false;
				ArrayList data = (ArrayList) response.get("pheeds");
				for (Object o : data){
					Quavilin quavilin = new Quavilin(service.getApplicationContext(), (Map) o);
					if (Quavilin.QUAVILIN_TYPE_LIVE.equals(quavilin.getType())){
						// The start must be positive; handleEventsStatus only stops reloading once
						// the start time is at least 1.
						if (quavilin.isLiveNow() && quavilin.getLiveStartTS() > 0){
							MonitoringEvent event = events.get(eventId);
							// The event may have left the cache meanwhile, for example after an
							// ENDED status, and then no notification is shown.
							if (event == null){
								continue;
							}
							// The start time is set before the try, so it stays on the cached
							// event even if a JSONException skips the rest. It is saved only if
							// some item sets saveCache.
							event.setStartedAtTS(quavilin.getLiveStartTS());
							
							// A JSONException here skips this quavilin's broadcast, notification and
							// save flag.
							try {
								JSONObject obj = new JSONObject();
								obj.put("com.quavilin.android.KEY_LIVE_EVENT_ID", quavilin.getId());
								obj.put("com.quavilin.android.KEY_LIVE_OWNER_ID", quavilin.getOwner());
								obj.put("com.quavilin.android.KEY_LIVE_OWNER_NAME", quavilin.getOwnerNickname());
								obj.put("com.quavilin.android.KEY_LIVE_OWNER_URL", quavilin.getOwnerUrl());
								obj.put("com.quavilin.android.KEY_LIVE_EVENT_TITLE", quavilin.getTitle());
								obj.put("com.quavilin.android.KEY_LIVE_OWNER_ICON", quavilin.getOwnerIcon());
								obj.put("com.quavilin.android.KEY_LIVE_OWNER_BG", quavilin.getOwnerBg());
								
								NotificationsManager.cacheNotification(quavilin.getId(), quavilin.getOwner(), quavilin.getOwnerNickname(),
										quavilin.getOwnerUrl(), quavilin.getTitle(), quavilin.getOwnerIcon(), quavilin.getOwnerBg());
								// broadcast
								LiveMonitorService.sendEventStatusBroadcastWithStart(service.getApplicationContext(), quavilin.getId(), LiveEventStatus.LIVE, quavilin.getLiveStartTS());
							} catch (JSONException e) {
								e.printStackTrace();
								continue;
							}
							
							service.showLiveNotification(quavilin);
							saveCache = true;
						}
					}
				}
				
				// A single save covers every item of the reply.
				if (saveCache){
					AppConfig.getInstance().saveMonitoringEvents(service.getApplicationContext());
				}
			}
		}
	}
}
