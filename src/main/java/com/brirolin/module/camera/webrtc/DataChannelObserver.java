package com.brirolin.module.camera.webrtc;

import org.webrtc.DataChannel;

import java.nio.ByteBuffer;

/**
 * Copies each message of one data channel out of the native buffer and hands it, with the
 * channel's stream id, to the callback.
 */
public class DataChannelObserver implements DataChannel.Observer {
    private final TGDataChannel owner;
    private final DataChannelCallback callback;
    private final int streamId;

    public DataChannelObserver(TGDataChannel owner, DataChannelCallback callback, int streamId) {
        this.owner = owner;
        this.callback = callback;
        this.streamId = streamId;
    }

    @Override
    public void onBufferedAmountChange(long previousAmount) {
    }

    @Override
    public void onStateChange() {
        if (callback != null && owner != null && owner.channel != null) {
            callback.onStateChange(streamId, owner.channel.state());
        }
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        if (callback == null || buffer == null || buffer.data == null) {
            return;
        }
        ByteBuffer data = buffer.data;
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        callback.onMessage(streamId, bytes);
    }
}
