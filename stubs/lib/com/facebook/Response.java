/*
 * Stand-in for the Facebook Android SDK 3.x (com.facebook.Response), which is served as no jar. It reaches
 * no Facebook service; the app reads nothing from it.
 */
package com.facebook;

public class Response {
}
