package com.brirolin.module.camera.relay;

import android.text.TextUtils;

import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.tg.app.camera.IOCtrlMsg;
import com.tg.app.camera.P2pCamera;
import com.tg.appcommon.android.TGLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A camera reached through the vendor's relay server over TCP. The relay address is
 * {@code [tcp://]host:port} (the first of a comma-separated list).
 * <p>
 * After connecting, the client sends one line of JSON {@code {"uuid","p2pid"}} ending in '\n'.
 * From then on both sides exchange frames: channel (u8), 3 reserved bytes, payload length
 * (int, little-endian), payload. The channels are those of the P2P transport: 0 commands (the
 * 8-byte command header plus body), media channels carry the 16-byte frame header plus body.
 */
public class Rcclt2Camera extends P2pCamera {
    private static final String TAG = "CameraLog#Relay";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_WAIT_MS = 1000;
    private static final int FRAME_HEADER_SIZE = 8;
    private static final int MAX_FRAME_SIZE = 4 * 1024 * 1024;

    private final String relay;
    private volatile Socket socket;
    private volatile OutputStream output;
    private Thread readerThread;
    private final Map<Integer, ChannelBuffer> buffers = new HashMap<>();

    /** Bytes received on one channel, read in exact amounts. */
    private static final class ChannelBuffer {
        private byte[] data = new byte[0];

        synchronized void append(byte[] bytes) {
            byte[] joined = new byte[data.length + bytes.length];
            System.arraycopy(data, 0, joined, 0, data.length);
            System.arraycopy(bytes, 0, joined, data.length, bytes.length);
            data = joined;
            notifyAll();
        }

        /** Waits up to timeoutMs for size bytes; null if they did not all come. */
        synchronized byte[] take(int size, long timeoutMs) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMs;
            while (data.length < size) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                wait(left);
            }
            byte[] out = new byte[size];
            System.arraycopy(data, 0, out, 0, size);
            byte[] rest = new byte[data.length - size];
            System.arraycopy(data, size, rest, 0, rest.length);
            data = rest;
            return out;
        }

        synchronized void clear() {
            data = new byte[0];
        }
    }

    public Rcclt2Camera(String uuid, String p2pid, String deviceName, String password, String relay) {
        super(uuid, p2pid, deviceName, password);
        this.relay = relay;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    private ChannelBuffer buffer(int channel) {
        synchronized (buffers) {
            ChannelBuffer buffer = buffers.get(channel);
            if (buffer == null) {
                buffer = new ChannelBuffer();
                buffers.put(channel, buffer);
            }
            return buffer;
        }
    }

    private InetSocketAddress relayAddress() {
        if (TextUtils.isEmpty(relay)) {
            return null;
        }
        String address = relay.split(",")[0].trim();
        int scheme = address.indexOf("://");
        if (scheme >= 0) {
            address = address.substring(scheme + 3);
        }
        int slash = address.indexOf('/');
        if (slash >= 0) {
            address = address.substring(0, slash);
        }
        int colon = address.lastIndexOf(':');
        if (colon <= 0) {
            return null;
        }
        try {
            return new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void startConnect() {
        if (sessionID >= 0) {
            return;
        }
        InetSocketAddress address = relayAddress();
        TGLog.i(TAG, uid + " [startConnect] relay = " + relay);
        if (address == null) {
            connectionState = CONNECTION_STATE_CONNECT_FAILED;
            receiveUpdateConnectStates(connectionState);
            return;
        }
        HashMap<String, String> info = new HashMap<>();
        info.put("p2pType", "relay");
        info.put("relay", relay);
        try {
            Socket s = new Socket();
            s.connect(address, CONNECT_TIMEOUT_MS);
            s.setTcpNoDelay(true);
            OutputStream out = s.getOutputStream();
            JSONObject hello = new JSONObject();
            hello.put("uuid", uid);
            hello.put("p2pid", p2pid == null ? "" : p2pid);
            out.write((hello.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            socket = s;
            output = out;
        } catch (IOException | JSONException e) {
            TGLog.i(TAG, uid + " [startConnect] failed: " + e);
            info.put("error", String.valueOf(e));
            uploadP2pFailed("p2p_connect", info);
            connectionState = CONNECTION_STATE_CONNECT_FAILED;
            receiveUpdateConnectStates(connectionState);
            return;
        }
        synchronized (buffers) {
            buffers.clear();
        }
        sessionID = 1;
        mode = "RLY";
        remoteIp = address.getHostString();
        remotePort = address.getPort();
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "core-connect-success", mode + ", Relay");
        uploadP2pConnected(info);
        startReader(socket);
        if (!isRunningRecvIOCtrlThread) {
            createIOCtrlThread();
        }
        sendPwd();
    }

    private void startReader(final Socket s) {
        readerThread = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] header = new byte[FRAME_HEADER_SIZE];
                while (socket == s) {
                    in.readFully(header);
                    int channel = header[0] & 0xFF;
                    int length = ByteBuffer.wrap(header, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    if (length < 0 || length > MAX_FRAME_SIZE) {
                        throw new IOException("bad frame length " + length);
                    }
                    byte[] payload = new byte[length];
                    in.readFully(payload);
                    buffer(channel).append(payload);
                }
            } catch (IOException e) {
                TGLog.i(TAG, uid + " [reader] end: " + e);
            }
            if (socket == s) {
                sessionClose();
                connectionState = CONNECTION_STATE_SESSION_CLOSED_TIMEOUT;
                receiveUpdateConnectStates(connectionState);
                quitThread(false);
            }
        });
        readerThread.setName("Rcclt2Camera-reader");
        readerThread.start();
    }

    private synchronized int write(int channel, byte[] data) {
        OutputStream out = output;
        if (out == null || data == null) {
            return -1;
        }
        try {
            ByteBuffer frame = ByteBuffer.allocate(FRAME_HEADER_SIZE + data.length).order(ByteOrder.LITTLE_ENDIAN);
            frame.put((byte) channel).put(new byte[3]).putInt(data.length).put(data);
            out.write(frame.array());
            out.flush();
            return data.length;
        } catch (IOException e) {
            TGLog.i(TAG, uid + " [write] " + e);
            return -1;
        }
    }

    @Override
    public byte[] readP2PData(byte channel, int size) {
        if (size <= 0) {
            return new byte[0];
        }
        ChannelBuffer buffer = buffer(channel);
        while (sessionID >= 0 && isReadChannelRuning(channel)) {
            try {
                byte[] data = buffer.take(size, READ_WAIT_MS);
                if (data != null) {
                    sessionTimeOutFixed();
                    return data;
                }
            } catch (InterruptedException e) {
                return null;
            }
            checkP2pSessionTimeOut();
            checkP2pVideoTimeOut(channel);
        }
        return null;
    }

    @Override
    public int recvIOCtrlFromDeviceHandle() {
        byte[] header = readP2PData((byte) ChannelModeCMD, 8);
        if (!isRunningRecvIOCtrlThread) {
            return -1;
        }
        if (header == null) {
            return 0;
        }
        ByteBuffer buf = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int type = buf.getInt(0);
        int size = buf.getInt(4);
        if (size <= 0) {
            return 0;
        }
        byte[] body = readP2PData((byte) ChannelModeCMD, size);
        recvIOCtrlFromDeviceContentHandle(type, body);
        return 0;
    }

    @Override
    public int sendIOCtrl(IOCtrlMsg ioCtrlMsg) {
        return write(ChannelModeCMD, sendIOCtrlPaket(ioCtrlMsg));
    }

    @Override
    public boolean sendVideoFrame(byte[] data) {
        return write(chIndexForSendAudio, data) >= 0;
    }

    @Override
    public void sendAudioData(byte[] data, int size, int channel) {
        write(chIndexForSendAudio, audioPacketG711aFrame(data, size, channel));
    }

    @Override
    public void clearBuffer(int channel) {
        buffer(channel).clear();
    }

    @Override
    public synchronized void quitThread(boolean closeThread) {
        super.quitThread(closeThread);
        if (connectionState != CONNECTION_STATE_DISCONNECTED) {
            connectionState = CONNECTION_STATE_DISCONNECTED;
            receiveUpdateConnectStates(connectionState);
        }
    }

    @Override
    public synchronized void sessionClose() {
        Socket s = socket;
        socket = null;
        output = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignore) {
            }
        }
        sessionID = -1;
    }

    @Override
    public void sessionForceClose() {
        sessionClose();
    }
}
