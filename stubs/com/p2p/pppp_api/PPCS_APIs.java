// Stand-in for the CS2 PPCS P2P library wrapper (com.p2p.pppp_api.PPCS_APIs + libPPCS_API.so),
// written from its callers' use in com/tg/app/camera/Cs2Camera.java. The library's device
// transport works on this machine: a connect by a device's P2P id asks the device host that the
// system property "xcam.p2p.address" names (host:port, the camera stand-in's) for that id over TCP
// (one JSON line {"p2pid"} out, one line {"online"} back) and keeps the connection as the session.
// The session's channels travel over it as frames (channel u8, 3 reserved bytes, length int LE,
// payload), are buffered per channel as they arrive and read back in the amounts asked for.
// Without the property no device is reached, so connects report "device not online".
package com.p2p.pppp_api;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_ALREADY_INITIALIZED = -2;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_INVALID_ID = -4;
    public static final int ERROR_PPCS_INVALID_PARAMETER = -5;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    public static final int ERROR_PPCS_SESSION_CLOSED_REMOTE = -12;
    public static final int ERROR_PPCS_SESSION_CLOSED_CALLED = -14;

    /** The system property naming the host:port where devices are reached on this machine. */
    public static final String DEVICE_ADDRESS_PROPERTY = "xcam.p2p.address";

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int MAX_FRAME_SIZE = 4 * 1024 * 1024;

    private static boolean initialized = false;
    private static int nextHandle = 0;
    private static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();

    public static synchronized int PPCS_Initialize(byte[] parameter) {
        if (parameter == null) {
            return ERROR_PPCS_INVALID_PARAMETER;
        }
        if (initialized) {
            return ERROR_PPCS_ALREADY_INITIALIZED;
        }
        initialized = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static synchronized int PPCS_DeInitialize() {
        if (!initialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        for (Session session : sessions.values()) {
            session.close(ERROR_PPCS_SESSION_CLOSED_CALLED);
        }
        sessions.clear();
        initialized = false;
        return ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * Fills in this machine's LAN address. No P2P server is contacted, so internet reachability,
     * P2P server resolution and the server hello stay 0, the NAT type stays 0 (unknown) and the WAN
     * address stays "0.0.0.0".
     */
    public static int PPCS_NetworkDetect(st_PPCS_NetInfo netInfo, int udpPort) {
        if (!initialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        if (netInfo == null) {
            return ERROR_PPCS_INVALID_PARAMETER;
        }
        netInfo.bFlagInternet = 0;
        netInfo.bFlagHostResolved = 0;
        netInfo.bFlagServerHello = 0;
        netInfo.NAT_Type = 0;
        netInfo.MyWanIP = "0.0.0.0";
        netInfo.MyLanIP = lanAddress();
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        return connect(did);
    }

    public static int PPCS_ConnectByServer(String did, byte enableLanSearch, int udpPort, String serverString) {
        return connect(did);
    }

    /** The session's addresses; the device is reached directly (mode 0, P2P). */
    public static int PPCS_Check(int sessionHandle, st_PPCS_Session sessionInfo) {
        Session session = sessions.get(sessionHandle);
        if (session == null) {
            return sessionCall();
        }
        if (sessionInfo != null) {
            sessionInfo.MyWanIP = session.socket.getLocalAddress().getHostAddress();
            sessionInfo.RemoteIP = session.socket.getInetAddress().getHostAddress();
            sessionInfo.RemotePort = session.socket.getPort();
            sessionInfo.Mode = 0;
        }
        return session.closed;
    }

    /** Nothing waits to be written (writes go out at once); readSize gets what waits to be read. */
    public static int PPCS_Check_Buffer(int sessionHandle, byte channel, int[] writeSize, int[] readSize) {
        Session session = sessions.get(sessionHandle);
        if (session == null) {
            return sessionCall();
        }
        if (writeSize != null && writeSize.length > 0) {
            writeSize[0] = 0;
        }
        if (readSize != null && readSize.length > 0) {
            readSize[0] = session.available(channel);
        }
        return session.closed;
    }

    /**
     * Reads size[0] bytes of the channel, waiting up to timeoutMs; on a timeout size[0] is what
     * could be read.
     */
    public static int PPCS_Read(int sessionHandle, byte channel, byte[] data, int[] size, int timeoutMs) {
        Session session = sessions.get(sessionHandle);
        if (session == null || data == null || size == null || size.length == 0) {
            if (size != null && size.length > 0) {
                size[0] = 0;
            }
            return session == null ? sessionCall() : ERROR_PPCS_INVALID_PARAMETER;
        }
        return session.read(channel, data, size, timeoutMs);
    }

    /** Returns the number of bytes written. */
    public static int PPCS_Write(int sessionHandle, byte channel, byte[] data, int size) {
        Session session = sessions.get(sessionHandle);
        if (session == null) {
            return sessionCall();
        }
        if (data == null || size < 0 || size > data.length) {
            return ERROR_PPCS_INVALID_PARAMETER;
        }
        return session.write(channel, data, size);
    }

    public static int PPCS_Close(int sessionHandle) {
        Session session = sessions.remove(sessionHandle);
        if (session == null) {
            return sessionCall();
        }
        session.close(ERROR_PPCS_SESSION_CLOSED_CALLED);
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_ForceClose(int sessionHandle) {
        return PPCS_Close(sessionHandle);
    }

    private static int connect(String did) {
        if (!initialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        if (did == null || did.trim().isEmpty()) {
            return ERROR_PPCS_INVALID_PARAMETER;
        }
        InetSocketAddress host = deviceHost();
        if (host == null) {
            return ERROR_PPCS_DEVICE_NOT_ONLINE;
        }
        Socket socket = new Socket();
        try {
            socket.connect(host, CONNECT_TIMEOUT_MS);
            socket.setTcpNoDelay(true);
            socket.setSoTimeout(CONNECT_TIMEOUT_MS);
            OutputStream out = socket.getOutputStream();
            out.write((new JSONObject().put("p2pid", did).toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            if (!new JSONObject(readLine(socket.getInputStream())).optBoolean("online")) {
                socket.close();
                return ERROR_PPCS_DEVICE_NOT_ONLINE;
            }
            socket.setSoTimeout(0);
        } catch (SocketTimeoutException e) {
            closeQuietly(socket);
            return ERROR_PPCS_TIME_OUT;
        } catch (IOException | JSONException e) {
            closeQuietly(socket);
            return ERROR_PPCS_DEVICE_NOT_ONLINE;
        }
        Session session = new Session(socket);
        int handle;
        synchronized (PPCS_APIs.class) {
            handle = nextHandle++;
        }
        sessions.put(handle, session);
        session.startReader();
        return handle;
    }

    private static InetSocketAddress deviceHost() {
        String address = System.getProperty(DEVICE_ADDRESS_PROPERTY);
        int colon = address == null ? -1 : address.lastIndexOf(':');
        if (colon <= 0) {
            return null;
        }
        try {
            return new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                throw new IOException("closed before the answer");
            }
            line.write(b);
        }
        return line.toString("UTF-8");
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** An unknown handle. */
    private static int sessionCall() {
        return initialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
    }

    private static String lanAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface information: report no LAN address
        }
        return "0.0.0.0";
    }

    /** One open session: the connection to the device and what arrived on each channel. */
    private static final class Session {
        final Socket socket;
        /** ERROR_PPCS_SUCCESSFUL while open, else how it was closed */
        volatile int closed = ERROR_PPCS_SUCCESSFUL;
        private final Map<Integer, ByteArrayOutputStream> channels = new HashMap<>();

        Session(Socket socket) {
            this.socket = socket;
        }

        void startReader() {
            Thread reader = new Thread(() -> {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] header = new byte[8];
                    while (true) {
                        in.readFully(header);
                        int length = ByteBuffer.wrap(header, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                        if (length < 0 || length > MAX_FRAME_SIZE) {
                            throw new IOException("bad frame length " + length);
                        }
                        byte[] payload = new byte[length];
                        in.readFully(payload);
                        synchronized (this) {
                            channel(header[0] & 0xFF).write(payload, 0, length);
                            notifyAll();
                        }
                    }
                } catch (IOException e) {
                    close(ERROR_PPCS_SESSION_CLOSED_REMOTE);
                }
            }, "PPCS-session-reader");
            reader.setDaemon(true);
            reader.start();
        }

        private ByteArrayOutputStream channel(int channel) {
            return channels.computeIfAbsent(channel, k -> new ByteArrayOutputStream());
        }

        synchronized int available(byte channel) {
            return channel(channel & 0xFF).size();
        }

        synchronized int read(byte channel, byte[] data, int[] size, int timeoutMs) {
            int want = Math.max(0, Math.min(size[0], data.length));
            ByteArrayOutputStream buffer = channel(channel & 0xFF);
            long end = System.currentTimeMillis() + Math.max(0, timeoutMs);
            while (buffer.size() < want && closed == ERROR_PPCS_SUCCESSFUL) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            byte[] all = buffer.toByteArray();
            int n = Math.min(want, all.length);
            System.arraycopy(all, 0, data, 0, n);
            buffer.reset();
            buffer.write(all, n, all.length - n);
            size[0] = n;
            if (n == want) {
                return ERROR_PPCS_SUCCESSFUL;
            }
            return n == 0 && closed != ERROR_PPCS_SUCCESSFUL ? closed : ERROR_PPCS_TIME_OUT;
        }

        int write(byte channel, byte[] data, int size) {
            if (closed != ERROR_PPCS_SUCCESSFUL) {
                return closed;
            }
            ByteBuffer frame = ByteBuffer.allocate(8 + size).order(ByteOrder.LITTLE_ENDIAN);
            frame.put(channel).put(new byte[3]).putInt(size).put(data, 0, size);
            try {
                OutputStream out = socket.getOutputStream();
                synchronized (socket) {
                    out.write(frame.array());
                    out.flush();
                }
                return size;
            } catch (IOException e) {
                close(ERROR_PPCS_SESSION_CLOSED_REMOTE);
                return closed;
            }
        }

        void close(int how) {
            synchronized (this) {
                if (closed == ERROR_PPCS_SUCCESSFUL) {
                    closed = how;
                }
                notifyAll();
            }
            closeQuietly(socket);
        }
    }
}
