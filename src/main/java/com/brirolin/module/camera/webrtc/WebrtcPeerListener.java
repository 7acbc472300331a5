package com.brirolin.module.camera.webrtc;

import com.tg.appcommon.android.TGLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Peer events of a {@link WebrtcCamera} (v1, signalling over the persistent connection): the
 * local offer and candidates are sent to the device, and the ICE state feeds the camera's
 * connect wait.
 */
public class WebrtcPeerListener implements PeerListener {
    private static final String TAG = "WebrtcCamera";

    private final WebrtcCamera camera;
    private final String uid;
    private boolean interrupted = false;

    public WebrtcPeerListener(WebrtcCamera camera, String uid) {
        this.camera = camera;
        this.uid = uid;
    }

    @Override
    public void onIceConnectionChange(String peerId, PeerConnection.IceConnectionState state) {
        TGLog.i(TAG, uid + " [onIceConnectionChange] " + peerId + " " + state);
        switch (state) {
            case CONNECTED:
                camera.webrtcBuffer.updateStatus(2);
                // The link came back after an interruption: the device wants the password again.
                if (interrupted && camera.sessionID > 0) {
                    camera.connectedWithSendPwd();
                }
                interrupted = false;
                break;
            case DISCONNECTED:
                interrupted = true;
                break;
            case FAILED:
            case CLOSED:
                camera.webrtcBuffer.updateStatus(3);
                camera.onWebrtcIceClosed(peerId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onIceCandidate(String peerId, IceCandidate candidate) {
        if (candidate == null) {
            return;
        }
        try {
            JSONObject msg = new JSONObject();
            msg.put("sdpMid", candidate.sdpMid);
            msg.put("sdpMLineIndex", candidate.sdpMLineIndex);
            msg.put("candidate", candidate.sdp);
            camera.sendMessage("candidate", msg);
        } catch (JSONException e) {
            TGLog.e(TAG, "[onIceCandidate] " + e);
        }
    }

    @Override
    public void onLocalDescription(String peerId, SessionDescription sdp) {
        if (sdp == null || sdp.type != SessionDescription.Type.OFFER) {
            return;
        }
        try {
            JSONObject msg = new JSONObject();
            msg.put("sdp", sdp.description);
            camera.sendMessage("offer", msg);
        } catch (JSONException e) {
            TGLog.e(TAG, "[onLocalDescription] " + e);
        }
    }
}
