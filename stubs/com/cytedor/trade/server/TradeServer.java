/*
 * Stand-in for the trade server (sign-in and billing), which is not rebuilt: it runs in process,
 * with no network, keeps its users in memory and works out each answer from what it is sent.
 */
package com.cytedor.trade.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class TradeServer {

    private static final int FAILURE = 16;

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> userIds = new HashMap<>();
    /** For each device (the request's IMEI), the user last signed in there. */
    private static final Map<String, String> signedIn = new HashMap<>();
    private static boolean paid;

    /** Billing answers unpaid until a test's own call sets it paid. */
    public static void setPaid(boolean paid) {
        TradeServer.paid = paid;
    }

    /** Fills answer for the route and returns the response code: 0, or 16 on a failure. */
    public static synchronized int handle(String route, JSONObject request, JSONObject answer)
            throws JSONException {
        String device = request.optString("IMEI");
        String username = request.optString("username");
        String password = request.optString("password");
        String trackId = request.optString("track_id");
        if (route.equals("sso/register")) {
            if (!username.isEmpty() && !passwords.containsKey(username)) {
                passwords.put(username, password);
                userIds.put(username, String.valueOf(userIds.size() + 1));
                signIn(device, username, answer);
            }
        } else if (route.equals("sso/login")) {
            if (!request.has("username")) {
                if (signedIn.containsKey(device)) {
                    signIn(device, signedIn.get(device), answer);
                }
            } else if (passwords.containsKey(username) && passwords.get(username).equals(password)) {
                signIn(device, username, answer);
            }
        } else if (route.equals("sso/check")) {
            answer.put("exists", passwords.containsKey(username));
        } else if (route.equals("sso/connect")) {
            if (!signedIn.containsKey(device)) {
                return FAILURE;
            }
            signIn(device, signedIn.get(device), answer);
        } else if (route.startsWith("charge/")) {
            boolean googleWallet = request.optBoolean("force_google_wallet");
            answer.put("payment", googleWallet ? "google_wallet" : "sms");
            answer.put("track_id", trackId);
            if (!paid) {
                if (!googleWallet) {
                    answer.put("sms_billing_wait_mt", true);
                }
                return FAILURE;
            }
        } else if (route.equals("checkcharge/")) {
            answer.put("result_check_charge", paid ? 1 : -1);
            answer.put("track_id", trackId);
        } else if (route.equals("code")) {
            byte[] code = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
            answer.put("code", Base64.getEncoder().encodeToString(code));
        } else {
            return FAILURE;
        }
        return 0;
    }

    private static void signIn(String device, String username, JSONObject answer)
            throws JSONException {
        signedIn.put(device, username);
        answer.put("user_id", userIds.get(username));
        answer.put("user_name", username);
    }
}
