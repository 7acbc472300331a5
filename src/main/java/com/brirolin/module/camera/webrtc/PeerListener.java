package com.brirolin.module.camera.webrtc;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Connection events of a {@link Peer}, keyed by the peer id.
 */
public interface PeerListener {
    void onIceConnectionChange(String peerId, PeerConnection.IceConnectionState state);

    default void onSignalingChange(String peerId, PeerConnection.SignalingState state) {
    }

    default void onIceCandidate(String peerId, IceCandidate candidate) {
    }

    default void onLocalDescription(String peerId, SessionDescription sdp) {
    }
}
