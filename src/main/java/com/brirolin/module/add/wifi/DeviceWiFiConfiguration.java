package com.brirolin.module.add.wifi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The Wi-Fi configuration handed to a camera (and shown as a QR code): home network, the user it
 * is bound to and the one-off bind token the platform uses to match the camera to that user.
 */
public class DeviceWiFiConfiguration {

    /** A new random bind token (32 hex digits). */
    public static String createBindToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The configuration as JSON text. */
    public static String createWiFiConfig(String ssid, String password, String userId, String bindToken) {
        JSONObject json = new JSONObject();
        try {
            json.put("ssid", ssid == null ? "" : ssid);
            json.put("password", password == null ? "" : password);
            json.put("user_id", userId == null ? "" : userId);
            json.put("bind_token", bindToken == null ? "" : bindToken);
        } catch (JSONException e) {
            // put only fails for non-finite numbers
        }
        return json.toString();
    }
}
