package com.tg.app.camera;

/**
 * Receives the device's custom extended data: command 2 on the command channel, and frames of
 * type 0xFF with codec 0 on a video channel (the 16-byte frame header plus the body).
 */
public interface OnCustomExtendedDataCallback {
    void onCommandExtendedData(int type, byte[] body);

    void onFrameExtendedData(byte[] header, byte[] body);
}
