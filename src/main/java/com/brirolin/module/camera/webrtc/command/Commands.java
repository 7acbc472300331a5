package com.brirolin.module.camera.webrtc.command;

import com.brirolin.module.camera.webrtc.Environment;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.HashMap;
import java.util.Map;

/**
 * The signalling steps by message type:
 * "init" starts the call, "offer" (from the device) is answered, "answer" is applied as the
 * remote description, "candidate" ({sdpMid, sdpMLineIndex, candidate}) is added, and
 * "remove"/"hangup" ends the call.
 */
public class Commands {
    private final Map<String, Command> commands = new HashMap<>();

    public Commands() {
        commands.put("init", (peer, payload, client) -> client.onInitializingCall(peer));
        commands.put("offer", (peer, payload, client) -> {
            PeerConnection pc = peer.getPeerConnection();
            if (pc == null || payload == null) {
                return;
            }
            pc.setRemoteDescription(peer, new SessionDescription(SessionDescription.Type.OFFER, payload.getString("sdp")));
            pc.createAnswer(peer, Environment.mediaConstraints);
        });
        commands.put("answer", (peer, payload, client) -> {
            PeerConnection pc = peer.getPeerConnection();
            if (pc == null || payload == null) {
                return;
            }
            pc.setRemoteDescription(peer, new SessionDescription(SessionDescription.Type.ANSWER, payload.getString("sdp")));
        });
        commands.put("candidate", (peer, payload, client) -> {
            PeerConnection pc = peer.getPeerConnection();
            if (pc == null || payload == null) {
                return;
            }
            pc.addIceCandidate(new IceCandidate(payload.optString("sdpMid"),
                    payload.optInt("sdpMLineIndex"), payload.getString("candidate")));
        });
        Command remove = (peer, payload, client) -> client.onRemovePeer(peer.getId());
        commands.put("remove", remove);
        commands.put("hangup", remove);
    }

    public Command get(String type) {
        return type == null ? null : commands.get(type);
    }
}
