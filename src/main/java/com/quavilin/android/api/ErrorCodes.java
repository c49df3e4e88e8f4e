/*
 * Holds the numeric error codes that API responses carry in "ecode", as Integer constants, so that
 * ApiErrors.matchesCode can compare them with equals. Only some carry descriptive names; the rest
 * are known by their number.
 */
package com.quavilin.android.api;

public class ErrorCodes {

    public static final Integer code1 = 1;
    public static final Integer code2 = 2;
    public static final Integer code3 = 3;
    public static final Integer code4 = 4;
    public static final Integer code5 = 5;
    public static final Integer code6 = 6;
    public static final Integer code10 = 10;
    /**
     * Same value that ApiResponse.needsRelogin checks as a literal to trigger a relogin.
     */
    public static final Integer code11 = 11;
    public static final Integer incorrectCredentials = 20;
    public static final Integer userNotActive = 21;
    public static final Integer code201 = 201;
    public static final Integer code202 = 202;
    public static final Integer code203 = 203;
    public static final Integer code204 = 204;
    // channel not found (channels/info); the number is not known from the app, 203 is the value the
    // team's stand-in server (stubs/server ApiServer.NOT_FOUND) sends
    public static final Integer NOT_FOUND = code203;
    /**
     * These three codes select the specific messages in ApiErrors.buildErrorMessage; for 300, the
     * keys in the nested "errors" map refine the message.
     */
    public static final Integer invalidParameter = 300;
    public static final Integer usernameExists = 301;
    public static final Integer emailExists = 302;
    public static final Integer code400 = 400;
    public static final Integer code401 = 401;
    public static final Integer code500 = 500;
    public static final Integer code501 = 501;
    public static final Integer code510 = 510;

}
