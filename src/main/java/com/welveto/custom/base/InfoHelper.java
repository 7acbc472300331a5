package com.welveto.custom.base;

/**
 * Structures of the cloud-storage media file.
 */
public class InfoHelper {

    /**
     * 16-byte big-endian header in front of each frame of a cloud recording: byte 1 media type,
     * bytes 2-3 key-frame flag, 4-7 payload length, 8-11 timestamp, 12-15 encryption type
     * (1 = DES).
     */
    public static class McFrameHeader {
        public static final int SIZE = 16;

        public int mediaType;
        public int keyFrame;
        public int length;
        public int timestamp;
        public int encodeType;

        @Override
        public String toString() {
            return "McFrameHeader{mediaType=" + mediaType + ", keyFrame=" + keyFrame + ", length=" + length
                    + ", timestamp=" + timestamp + ", encodeType=" + encodeType + '}';
        }
    }
}
