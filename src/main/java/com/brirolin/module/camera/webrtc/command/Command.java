package com.brirolin.module.camera.webrtc.command;

import com.brirolin.module.camera.webrtc.ClientListener;
import com.brirolin.module.camera.webrtc.Peer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One signalling step applied to a peer.
 */
public interface Command {
    void execute(Peer peer, JSONObject payload, ClientListener client) throws JSONException;
}
