package com.tg.app.camera;

/**
 * Result of the talk-back start command (818), told by the device's error response.
 */
public interface OnSpeakCommandCallback {
    void onSuccess();

    void onNotAllowed();
}
