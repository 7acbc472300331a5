package com.brirolin.module.camera.webrtc;

/**
 * The camera side of a {@link Peer}: it starts the call once the peer exists, drops it when it
 * ends, and takes the data that arrives on the peer's channels.
 */
public interface ClientListener extends OnWebrtcBufferCallback {
    void onCall(String peerId);

    void onRemovePeer(String peerId);

    void onInitializingCall(Peer peer);

    void onThrowable(Throwable e);
}
