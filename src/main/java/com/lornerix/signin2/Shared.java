/*
 * Defines integer status codes and a helper that wraps a status and a message into a JSON string.
 * PlatHelpers sends that string to the Unity callbacks.
 */
package com.lornerix.signin2;

import org.json.JSONException;
import org.json.JSONObject;

public class Shared {
    /**
     * Zero means success, and every other code names one failure or outcome; the value is sent
     * unchanged in the JSON status field.
     */
    public static final int ST_OK = 0;
    public static final int ERROR_CONNECTION_SUSPENDED = 1;
    public static final int ERROR_CONNECTION_FAILED = 2;
    public static final int ERROR_RESOLUTION_EXCEPTION = 3;
    public static final int ERROR_SIGN_IN_CANCELED = 4;
    public static final int ERROR_SIGN_IN_FAILED = 5;
    public static final int ERROR_SIGN_OUT_FAILED = 6;
    public static final int ERROR_REVOKE_ACCESS_FAILED = 7;
    public static final int ERROR_PAY_CANCELED = 8;
    public static final int ERROR_PAY_FAILED = 9;
    public static final int ERROR_DOWNLOAD_FAILED = 10;
    public static final int ERROR_EXIT_CANCEL = 11;
    public static final int ERROR_REAL_NAME_SUCCESS_AND_FCM = 12;
    public static final int ERROR_REAL_NAME_FAILED_AND_RESUME = 13;
    public static final int ERROR_REAL_NAME_FAILED_AND_STOP = 14;
    public static final int ERROR_CHECK_UPDATE_FAILED = 15;
    public static final int ERROR_SHARE_CANCELED = 16;
    public static final int ERROR_SHARE_FAILED = 17;

    public static String jsonMessage(int status, String message) {
        JSONObject json = new JSONObject();

        // For example, jsonMessage(ST_OK, "exitGame") yields {"status":0,"message":"exitGame"},
        // keeping insertion order.
        try {
            json.put("status", status);
            json.put("message", message);
        }
        catch (JSONException e) {
            // If a put fails, the error is only printed, and whatever was already added is still
            // returned as a string.
            e.printStackTrace();
        }

        return json.toString();
    }
}
