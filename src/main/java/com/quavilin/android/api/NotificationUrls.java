/*
 * Supplies the URL of the notifications activities endpoint, with no query parameters.
 */
package com.quavilin.android.api;

import com.quavilin.android.lib.AppConfig;

public class NotificationUrls {

    public static String activitiesUrl() {
        return AppConfig.getApiUrl("notifications/activities");
    }

    
}
