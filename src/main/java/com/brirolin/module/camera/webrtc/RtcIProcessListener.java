package com.brirolin.module.camera.webrtc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives what the persistent-connection service relays: socket events ("connect",
 * "disconnect") and signalling messages addressed to one device.
 */
public interface RtcIProcessListener {
    void receivedEvent(String type);

    void receivedMessage(JSONObject jsonObject) throws JSONException;
}
