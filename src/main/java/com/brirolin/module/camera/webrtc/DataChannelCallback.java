package com.brirolin.module.camera.webrtc;

import org.webrtc.DataChannel;

/**
 * Events of the data channels of a peer, by stream id. Both have no effect unless overridden.
 */
public interface DataChannelCallback {
    default void onMessage(int streamId, byte[] data) {
    }

    default void onStateChange(int streamId, DataChannel.State state) {
    }
}
