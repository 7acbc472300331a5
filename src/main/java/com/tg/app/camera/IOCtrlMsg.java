package com.tg.app.camera;

/**
 * One command for the device: the command id and its payload. The send thread wraps it in an
 * 8-byte {@link IOCtrlHeaderMsg} unless the id is {@link #MSG_TYPE_BINARY}, whose payload is
 * already a run of complete packets and goes out as it is.
 */
public class IOCtrlMsg {
    /** Marks a payload of ready-made packets (header included) that is written unchanged. */
    public static final int MSG_TYPE_BINARY = -1;

    public int ioType;
    public byte[] ioCtrlBuf;
    public int ioCtrlBufSize;

    public IOCtrlMsg(int ioType, byte[] ioCtrlBuf) {
        this.ioType = ioType;
        this.ioCtrlBuf = ioCtrlBuf;
        this.ioCtrlBufSize = ioCtrlBuf == null ? 0 : ioCtrlBuf.length;
    }
}
