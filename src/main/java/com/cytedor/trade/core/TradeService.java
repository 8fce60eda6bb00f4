/*
 * Copies a request's Bundle into a JSON body and hands it with the route to TradeServer.handle. It
 * then reports the returned code and the filled answer to the callback before request returns. The
 * single shared instance also holds the code that GameActivity stores.
 */
package com.cytedor.trade.core;

import android.os.Bundle;

import com.cytedor.trade.server.TradeServer;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends each request to the trade server and hands back its response code and JSON answer. */
public class TradeService {

    /** The server's failure code. */
    public static final int FAILURE = 16;

    private static final TradeService instance = new TradeService();
    private String code;

    public interface ResponseCallback {
        void onResponse(int responseCode, String response);
    }

    public static TradeService getInstance() {
        return instance;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void request(String route, Bundle params, ResponseCallback callback) {
        JSONObject answer = new JSONObject();
        int responseCode;
        try {
            JSONObject body = new JSONObject();
            // A null params sends an empty JSON body.
            if (params != null) {
                for (String key : params.keySet()) {
                    body.put(key, params.get(key));
                }
            }
            responseCode = TradeServer.handle(route, body, answer);
        } catch (JSONException e) {
            callback.onResponse(FAILURE, null);
            return;
        }
        callback.onResponse(responseCode, answer.toString());
    }
}
