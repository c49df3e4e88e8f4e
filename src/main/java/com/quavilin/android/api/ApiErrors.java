/*
 * Turns API error responses, given as maps holding "success" and "ecode" keys, into user-facing
 * alerts. showApiError asks buildErrorMessage to pick a string resource from the error code, then
 * broadcasts it through DialogUtils with the API error title. It falls back to the general server
 * error texts, the same ones showGeneralError uses, when no message is picked. isSuccessResponse,
 * matchesCode and getErrorCode read the map directly, and treat a null map or a missing key as
 * failure or as no code.
 */
package com.quavilin.android.api;

import android.content.Context;

import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.lib.utils.DialogUtils;

import java.util.Map;

public class ApiErrors {

    public static void showGeneralError(Context context) {
        DialogUtils.broadcastTitledAlert(
                context,
                context.getString(R.string.general_server_error_body),
                context.getString(R.string.general_server_error_title));
    }

    public static void showApiError(Context context, Map response) {

        // buildErrorMessage returns null only for an invalid-parameter code whose response has no
        // "errors" entry; every other path sets a message, so that case is the only one that
        // reaches the general branch.
        String tempErrorMessage = buildErrorMessage(response);

        if (tempErrorMessage == null) {
            // General error message.
            DialogUtils.broadcastTitledAlert(
                    context,
                    context.getString(R.string.general_server_error_body),
                    context.getString(R.string.general_server_error_title));

        } else {
            // Specific error message built from response.
            DialogUtils.broadcastTitledAlert(
                    context,
                    tempErrorMessage,
                    context.getString(R.string.api_error_title));
        }
    }

    /**
     * Codes are checked in a fixed order and the first match wins. Resources come from the
     * application context, so the text does not depend on the caller's context.
     */
    private static String buildErrorMessage(Map response) {
        final Context context = QuavilinApplication.getAppContext();

        String errorMessage = null;

        if (ApiErrors.matchesCode(response, ErrorCodes.incorrectCredentials)) {
            errorMessage = context.getResources().getString(
                    R.string.api_error_incorrect_credentials);

        } else if (ApiErrors.matchesCode(response, ErrorCodes.userNotActive)) {
            errorMessage = context.getResources().getString(
                    R.string.api_error_user_not_active);

        } else if (ApiErrors.matchesCode(response, ErrorCodes.invalidParameter)) {
            // For an invalid parameter, "errors" is a nested map keyed by field name. "email" is
            // checked before "url", so a map holding both keys gives the invalid-email message.
            if (response.containsKey("errors")) {
                Map errors = (Map) response.get("errors");

                if (errors.containsKey("email")) {
                    errorMessage = context.getResources().getString(
                            R.string.api_error_invalid_email);
                } else if (errors.containsKey("url")) {
                    errorMessage = context.getResources().getString(
                            R.string.api_error_invalid_username);
                } else {
                    errorMessage = context.getResources().getString(
                            R.string.api_error_invalid_parameter);
                }
            }

        } else if (ApiErrors.matchesCode(response, ErrorCodes.usernameExists)) {
            errorMessage = context.getResources().getString(
                    R.string.api_error_username_exists);

        } else if (ApiErrors.matchesCode(response, ErrorCodes.emailExists)) {
            errorMessage = context.getResources().getString(
                    R.string.api_error_email_exists);

        } else {
            // Any other code, including a response with no "ecode" at all, gets the general API
            // error text.
            errorMessage = context.getResources().getString(
                    R.string.api_error_general_error);
        }

        return errorMessage;
    }

    public static boolean isSuccessResponse(Map response) {
        if (response != null && response.containsKey("success")) {
            // The cast requires "success" to hold a Boolean; when the key is absent, the result is
            // false.
            return ((Boolean) response.get("success"))
                    .booleanValue();
        } else {
            return false;
        }
    }

    public static boolean matchesCode(Map response, Integer code) {
        // equals compares the Integer values, so boxed numbers outside the small cached range
        // still match. A response without a code gives null, which never matches; the code
        // argument itself must not be null.
        return code.equals(getErrorCode(response));
    }

    public static Integer getErrorCode(Map response) {
        if (response != null && response.containsKey("ecode")) {
            // Going through toString lets an ecode stored as any numeric type or as a numeric
            // string parse the same way; for example, a Long 20 gives "20" and then 20.
            return Integer.valueOf(response.get("ecode").toString());
        } else {
            return null;
        }
    }

}
