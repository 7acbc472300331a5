package com.tg.data.media;

/**
 * Receives IO-control replies and connection state changes of a camera.
 */
public interface OnICameraListener {

    void receiveIOCtrlData(int type, byte[] data);

    void receiveUpdateConnectStates(int state);
}
