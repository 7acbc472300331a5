package com.tg.data.media;

/**
 * Receives microphone PCM (16 bit little endian mono) captured for talkback.
 */
public interface OnICameraRecordListener {

    void receiveRecordData(byte[] pcmData);
}
