/*
 * Stand-in for the "v2" call start of the vendor's own WebRTC build (PeerConnection.startCallV2), which the served
 * io.github.webrtc-sdk:android does not have. Written from its one caller (Webrtc2Camera.onInitializingCall): it
 * starts the call by creating the offer through the standard API and returns the id under which the attempt is known.
 */
package org.webrtc;

import java.util.UUID;

public final class PeerConnectionV2 {
    private PeerConnectionV2() {
    }

    public static String startCallV2(PeerConnection peerConnection, String token, String appId, String uid, int audio, int video) {
        final String offerId = UUID.randomUUID().toString();
        peerConnection.createOffer(new SdpObserver() {
            @Override public void onCreateSuccess(SessionDescription sdp) {
                peerConnection.setLocalDescription(this, sdp);
            }
            @Override public void onSetSuccess() { }
            @Override public void onCreateFailure(String error) { }
            @Override public void onSetFailure(String error) { }
        }, new MediaConstraints());
        return offerId;
    }
}
