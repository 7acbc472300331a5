package com.tg.network.socket;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tg.appcommon.android.TGLog;
import com.welveto.custom.base.UDPDevice;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * UDP discovery of cameras: binds the client port, sends a search request to the device port a
 * few times and reports each JSON reply (sn, ip, state, p2pid, setwifi) as a {@link UDPDevice}.
 * Subclasses choose where the request goes and which network the socket uses.
 */
public abstract class TGUDPSocket {
    protected static final String TAG = "TGUDPSocket";

    /** Port the cameras listen on for search requests; the system property below names another. */
    public static final int DEVICE_PORT = 7998;
    public static final String DEVICE_PORT_PROPERTY = "xcam.lan.port";
    public static final String SEARCH_REQUEST = "{\"cmd\":\"search\"}";
    public static final int SEARCH_REPEAT = 5;
    public static final int SEARCH_INTERVAL_MS = 1000;
    private static final int BUFFER_SIZE = 2048;

    public interface OnReceiveUDPSocketLister {
        void onReceive(UDPDevice device);
    }

    protected final Context context;
    protected int clientPort = 0;
    protected OnReceiveUDPSocketLister listener;

    private volatile DatagramSocket socket;
    private Thread receiveThread;
    private HandlerThread sendThread;
    private Handler sendHandler;

    public TGUDPSocket(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setClientPort(int port) {
        this.clientPort = port;
    }

    public void setOnReceiveUDPSocketLister(OnReceiveUDPSocketLister listener) {
        this.listener = listener;
    }

    /** Address the search request is sent to. */
    protected abstract InetAddress targetAddress() throws Exception;

    /** Lets a subclass attach the socket to a particular network before use. */
    protected void prepareSocket(DatagramSocket socket) throws Exception {
    }

    /** Opens the socket and starts receiving; does nothing when already started. */
    public synchronized void startUDPSocket() {
        if (socket != null) {
            return;
        }
        try {
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.setBroadcast(true);
            s.setSoTimeout(1000);
            s.bind(new InetSocketAddress(clientPort));
            prepareSocket(s);
            socket = s;
        } catch (Exception e) {
            TGLog.i(TAG, "[startUDPSocket] failed: " + e);
            return;
        }
        final DatagramSocket s = socket;
        receiveThread = new Thread(() -> receiveLoop(s), "TGUDPSocket-receive");
        receiveThread.start();
        sendThread = new HandlerThread("TGUDPSocket-send");
        sendThread.start();
        sendHandler = new Handler(sendThread.getLooper());
    }

    /** Sends the search request {@link #SEARCH_REPEAT} times, {@link #SEARCH_INTERVAL_MS} apart. */
    public synchronized void startSearchDevice() {
        if (sendHandler == null) {
            TGLog.i(TAG, "[startSearchDevice] socket not started");
            return;
        }
        sendHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < SEARCH_REPEAT; i++) {
            sendHandler.postDelayed(this::sendSearch, (long) i * SEARCH_INTERVAL_MS);
        }
    }

    public synchronized void stopUDPSocket() {
        if (sendHandler != null) {
            sendHandler.removeCallbacksAndMessages(null);
            sendHandler = null;
        }
        if (sendThread != null) {
            sendThread.quitSafely();
            sendThread = null;
        }
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
        receiveThread = null;
    }

    private void sendSearch() {
        DatagramSocket s = socket;
        if (s == null) {
            return;
        }
        try {
            byte[] data = SEARCH_REQUEST.getBytes(StandardCharsets.UTF_8);
            InetAddress target = targetAddress();
            int port = Integer.getInteger(DEVICE_PORT_PROPERTY, DEVICE_PORT);
            s.send(new DatagramPacket(data, data.length, target, port));
            TGLog.i(TAG, "[sendSearch] to " + target.getHostAddress() + ":" + port);
        } catch (Exception e) {
            TGLog.i(TAG, "[sendSearch] failed: " + e);
        }
    }

    private void receiveLoop(DatagramSocket s) {
        byte[] buffer = new byte[BUFFER_SIZE];
        while (socket == s && !s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (SocketException e) {
                break;
            } catch (Exception e) {
                TGLog.i(TAG, "[receive] " + e);
                continue;
            }
            String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8).trim();
            UDPDevice device = parseDevice(text, packet.getAddress());
            OnReceiveUDPSocketLister l = listener;
            if (device != null && l != null) {
                l.onReceive(device);
            }
        }
    }

    /** A reply as a device; null for our own request echoed back or text that is not a reply. */
    protected UDPDevice parseDevice(String text, InetAddress from) {
        try {
            JSONObject json = new JSONObject(text);
            if (!json.has("sn")) {
                return null;
            }
            UDPDevice device = new UDPDevice();
            device.sn = json.optString("sn");
            device.ip = json.optString("ip");
            if (TextUtils.isEmpty(device.ip) && from != null) {
                device.ip = from.getHostAddress();
            }
            device.state = json.optInt("state");
            device.p2pid = json.optString("p2pid");
            device.setwifi = json.optString("setwifi");
            return device;
        } catch (Exception e) {
            return null;
        }
    }
}
