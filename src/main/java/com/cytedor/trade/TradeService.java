/*
 * Lets callers work with Bundles on top of the core singleton. start saves the options. execute
 * then copies the request parameters and adds the saved IMEI. It sends the route through the core
 * service and turns the JSON answer back into a Bundle for the ICallback. start must run before
 * execute, since execute reads the options that start saved.
 */
package com.cytedor.trade;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The trade SDK's entry point: start it once with the app's id, secret and options, then execute
 * routes. Each request carries the options' IMEI, which the server takes as the device.
 */
public class TradeService {

    public static boolean DEBUG = false;
    private static Bundle options;

    public static void start(Context context, String appId, String appSecret, Bundle options) {
        TradeService.options = options;
        if (DEBUG) {
            Log.d("TradeService", "start " + appId);
        }
    }

    /** Calls back success when the response code is 0, with the answer's fields in a Bundle. */
    public static void execute(final String route, final ICallback callback, Bundle params) {
        // Copying keeps the IMEI out of the caller's Bundle; a null params becomes an empty
        // request.
        Bundle request = params == null ? new Bundle() : new Bundle(params);
        // Throws NullPointerException if start has not run yet, because options is still null
        // then.
        request.putString("IMEI", options.getString("IMEI"));
        com.cytedor.trade.core.TradeService.getInstance().request(route, request,
                new com.cytedor.trade.core.TradeService.ResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, String response) {
                        if (DEBUG) {
                            Log.d("TradeService", route + " -> " + responseCode + " " + response);
                        }
                        Bundle data = null;
                        // Any non-zero code is a failure, e.g. 16 on "code" gives "Response code
                        // 16 for code"; a JSON parse error below replaces this exception.
                        Throwable throwable = responseCode == 0 ? null
                                : new Exception("Response code " + responseCode + " for " + route);
                        try {
                            // The body is parsed even on failure, so a failed call can still
                            // deliver data.
                            if (response != null) {
                                data = toBundle(new JSONObject(response));
                            }
                        } catch (JSONException e) {
                            throwable = e;
                        }
                        // Success only when the code was 0 and the body parsed; a null response
                        // gives success with null data.
                        callback.onResult(throwable == null, data, throwable);
                    }
                });
    }

    /**
     * Only Boolean and Integer keep their types; every other value becomes its string, e.g. 4.99
     * becomes "4.99" and JSONObject.NULL becomes "null".
     */
    private static Bundle toBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }
}
