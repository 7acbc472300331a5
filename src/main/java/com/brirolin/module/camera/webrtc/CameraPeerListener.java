package com.brirolin.module.camera.webrtc;

import com.tg.appcommon.android.TGLog;

import org.webrtc.PeerConnection;

/**
 * Peer events of a {@link Webrtc2Camera}, whose call is signalled by the peer connection itself:
 * a settled answer releases the first connect wait, the ICE state the second, and a failed or
 * closed link drops the peer.
 */
public class CameraPeerListener implements PeerListener {
    private static final String TAG = "Webrtc2Camera";

    private final Webrtc2Camera camera;
    private final String uid;

    public CameraPeerListener(Webrtc2Camera camera, String uid) {
        this.camera = camera;
        this.uid = uid;
    }

    @Override
    public void onSignalingChange(String peerId, PeerConnection.SignalingState state) {
        TGLog.i(TAG, uid + " [onSignalingChange] " + peerId + " " + state);
        Peer peer = camera.getCurrentPeer();
        // STABLE after our offer means the device's answer was applied.
        if (state == PeerConnection.SignalingState.STABLE && peer != null && peerId.equals(peer.getId())
                && peer.getPeerConnection() != null && peer.getPeerConnection().getRemoteDescription() != null) {
            camera.webrtcBuffer.updateStatus(Webrtc2Camera.RTC_SUCCESSFUL);
        }
    }

    @Override
    public void onIceConnectionChange(String peerId, PeerConnection.IceConnectionState state) {
        TGLog.i(TAG, uid + " [onIceConnectionChange] " + peerId + " " + state);
        switch (state) {
            case CONNECTED:
                camera.webrtcBuffer.updateStatus(2);
                break;
            case FAILED:
            case CLOSED:
                camera.webrtcBuffer.updateStatus(3);
                if (peerId.equals(camera.webrtcID) && camera.sessionID > 0) {
                    camera.onRemovePeer(peerId);
                }
                break;
            default:
                break;
        }
    }
}
