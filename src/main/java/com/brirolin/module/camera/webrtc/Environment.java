package com.brirolin.module.camera.webrtc;

import org.webrtc.MediaConstraints;

/**
 * Settings shared by the WebRTC connections. The camera link uses data channels only, so the
 * offer asks for no audio or video tracks.
 */
public class Environment {
    public static final MediaConstraints mediaConstraints = new MediaConstraints();

    static {
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
    }
}
