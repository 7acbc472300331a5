package com.brirolin.module.camera.webrtc;

/**
 * Takes what arrives on a peer's data channels: media frames per stream id, and command packets
 * from stream 0.
 */
public interface OnWebrtcBufferCallback {
    void OnRevAVFrame(int avIndex, byte[] avFrameData);

    void onRevCmdData(byte[] cmdData);
}
