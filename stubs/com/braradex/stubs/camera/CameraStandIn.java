// A stand-in for the camera (a device, not rebuilt), written from the SDK's calls: cameras kept in
// memory that answer, over the relay transport of com.brirolin.module.camera.relay.Rcclt2Camera
// (TCP: one JSON line {"uuid","p2pid"}, then frames of channel u8, 3 reserved bytes, length int LE,
// payload), the command packets (command id int, length int, body; little-endian) that the SDK's
// instruction classes build, with replies laid out as those classes parse them. Live view
// (command 511) and SD playback (794) stream a fixed 16x16 MJPEG frame (codec 0x4F, key frame) at
// 10 frames a second; no audio is sent.
// Cameras put on the LAN (their hotspot) also answer the SDK's LAN search (UDP, {"cmd":"search"})
// on a port of 127.0.0.1 with their connect info (sn, ip, state, p2pid, setwifi), and take
// connections of the P2P library's stand-in (com.p2p.pppp_api.PPCS_APIs) on the same TCP port:
// one JSON line {"p2pid"} naming the camera, answered by one line {"online"}, then the same frames
// and commands as the relay transport. A camera given Wi-Fi settings with a bind token (32774)
// reports the binding to the platform it was told of (reportBindingsTo).
package com.braradex.stubs.camera;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CameraStandIn {

    /** 16x16 grey-blue baseline JPEG, the one video frame the stand-in sends. */
    public static final byte[] FRAME_JPEG = Base64.getDecoder().decode(
            "/9j/4AAQSkZJRgABAgAAAQABAAD/2wBDAAgGBgcGBQgHBwcJCQgKDBQNDAsLDBkSEw8UHRofHh0aHBwgJC4nICIsIxwcKDcpLDAx"
            + "NDQ0Hyc5PTgyPC4zNDL/2wBDAQkJCQwLDBgNDRgyIRwhMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIy"
            + "MjIyMjIyMjL/wAARCAAQABADASIAAhEBAxEB/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUF"
            + "BAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVW"
            + "V1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi"
            + "4+Tl5ufo6erx8vP09fb3+Pn6/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREAAgECBAQDBAcFBAQAAQJ3AAEC"
            + "AxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVm"
            + "Z2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq"
            + "8vP09fb3+Pn6/9oADAMBAAIRAxEAPwDmaKKK9M84/9k=");
    private static final int CODEC_MJPEG = 0x4F;
    private static final int FRAME_INTERVAL_MS = 100;
    private static final int GENERIC_RESPONSE = 1;
    private static final int CHANNEL_CMD = 0;
    private static final int NAME_LENGTH = 32;
    /** ChannelModePlayBackVideo: where SD playback frames go */
    private static final int PLAYBACK_CHANNEL = 3;

    private final Map<String, StandInCamera> cameras = new LinkedHashMap<>();
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
    private ServerSocket server;
    private Thread acceptThread;
    private DatagramSocket lan;
    private volatile Platform platform;

    /** The platform a camera reports to once it has been given a binding (the backend). */
    public interface Platform {
        void bindingReported(String deviceId, int userId, String bindToken);
    }

    // ------------------------------------------------------------------------------------------
    // life cycle

    /** Listens on a free port of 127.0.0.1 and returns it. */
    public synchronized int start() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        final ServerSocket s = server;
        acceptThread = new Thread(() -> {
            while (!s.isClosed()) {
                try {
                    Session session = new Session(s.accept());
                    sessions.add(session);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "CameraStandIn-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        lan = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        final DatagramSocket l = lan;
        Thread lanThread = new Thread(() -> answerLanSearches(l), "CameraStandIn-lan");
        lanThread.setDaemon(true);
        lanThread.start();
        return s.getLocalPort();
    }

    public synchronized int port() {
        return server == null ? -1 : server.getLocalPort();
    }

    /** The UDP port of 127.0.0.1 where the cameras on the LAN answer the LAN search. */
    public synchronized int lanPort() {
        return lan == null ? -1 : lan.getLocalPort();
    }

    /** "tcp://127.0.0.1:{port}", the relay address as the platform names it (tg_relay). */
    public synchronized String relayAddress() {
        return "tcp://127.0.0.1:" + port();
    }

    public void stop() {
        synchronized (this) {
            if (server != null) {
                try {
                    server.close();
                } catch (IOException ignore) {
                }
                server = null;
            }
            if (lan != null) {
                lan.close();
                lan = null;
            }
        }
        for (Session session : new ArrayList<>(sessions)) {
            session.close();
        }
    }

    // ------------------------------------------------------------------------------------------
    // test side: cameras and their state

    public synchronized void addCamera(String deviceId, String password) {
        cameras.put(deviceId, new StandInCamera(deviceId, password));
    }

    /**
     * Puts the camera on this machine's LAN, as on the network of its own hotspot: it answers the
     * LAN search, the P2P library reaches it by p2pId, and it takes lanPassword on a connect that
     * found it on its LAN.
     */
    public synchronized void openHotspot(String deviceId, String p2pId, String lanPassword) {
        StandInCamera c = cam(deviceId);
        c.p2pId = p2pId;
        c.lanPassword = lanPassword;
        c.onLan = true;
    }

    /** Where the cameras report bindings they are given. */
    public void reportBindingsTo(Platform platform) {
        this.platform = platform;
    }

    public synchronized boolean hasCamera(String deviceId) {
        return cameras.containsKey(deviceId);
    }

    public synchronized String passwordOf(String deviceId) {
        return cam(deviceId).password;
    }

    /** Number of app connections that passed the password check and are open. */
    public int connectedSessions(String deviceId) {
        int n = 0;
        for (Session s : sessions) {
            if (s.camera != null && s.camera.id.equals(deviceId) && s.authenticated) n++;
        }
        return n;
    }

    public synchronized boolean ledOn(String deviceId) { return cam(deviceId).led; }
    public synchronized void setLed(String deviceId, boolean on) { cam(deviceId).led = on; }
    public synchronized boolean microphoneOn(String deviceId) { return cam(deviceId).microphone == 1; }
    public synchronized int microphoneSensitivity(String deviceId) { return cam(deviceId).microphoneSensitivity; }
    public synchronized int speakerVolume(String deviceId) { return cam(deviceId).speakerVolume; }
    public synchronized int awakeTime(String deviceId) { return cam(deviceId).awakeTime; }
    public synchronized int pir(String deviceId) { return cam(deviceId).pir; }
    public synchronized int powerFrequency(String deviceId) { return cam(deviceId).powerFrequency; }
    public synchronized boolean trackingOn(String deviceId) { return cam(deviceId).tracking == 1; }
    public synchronized boolean aiDetectOn(String deviceId) { return cam(deviceId).aiDetect == 1; }
    public synchronized boolean deviceSwitchOn(String deviceId) { return cam(deviceId).deviceSwitch == 1; }
    public synchronized void setDeviceSwitch(String deviceId, boolean on) { cam(deviceId).deviceSwitch = on ? 1 : 0; }
    public synchronized int motionSensitivity(String deviceId) { return cam(deviceId).motionSensitivity; }
    public synchronized void setMotionSensitivity(String deviceId, int level) { cam(deviceId).motionSensitivity = level; }
    public synchronized String motionArea(String deviceId) { return cam(deviceId).motionArea; }
    public synchronized boolean areaVisible(String deviceId) { return cam(deviceId).areaVisible == 1; }
    public synchronized boolean eventDetectOn(String deviceId, int type) {
        Integer v = cam(deviceId).eventDetect.get(type);
        return v != null && v == 1;
    }
    public synchronized int[] watchPoint(String deviceId) {
        StandInCamera c = cam(deviceId);
        return new int[]{c.watchPoint, c.watchIdleTime};
    }
    /** 0 AUTO, 1 OFF, 2 ON */
    public synchronized int nightVision(String deviceId) { return cam(deviceId).nightVision; }
    public synchronized int lightMode(String deviceId) { return cam(deviceId).lights; }
    /** 0 NORMAL, 1 FLIP, 2 MIRROR, 3 FLIP_MIRROR */
    public synchronized int pictureMode(String deviceId, int cameraIndex) {
        return cam(deviceId).pictureMode.getOrDefault(cameraIndex, 0);
    }
    public synchronized boolean flipped(String deviceId) { return (pictureMode(deviceId, 0) & 1) != 0; }
    public synchronized boolean mirrored(String deviceId) { return (pictureMode(deviceId, 0) & 2) != 0; }
    public synchronized int recordMode(String deviceId) { return cam(deviceId).recordMode; }
    public synchronized int recordQuality(String deviceId) { return cam(deviceId).recordQuality; }
    public synchronized int formatCount(String deviceId) { return cam(deviceId).formatCount; }
    public synchronized int sdFreeMb(String deviceId) { return cam(deviceId).sdFreeMb; }
    public synchronized void setSdCard(String deviceId, boolean present, int fault, int totalMb, int freeMb) {
        StandInCamera c = cam(deviceId);
        c.sdPresent = present;
        c.sdFault = fault;
        c.sdTotalMb = totalMb;
        c.sdFreeMb = freeMb;
    }
    /** Puts a recording on the SD card (times in millis; event 0 = continuous). */
    public synchronized void addSdRecording(String deviceId, long startMillis, long endMillis, int event) {
        cam(deviceId).recordings.add(new long[]{startMillis, endMillis, event});
    }
    /** The last SD playback command (794): 16 playing, 0 paused, 8 resumed, 1 stopped. */
    public synchronized int playbackCommand(String deviceId) { return cam(deviceId).playbackCommand; }
    public synchronized long playbackTime(String deviceId) { return cam(deviceId).playbackTime; }
    public synchronized void setBattery(String deviceId, int level, boolean charging) {
        cam(deviceId).batteryLevel = level;
        cam(deviceId).batteryMode = charging ? 1 : 0;
    }
    public synchronized void setSignal(String deviceId, int level, int networkType) {
        cam(deviceId).signalLevel = level;
        cam(deviceId).networkType = networkType;
    }
    public synchronized String ssid(String deviceId) { return cam(deviceId).ssid; }
    public synchronized String wifiPassword(String deviceId) { return cam(deviceId).wifiPassword; }
    public synchronized void setSsid(String deviceId, String ssid) { cam(deviceId).ssid = ssid; }
    /** Sets a capability the camera reports with its properties (an ability key such as "ExtInstructions"). */
    public synchronized boolean buzzerOn(String deviceId) { return cam(deviceId).buzzer; }
    public synchronized boolean alarmLightOn(String deviceId) { return cam(deviceId).alarmLight; }
    /** The alarm tone the camera plays (0 the built-in one). */
    public synchronized int alarmTone(String deviceId) { return cam(deviceId).alarmTone; }
    public synchronized void setAlarmTone(String deviceId, int toneId) { cam(deviceId).alarmTone = toneId; }
    public synchronized void setFeature(String deviceId, String key, String value) { cam(deviceId).features.put(key, value); }
    public synchronized boolean bodyDetectionOn(String deviceId) { return cam(deviceId).bodyDetection == 1; }
    public synchronized boolean bodyTrackingOn(String deviceId) { return cam(deviceId).bodyTracking == 1; }
    /** The battery strategy: 0 PERFORMANCE_FIRST, 1 POWERSAVING, 2 SUPER_POWERSAVING, 3 USER_DEFINED, 4, 5 PS_ALWAYS_RECORDING. */
    public synchronized int batteryStrategy(String deviceId) { return cam(deviceId).batteryStrategy; }
    public synchronized String firmwareVersion(String deviceId) { return cam(deviceId).firmwareVersion; }
    public synchronized void setFirmwareVersion(String deviceId, String version) { cam(deviceId).firmwareVersion = version; }
    /** x, y, z of the PTZ */
    public synchronized float[] ptzPosition(String deviceId) {
        StandInCamera c = cam(deviceId);
        return new float[]{c.x, c.y, c.z};
    }
    public synchronized int currentPreset(String deviceId) { return cam(deviceId).currentPreset; }
    public synchronized List<Integer> presetIndexes(String deviceId) { return new ArrayList<>(cam(deviceId).presets.keySet()); }
    public synchronized String presetName(String deviceId, int index) {
        StandInCamera.Preset p = cam(deviceId).presets.get(index);
        return p == null ? null : p.name;
    }
    /** Saves a preset point at the PTZ's current position (as the camera's own preset button would). */
    public synchronized void addPreset(String deviceId, int index, String name) {
        StandInCamera c = cam(deviceId);
        StandInCamera.Preset p = new StandInCamera.Preset();
        p.name = name;
        p.x = c.x;
        p.y = c.y;
        p.z = c.z;
        c.presets.put(index, p);
    }
    public synchronized List<Integer> trackIndexes(String deviceId) { return new ArrayList<>(cam(deviceId).tracks.keySet()); }
    public synchronized List<Integer> trackPoints(String deviceId, int index) {
        StandInCamera.Track t = cam(deviceId).tracks.get(index);
        return t == null ? null : new ArrayList<>(t.points);
    }
    public synchronized int cruiseActive(String deviceId) { return cam(deviceId).cruiseActive; }
    public synchronized int cruiseStay(String deviceId) { return cam(deviceId).cruiseStay; }
    public synchronized boolean cruiseEnabled(String deviceId) { return cam(deviceId).cruiseEnabled; }
    public synchronized boolean cruiseAuto(String deviceId) { return cam(deviceId).cruiseAuto; }
    /** The mode of the last PTZ AUTO (cruise) command, 0 after a PTZ stop. */
    public synchronized int cruiseMode(String deviceId) { return cam(deviceId).cruiseMode; }
    public synchronized int rebootCount(String deviceId) { return cam(deviceId).rebootCount; }
    public synchronized boolean speaking(String deviceId) { return cam(deviceId).speaking; }
    public synchronized long talkBackBytes(String deviceId) { return cam(deviceId).talkBackBytes; }
    public synchronized boolean awakeKept(String deviceId) { return cam(deviceId).awakeKept; }
    public synchronized int callRequest(String deviceId) { return cam(deviceId).callRequest; }
    public synchronized int callAnswer(String deviceId) { return cam(deviceId).callAnswer; }
    public synchronized long videoFramesSent(String deviceId) { return cam(deviceId).videoFramesSent; }
    public synchronized int streamQuality(String deviceId, int cameraIndex) {
        return cam(deviceId).streamQuality.getOrDefault(cameraIndex, -1);
    }
    /** Every command id the camera received after the password check, in order. */
    public synchronized List<Integer> received(String deviceId) { return new ArrayList<>(cam(deviceId).received); }
    /** Command ids the stand-in got and could not answer (it sent a generic error reply -1). */
    public synchronized List<Integer> unanswered(String deviceId) { return new ArrayList<>(cam(deviceId).unanswered); }

    private StandInCamera cam(String deviceId) {
        StandInCamera c = cameras.get(deviceId);
        if (c == null) throw new IllegalArgumentException("no camera " + deviceId);
        return c;
    }

    // ------------------------------------------------------------------------------------------
    // the LAN search

    /** Answers each search request with the connect info of every camera on the LAN. */
    private void answerLanSearches(DatagramSocket socket) {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(request);
                String text = new String(request.getData(), request.getOffset(), request.getLength(), StandardCharsets.UTF_8);
                JsonObject json = JsonParser.parseString(text.trim()).getAsJsonObject();
                if (!json.has("cmd") || !"search".equals(json.get("cmd").getAsString())) continue;
                List<byte[]> replies = new ArrayList<>();
                synchronized (this) {
                    for (StandInCamera c : cameras.values()) {
                        if (!c.onLan) continue;
                        JsonObject info = new JsonObject();
                        info.addProperty("sn", c.id);
                        info.addProperty("ip", socket.getLocalAddress().getHostAddress());
                        info.addProperty("state", c.wifiSet ? 1 : 0);         // 0: not configured yet
                        info.addProperty("p2pid", c.p2pId);
                        info.addProperty("setwifi", "ppcs");                   // its Wi-Fi is set over P2P (not tgwebrtc)
                        replies.add(info.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                for (byte[] reply : replies) {
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (IOException e) {
                if (socket.isClosed()) return;
            } catch (RuntimeException e) {
                // not a search request
            }
        }
    }

    /** A camera given a bind token reports the binding, as it does once on the Wi-Fi it was given. */
    private void reportBinding(String deviceId, int userId, String token) {
        Platform p = platform;
        if (p == null || token.isEmpty()) return;
        Thread t = new Thread(() -> p.bindingReported(deviceId, userId, token), "CameraStandIn-report");
        t.setDaemon(true);
        t.start();
    }

    // ------------------------------------------------------------------------------------------
    // byte helpers (little-endian, as the SDK)

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = le(values.length * 4);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static int intAt(byte[] d, int offset) {
        return d != null && d.length >= offset + 4 ? ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN).getInt(offset) : 0;
    }

    private static short shortAt(byte[] d, int offset) {
        return d != null && d.length >= offset + 2 ? ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN).getShort(offset) : 0;
    }

    private static float floatAt(byte[] d, int offset) {
        return Float.intBitsToFloat(intAt(d, offset));
    }

    private static int byteAt(byte[] d, int offset) {
        return d != null && d.length > offset ? d[offset] : 0;
    }

    /** Text of a zero-padded field. */
    private static String stringAt(byte[] d, int offset, int size) {
        if (d == null || d.length < offset) return "";
        int end = Math.min(d.length, offset + size);
        int n = offset;
        while (n < end && d[n] != 0) n++;
        return new String(d, offset, n - offset, StandardCharsets.UTF_8);
    }

    private static void putName(ByteBuffer b, String name) {
        byte[] field = new byte[NAME_LENGTH];
        if (name != null) {
            byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, NAME_LENGTH));
        }
        b.put(field);
    }

    // ------------------------------------------------------------------------------------------
    // the instructions

    /** What one received command makes the camera answer: {reply id, body} pairs. */
    private List<Object[]> answer(Session session, StandInCamera c, int cmd, byte[] d) {
        List<Object[]> out = new ArrayList<>();
        c.received.add(cmd);
        switch (cmd) {
            // stream start/stop and other commands that expect no reply
            case 511:
                session.startVideo(intAt(d, 0));
                break;
            case 767:
                session.stopVideo(intAt(d, 0));
                break;
            case 768:
            case 769:
                break;
            case 800:
                c.streamQuality.put(intAt(d, 0), byteAt(d, 4));
                break;
            case 824:
                c.awakeKept = true;
                break;
            case 822:
                c.awakeKept = false;
                break;
            case 849:
                c.speaking = false;
                break;
            case 818:
                c.speaking = true;
                out.add(generic(cmd, 0));
                break;

            // single values: query -> value, set -> generic reply
            case 1060: out.add(reply(cmd, ints(c.led ? 1 : 0, 0))); break;
            case 32822: out.add(reply(cmd, ints(0, c.buzzer ? 1 : 0))); break;
            case 32824: c.buzzer = intAt(d, 0) == 1; out.add(reply(cmd, ints(0, 0))); break;
            case 1058: c.led = intAt(d, 0) == 1; out.add(generic(cmd, 0)); break;
            case 1090: c.alarmLight = intAt(d, 0) == 1; out.add(generic(cmd, 0)); break;
            case 1052:
                // the tone format it plays: 8000 Hz, 16 bits, mono; one file format (wav 0), one codec (pcm 52); the tone
                out.add(reply(cmd, le(32).putShort((short) 8000).put((byte) 16).put((byte) 1).putInt(1).put(new byte[8])
                        .putInt(1).put((byte) 52).put(new byte[7]).putInt(c.alarmTone).array()));
                break;
            case 1054: c.alarmTone = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 37378: out.add(reply(cmd, ints(c.bodyDetection, c.bodyTracking, c.bodySensitivity, 0))); break;
            case 37376:
                c.bodyDetection = intAt(d, 0);
                c.bodyTracking = intAt(d, 4);
                c.bodySensitivity = intAt(d, 8);
                out.add(generic(cmd, 0));
                break;
            case 1046: out.add(reply(cmd, ints(c.deviceSwitch, 0))); break;
            case 1044: c.deviceSwitch = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 32818: out.add(reply(cmd, ints(c.microphone, 0))); break;
            case 32820: c.microphone = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 32826: out.add(reply(cmd, ints(c.microphoneSensitivity, 0))); break;
            case 32828: c.microphoneSensitivity = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 32830: out.add(reply(cmd, ints(c.speakerVolume, 0))); break;
            case 32832: c.speakerVolume = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 1068: out.add(reply(cmd, ints(c.awakeTime, 0))); break;
            case 1066: c.awakeTime = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 1072: out.add(reply(cmd, ints(c.pir, 0))); break;
            case 1070: c.pir = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 1076: out.add(reply(cmd, ints(c.powerFrequency, 0))); break;
            case 1074: c.powerFrequency = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 1080: out.add(reply(cmd, ints(c.tracking, 0))); break;
            case 1078: c.tracking = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 1096: out.add(reply(cmd, ints(c.aiDetect, 0))); break;
            case 1098: c.aiDetect = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 32838: out.add(reply(cmd, ints(c.areaVisible, 0))); break;
            case 32840: c.areaVisible = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 900: out.add(reply(cmd, ints(c.screenDisplay, 0))); break;
            case 898: c.screenDisplay = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 1092: {
                int type = intAt(d, 0);
                out.add(reply(cmd, ints(type, c.eventDetect.getOrDefault(type, 0))));
                break;
            }
            case 1094: c.eventDetect.put(intAt(d, 0), intAt(d, 4)); out.add(generic(cmd, 0)); break;
            case 806: out.add(reply(cmd, ints(c.motionChannel, c.motionSensitivity))); break;
            case 804: c.motionChannel = intAt(d, 0); c.motionSensitivity = intAt(d, 4); out.add(generic(cmd, 0)); break;
            case 32834: out.add(reply(cmd, motionAreaJson(c).getBytes(StandardCharsets.UTF_8))); break;
            case 32836: setMotionArea(c, stringAt(d, 0, d.length)); out.add(generic(cmd, 0)); break;
            case 1112: out.add(reply(cmd, ints(c.watchPoint, c.watchIdleTime))); break;
            case 1110: c.watchPoint = intAt(d, 0); c.watchIdleTime = intAt(d, 4); out.add(generic(cmd, 0)); break;

            // power and network
            case 1062: out.add(reply(cmd, ints(c.batteryLevel, c.batteryMode))); break;
            case 1064: out.add(reply(cmd, ints(c.signalLevel, c.networkType))); break;
            case 1166: out.add(reply(cmd, batteryStrategy(c))); break;
            case 1164: {
                int plans = Math.max(0, Math.min(intAt(d, 8), (d.length - 12) / 16));
                c.batteryStrategy = intAt(d, 0);
                c.strategyRecordDuration = intAt(d, 4);
                c.strategyPlans = java.util.Arrays.copyOfRange(d, 12, 12 + 16 * plans);
                out.add(reply(cmd, batteryStrategy(c)));
                break;
            }
            case 836: {
                ByteBuffer b = le(68);
                byte[] field = new byte[64];
                byte[] ssid = c.ssid.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(ssid, 0, field, 0, Math.min(64, ssid.length));
                b.put(field).putInt(c.signalLevel);
                out.add(reply(cmd, b.array()));
                break;
            }
            case 32774:
                c.ssid = stringAt(d, 0, 64);
                c.wifiPassword = stringAt(d, 64, 64);
                c.wifiSet = true;
                reportBinding(c.id, intAt(d, 128), stringAt(d, 132, 48));
                out.add(generic(cmd, 0));
                break;
            case 1122:
                out.add(reply(cmd, c.ipConfig != null ? c.ipConfig : defaultIpConfig()));
                break;
            case 1120:
                c.ipConfig = d.length >= 120 ? java.util.Arrays.copyOf(d, 120) : null;
                out.add(generic(cmd, c.ipConfig == null ? -1 : 0));
                break;

            // picture: night vision, lights, flip/mirror, recording
            case 32790: out.add(reply(cmd, le(12).putInt(0).putInt(3).put((byte) c.nightVision).array())); break;
            case 32792: c.nightVision = byteAt(d, 8); out.add(generic(cmd, 0)); break;
            case 32786: out.add(reply(cmd, le(12).putInt(0).putInt(3).put((byte) c.lights).array())); break;
            case 32788: c.lights = byteAt(d, 8); out.add(generic(cmd, 0)); break;
            case 882: {
                int index = intAt(d, 0);
                out.add(reply(cmd, le(12).putInt(index).putInt(c.pictureMode.getOrDefault(index, 0)).array()));
                break;
            }
            case 880: c.pictureMode.put(intAt(d, 0), intAt(d, 4)); out.add(generic(cmd, 0)); break;
            case 786: out.add(reply(cmd, le(12).putInt(0).putInt(c.recordMode).put((byte) c.recordQuality).array())); break;
            case 784: c.recordMode = intAt(d, 4); c.recordQuality = byteAt(d, 8); out.add(generic(cmd, 0)); break;

            // SD card, device info, properties, reboot
            case 32816: {
                int state = !c.sdPresent ? 0 : c.sdFault != 0 ? c.sdFault : c.sdTotalMb;
                ByteBuffer b = le(16).putInt(0).putInt(state).putInt(c.sdFreeMb);
                out.add(reply(cmd, b.array()));
                break;
            }
            case 896:
                if (!c.sdPresent) {
                    out.add(generic(cmd, -1));
                } else {
                    c.sdFault = 0;
                    c.sdFreeMb = c.sdTotalMb;
                    c.formatCount++;
                    out.add(generic(cmd, 0));
                }
                break;
            case 32768: out.addAll(recordList(c, d)); break;
            case 32778: out.add(new Object[]{32779, recordDays(c)}); break;
            case 794: {
                int command = intAt(d, 4);
                if (command == 16 || command == 8) {
                    if (command == 16) {
                        c.playbackTime = timeDayAt(d, 12);
                        session.sendPlaybackTime(c.playbackTime);
                    }
                    session.startVideo(PLAYBACK_CHANNEL);
                } else if (command == 0 || command == 1) {
                    session.stopVideo(PLAYBACK_CHANNEL);
                }
                if (command != 4) c.playbackCommand = command;
                break;
            }
            case 32804: out.add(reply(cmd, properties(c).getBytes(StandardCharsets.UTF_8))); break;
            case 32784: c.rebootCount++; out.add(generic(cmd, 0)); break;

            // PTZ
            case 1034: {
                ByteBuffer b = le(20).putFloat(c.x).putFloat(c.y).putFloat(c.z).putInt(intAt(d, 0)).putInt(c.currentPreset);
                out.add(reply(cmd, b.array()));
                break;
            }
            case 1032: {
                int preset = intAt(d, 16);
                StandInCamera.Preset p = preset > 0 ? c.presets.get(preset) : null;
                if (p != null) {
                    c.x = p.x;
                    c.y = p.y;
                    c.z = p.z;
                    c.currentPreset = preset;
                    out.add(generic(cmd, 0));
                    out.add(new Object[]{1138, ints(preset)});
                } else if (preset > 0) {
                    out.add(generic(cmd, -1));
                } else {
                    float nx = floatAt(d, 0), ny = floatAt(d, 4), nz = floatAt(d, 8);
                    if (nx != -1f) c.x = nx;
                    if (ny != -1f) c.y = ny;
                    if (nz != -1f) c.z = nz;
                    c.currentPreset = 0;
                    out.add(generic(cmd, 0));
                }
                break;
            }
            case 4097: {
                int control = byteAt(d, 0) & 0xFF;
                int speed = Math.max(1, byteAt(d, 1));
                if (control == 9 || control == 0) c.cruiseMode = control == 9 ? byteAt(d, 4) : 0;
                movePtz(c, control, speed);
                out.add(generic(cmd, 0));
                break;
            }
            case 4096:
                c.x += intAt(d, 0);
                c.y += intAt(d, 4);
                c.currentPreset = 0;
                out.add(generic(cmd, 0));
                break;

            // presets
            case 1130: out.add(reply(cmd, le(8).putInt(0).putShort((short) c.presetType).putShort((short) c.presetMax).array())); break;
            case 1132: out.add(reply(cmd, presetList(c))); break;
            case 1134: {
                int type = shortAt(d, 0);
                boolean named = type == 1 || type == 3;
                int at = named ? 4 + NAME_LENGTH : 4;
                int index = shortAt(d, at);
                if (!c.presets.containsKey(index) && c.presets.size() >= c.presetMax) {
                    out.add(generic(cmd, -1));
                    break;
                }
                StandInCamera.Preset p = new StandInCamera.Preset();
                p.name = named ? stringAt(d, 4, NAME_LENGTH) : null;
                p.x = floatAt(d, at + 4);
                p.y = floatAt(d, at + 8);
                p.z = floatAt(d, at + 12);
                if (type == 3 || type == 4) {
                    // kept by position: the point is where the PTZ stands now
                    p.x = c.x;
                    p.y = c.y;
                    p.z = c.z;
                }
                c.presetType = type;
                c.presets.put(index, p);
                out.add(generic(cmd, 0));
                break;
            }
            case 1136:
                out.add(generic(cmd, c.presets.remove((int) shortAt(d, 2)) != null ? 0 : -1));
                break;

            // cruise
            case 1140: out.add(reply(cmd, le(8).putInt(0).putShort((short) c.cruiseType).putShort((short) c.cruiseMax).array())); break;
            case 1142: out.add(reply(cmd, trackList(c))); break;
            case 1144: {
                int type = shortAt(d, 0);
                int at = type == 1 ? 4 + NAME_LENGTH : 4;
                int index = shortAt(d, at) & 0xFFFF;
                int count = shortAt(d, at + 4) & 0xFFFF;
                if (!c.tracks.containsKey(index) && c.tracks.size() >= c.cruiseMax) {
                    out.add(generic(cmd, -1));
                    break;
                }
                StandInCamera.Track t = new StandInCamera.Track();
                t.name = type == 1 ? stringAt(d, 4, NAME_LENGTH) : null;
                for (int i = 0; i < count; i++) t.points.add((int) shortAt(d, at + 6 + i * 2));
                c.cruiseType = type;
                c.cruiseStay = shortAt(d, 2);
                c.tracks.put(index, t);
                out.add(generic(cmd, 0));
                break;
            }
            case 1146:
                out.add(generic(cmd, c.tracks.remove(shortAt(d, 2) & 0xFFFF) != null ? 0 : -1));
                break;
            case 1148: {
                int index = intAt(d, 0);
                if (index != 0 && !c.tracks.containsKey(index)) {
                    out.add(generic(cmd, -1));
                } else {
                    c.cruiseActive = index;
                    c.cruiseAuto = false;
                    out.add(generic(cmd, 0));
                }
                break;
            }
            case 1150: c.cruiseAuto = true; c.cruiseActive = -1; out.add(generic(cmd, 0)); break;
            case 1152: c.cruiseEnabled = intAt(d, 0) == 1; out.add(generic(cmd, 0)); break;

            // calls
            case 770: c.callRequest = intAt(d, 0); out.add(generic(cmd, 0)); break;
            case 1104: c.callAnswer = intAt(d, 0); out.add(generic(cmd, 0)); break;

            default:
                c.unanswered.add(cmd);
                out.add(generic(cmd, -1));
                break;
        }
        return out;
    }

    /** STimeDay (year u16, month, day, weekday, hour, minute, second) in local time; 0 when all zero. */
    private static long timeDayAt(byte[] d, int offset) {
        int year = shortAt(d, offset) & 0xFFFF;
        if (year == 0) return 0;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, (d[offset + 2] & 0xFF) - 1, d[offset + 3] & 0xFF, d[offset + 5] & 0xFF, d[offset + 6] & 0xFF, d[offset + 7] & 0xFF);
        return cal.getTimeInMillis();
    }

    /** 32769 packets: channel, total, packet index, end flag, count, reserved, then 16-byte records. */
    private static List<Object[]> recordList(StandInCamera c, byte[] d) {
        long from = timeDayAt(d, 0);
        long to = timeDayAt(d, 8);
        int event = intAt(d, 16);
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(from);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long base = midnight.getTimeInMillis();
        List<long[]> hits = new ArrayList<>();
        for (long[] r : c.recordings) {
            if (r[1] >= from && r[0] <= to && (event == 0 || r[2] == event)) hits.add(r);
        }
        hits.sort((a, b) -> Long.compare(a[0], b[0]));
        List<Object[]> packets = new ArrayList<>();
        int perPacket = 60;
        int packetCount = Math.max(1, (hits.size() + perPacket - 1) / perPacket);
        for (int p = 0; p < packetCount; p++) {
            List<long[]> part = hits.subList(p * perPacket, Math.min(hits.size(), (p + 1) * perPacket));
            ByteBuffer b = le(12 + 16 * part.size());
            b.putInt(0).putInt(hits.size()).put((byte) p).put((byte) (p == packetCount - 1 ? 1 : 0))
                    .put((byte) part.size()).put((byte) 0);
            for (long[] r : part) {
                b.putInt((int) ((Math.max(r[0], base) - base) / 1000)).putInt((int) ((r[1] - base) / 1000));
                b.put((byte) r[2]).put((byte) 0).putShort((short) 0).putInt((int) (r[0] / 1000));
            }
            packets.add(new Object[]{32769, b.array()});
        }
        return packets;
    }

    /** 1167 (and 1165, the strategy as stored): mode, record duration, plan count, then the 16-byte plans. */
    private static byte[] batteryStrategy(StandInCamera c) {
        return le(12 + c.strategyPlans.length).putInt(c.batteryStrategy).putInt(c.strategyRecordDuration)
                .putInt(c.strategyPlans.length / 16).put(c.strategyPlans).array();
    }

    /** 32779: day count, then year u16, month, day of each day holding a recording. */
    private static byte[] recordDays(StandInCamera c) {
        java.util.TreeSet<Integer> days = new java.util.TreeSet<>();
        Calendar cal = Calendar.getInstance();
        for (long[] r : c.recordings) {
            cal.setTimeInMillis(r[0]);
            days.add(cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH));
        }
        ByteBuffer b = le(4 + 4 * days.size()).putInt(days.size());
        for (int day : days) {
            b.putShort((short) (day / 10000)).put((byte) (day / 100 % 100)).put((byte) (day % 100));
        }
        return b.array();
    }

    private static Object[] reply(int cmd, byte[] body) {
        return new Object[]{cmd + 1, body};
    }

    private static Object[] generic(int cmd, int err) {
        return new Object[]{GENERIC_RESPONSE, ints(cmd, err)};
    }

    /** PTZ control codes 1..8 step the position; 0x23 (reset) goes back to the centre. */
    private static void movePtz(StandInCamera c, int control, int speed) {
        switch (control) {
            case 1: c.y += speed; break;           // up
            case 2: c.y -= speed; break;           // down
            case 3: c.x -= speed; break;           // left
            case 4: c.x -= speed; c.y += speed; break;
            case 5: c.x -= speed; c.y -= speed; break;
            case 6: c.x += speed; break;           // right
            case 7: c.x += speed; c.y += speed; break;
            case 8: c.x += speed; c.y -= speed; break;
            case 0x23: c.x = 0; c.y = 0; c.z = 0; break;
            default: return;
        }
        c.currentPreset = 0;
    }

    private static byte[] presetList(StandInCamera c) {
        boolean named = c.presetType == 1 || c.presetType == 3;
        int entry = (named ? NAME_LENGTH : 0) + 16;
        ByteBuffer b = le(8 + entry * c.presets.size());
        b.putInt(0).putShort((short) c.presetType).putShort((short) c.presets.size());
        for (Map.Entry<Integer, StandInCamera.Preset> e : c.presets.entrySet()) {
            if (named) putName(b, e.getValue().name);
            b.putShort(e.getKey().shortValue()).putShort((short) 0);
            b.putFloat(e.getValue().x).putFloat(e.getValue().y).putFloat(e.getValue().z);
        }
        return b.array();
    }

    private static byte[] trackList(StandInCamera c) {
        boolean named = c.cruiseType == 1;
        ByteArrayOutputStream tracks = new ByteArrayOutputStream();
        for (Map.Entry<Integer, StandInCamera.Track> e : c.tracks.entrySet()) {
            StandInCamera.Track t = e.getValue();
            ByteBuffer b = le((named ? NAME_LENGTH : 0) + 6 + 2 * t.points.size());
            if (named) putName(b, t.name);
            b.putShort(e.getKey().shortValue()).putShort((short) 0).putShort((short) t.points.size());
            for (int p : t.points) b.putShort((short) p);
            tracks.write(b.array(), 0, b.capacity());
        }
        ByteBuffer head = le(12).putInt(0).putShort((short) c.cruiseType).putShort((short) c.tracks.size())
                .putShort((short) c.cruiseStay).putShort((short) c.cruiseActive);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(head.array(), 0, 12);
        all.write(tracks.toByteArray(), 0, tracks.size());
        return all.toByteArray();
    }

    private static byte[] defaultIpConfig() {
        ByteBuffer b = le(120);
        byte[][] fields = {"wlan0".getBytes(), null, "192.168.1.20".getBytes(), "255.255.255.0".getBytes(),
                "192.168.1.1".getBytes(), "192.168.1.1".getBytes(), "".getBytes()};
        int[] sizes = {16, 0, 16, 16, 16, 16, 16};
        for (int i = 0; i < fields.length; i++) {
            if (i == 1) {
                b.putInt(1);
                continue;
            }
            byte[] f = new byte[sizes[i]];
            System.arraycopy(fields[i], 0, f, 0, fields[i].length);
            b.put(f);
        }
        byte[] mac = new byte[20];
        byte[] text = "02:00:00:00:00:01".getBytes();
        System.arraycopy(text, 0, mac, 0, text.length);
        b.put(mac);
        return b.array();
    }

    /** The features/settings JSON of 32804 (DeviceFeatureSettingsResp: "feature" and "setting" maps of text). */
    /** The motion-detect area as the SDK reads it: the stored zones with the switch and sensitivity of 806 (0 = off). */
    private static String motionAreaJson(StandInCamera c) {
        JsonObject o = JsonParser.parseString(c.motionArea).getAsJsonObject();
        o.addProperty("enabled", c.motionSensitivity != 0);
        if (c.motionSensitivity != 0 || !o.has("sensitivity")) o.addProperty("sensitivity", Math.max(c.motionSensitivity, 1));
        if (!o.has("area_type")) o.addProperty("area_type", c.features.getOrDefault("MDAreaType", "RECTS"));
        if (!o.has("has_zone")) o.addProperty("has_zone", false);
        if (!o.has("exclude_zone")) o.addProperty("exclude_zone", false);
        return o.toString();
    }

    /** A written area also sets the switch and sensitivity (the sensitivity 0 when switched off). */
    private static void setMotionArea(StandInCamera c, String json) {
        JsonObject o = JsonParser.parseString(json.trim()).getAsJsonObject();
        c.motionArea = o.toString();
        boolean enabled = o.has("enabled") && o.get("enabled").getAsBoolean();
        c.motionSensitivity = enabled && o.has("sensitivity") ? o.get("sensitivity").getAsInt() : 0;
    }

    private static String properties(StandInCamera c) {
        JsonObject feature = new JsonObject();
        feature.addProperty("firmware", c.firmwareVersion);
        feature.addProperty("ptz", "1");
        feature.addProperty("preset", String.valueOf(c.presetMax));
        feature.addProperty("cruise", String.valueOf(c.cruiseMax));
        feature.addProperty("sdcard", c.sdPresent ? "1" : "0");
        feature.addProperty("UDF", "{}");
        c.features.forEach(feature::addProperty);
        JsonObject setting = new JsonObject();
        setting.addProperty("led", c.led ? "1" : "0");
        setting.addProperty("mic", String.valueOf(c.microphone));
        setting.addProperty("volume", String.valueOf(c.speakerVolume));
        setting.addProperty("pir", String.valueOf(c.pir));
        setting.addProperty("power_frequency", String.valueOf(c.powerFrequency));
        setting.addProperty("night_vision", String.valueOf(c.nightVision));
        JsonObject root = new JsonObject();
        root.add("feature", feature);
        root.add("setting", setting);
        return root.toString();
    }

    // ------------------------------------------------------------------------------------------
    // one app connection

    private final class Session {
        private final Socket socket;
        private final OutputStream out;
        volatile StandInCamera camera;
        volatile boolean authenticated;
        private final ByteArrayOutputStream commandBytes = new ByteArrayOutputStream();
        private final Map<Integer, Thread> streams = new HashMap<>();

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            socket.setTcpNoDelay(true);
        }

        void start() {
            Thread t = new Thread(this::run, "CameraStandIn-session");
            t.setDaemon(true);
            t.start();
        }

        void close() {
            synchronized (streams) {
                for (Thread t : streams.values()) t.interrupt();
                streams.clear();
            }
            try {
                socket.close();
            } catch (IOException ignore) {
            }
            sessions.remove(this);
        }

        private void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                JsonObject hello = JsonParser.parseString(readLine(in)).getAsJsonObject();
                boolean p2p = !hello.has("uuid");   // the P2P library names the camera by its P2P id alone
                synchronized (CameraStandIn.this) {
                    if (p2p) {
                        String p2pId = hello.get("p2pid").getAsString();
                        for (StandInCamera c : cameras.values()) {
                            if (p2pId.equals(c.p2pId)) camera = c;
                        }
                    } else {
                        camera = cameras.get(hello.get("uuid").getAsString());
                    }
                }
                if (p2p) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("online", camera != null);
                    synchronized (out) {
                        out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
                if (camera == null) {
                    close();
                    return;
                }
                byte[] header = new byte[8];
                while (true) {
                    in.readFully(header);
                    int channel = header[0] & 0xFF;
                    int length = intAt(header, 4);
                    if (length < 0 || length > 4 * 1024 * 1024) throw new IOException("bad length " + length);
                    byte[] payload = new byte[length];
                    in.readFully(payload);
                    if (channel == CHANNEL_CMD) {
                        commandBytes.write(payload, 0, payload.length);
                        handleCommands();
                    } else {
                        synchronized (CameraStandIn.this) {
                            camera.talkBackBytes += length;
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                // the app closed the connection, or sent something unreadable
            }
            close();
        }

        private String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != '\n') {
                if (b < 0) throw new IOException("closed before hello");
                line.write(b);
            }
            return line.toString("UTF-8");
        }

        /** Takes every complete packet (8-byte header plus body) off the command stream. */
        private void handleCommands() throws IOException {
            byte[] all = commandBytes.toByteArray();
            int pos = 0;
            while (all.length - pos >= 8) {
                int cmd = intAt(all, pos);
                int size = intAt(all, pos + 4);
                if (size < 0 || all.length - pos - 8 < size) break;
                byte[] body = java.util.Arrays.copyOfRange(all, pos + 8, pos + 8 + size);
                pos += 8 + size;
                handle(cmd, body);
            }
            commandBytes.reset();
            commandBytes.write(all, pos, all.length - pos);
        }

        private void handle(int cmd, byte[] body) throws IOException {
            if (cmd == 32770) {
                String pwd = stringAt(body, 0, 64);
                boolean foundOnLan = intAt(body, 64) == 1;   // the connect found the camera on its LAN
                String expected;
                synchronized (CameraStandIn.this) {
                    expected = foundOnLan && camera.onLan ? camera.lanPassword : camera.password;
                }
                authenticated = expected != null && expected.equals(pwd);
                sendCommand(32771, ints(authenticated ? 0 : -1, 0));
                return;
            }
            if (!authenticated) {
                return;   // a camera answers nothing before the password check passes
            }
            List<Object[]> replies;
            synchronized (CameraStandIn.this) {
                replies = answer(this, camera, cmd, body);
            }
            for (Object[] r : replies) {
                sendCommand((Integer) r[0], (byte[]) r[1]);
            }
        }

        void sendCommand(int cmd, byte[] body) throws IOException {
            ByteBuffer packet = le(8 + body.length).putInt(cmd).putInt(body.length).put(body);
            sendFrame(CHANNEL_CMD, packet.array());
        }

        void sendFrame(int channel, byte[] payload) throws IOException {
            ByteBuffer frame = le(8 + payload.length);
            frame.put((byte) channel).put(new byte[3]).putInt(payload.length).put(payload);
            synchronized (out) {
                out.write(frame.array());
                out.flush();
            }
        }

        /**
         * Where SD playback starts: a time frame on the playback channel (codec 0, no data, the
         * position in UTC seconds as its timestamp), which the video frames after it count from.
         */
        void sendPlaybackTime(long millis) {
            ByteBuffer frame = le(16);
            frame.put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0).putInt(0);   // codec 0, subType, frame type, record flag, sort no
            frame.putInt(0).putInt((int) (millis / 1000));
            try {
                sendFrame(PLAYBACK_CHANNEL, frame.array());
            } catch (IOException e) {
                // the connection ended
            }
        }

        /** 511: MJPEG key frames on the transport channel the start command names. */
        void startVideo(int channel) {
            if (channel <= 0) return;
            synchronized (streams) {
                if (streams.containsKey(channel)) return;
                Thread t = new Thread(() -> stream(channel), "CameraStandIn-video-" + channel);
                t.setDaemon(true);
                streams.put(channel, t);
                t.start();
            }
        }

        void stopVideo(int channel) {
            synchronized (streams) {
                Thread t = streams.remove(channel);
                if (t != null) t.interrupt();
            }
        }

        private void stream(int channel) {
            long start = System.currentTimeMillis();
            int sortNo = 0;
            try {
                while (!Thread.currentThread().isInterrupted() && !socket.isClosed()) {
                    ByteBuffer frame = le(16 + FRAME_JPEG.length);
                    frame.put((byte) CODEC_MJPEG).put((byte) 0).put((byte) 1).put((byte) 0);   // codec, subType, key frame
                    frame.put((byte) 0);                                                        // record flag
                    frame.put((byte) sortNo).put((byte) (sortNo >> 8)).put((byte) (sortNo >> 16));
                    frame.putInt(FRAME_JPEG.length).putInt((int) (System.currentTimeMillis() - start));
                    frame.put(FRAME_JPEG);
                    sendFrame(channel, frame.array());
                    sortNo++;
                    synchronized (CameraStandIn.this) {
                        camera.videoFramesSent++;
                    }
                    Thread.sleep(FRAME_INTERVAL_MS);
                }
            } catch (InterruptedException | IOException e) {
                // stopped, or the connection ended
            }
        }
    }
}
