/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.model.GraphUser), which is served as no jar.
 * It reaches no Facebook service.
 */
package com.facebook.model;

import java.util.Map;

/**
 * A Facebook user as the Graph API returns it.
 */
public interface GraphUser {

    String getName();

    String getUsername();

    /**
     * All fields of the user by their Graph API names (for example "email").
     */
    Map<String, Object> asMap();
}
