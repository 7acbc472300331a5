package com.tg.app.camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 8-byte header in front of every command packet: command id, then payload length, both
 * little-endian ints. The receivers read it back at offsets 0 and 4.
 */
public class IOCtrlHeaderMsg {
    public static final int SIZE = 8;

    public static byte[] parseContent(int ioType, int contentLength) {
        return ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(ioType)
                .putInt(contentLength)
                .array();
    }
}
