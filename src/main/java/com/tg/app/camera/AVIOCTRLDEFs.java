package com.tg.app.camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

/**
 * The camera command protocol's request structures. Each nested type builds the payload of one
 * command ({@code parseContent}) or reads a reply. All integers are little-endian; strings are
 * zero-padded fixed-size fields; a time of day is the 8-byte {@code STimeDay}:
 * year (u16), month 1-12 (u8), day (u8), weekday 0=Sunday (u8), hour (u8), minute (u8), second (u8),
 * in the phone's local time zone.
 */
public class AVIOCTRLDEFs {

    private AVIOCTRLDEFs() {
    }

    static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Writes s into a zero-padded field of the given size; longer text is cut. */
    static void putString(ByteBuffer buf, String s, int size) {
        byte[] field = new byte[size];
        if (s != null) {
            byte[] bytes = s.getBytes();
            System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size));
        }
        buf.put(field);
    }

    static void putBytes(ByteBuffer buf, byte[] bytes, int size) {
        byte[] field = new byte[size];
        if (bytes != null) {
            System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size));
        }
        buf.put(field);
    }

    /** 8 bytes; all zero for a time of 0 or less. */
    static void putTimeDay(ByteBuffer buf, long millis) {
        if (millis <= 0) {
            buf.put(new byte[8]);
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        buf.putShort((short) c.get(Calendar.YEAR));
        buf.put((byte) (c.get(Calendar.MONTH) + 1));
        buf.put((byte) c.get(Calendar.DAY_OF_MONTH));
        buf.put((byte) (c.get(Calendar.DAY_OF_WEEK) - 1));
        buf.put((byte) c.get(Calendar.HOUR_OF_DAY));
        buf.put((byte) c.get(Calendar.MINUTE));
        buf.put((byte) c.get(Calendar.SECOND));
    }

    /** One int value followed by 4 reserved bytes (8 bytes). */
    static byte[] intValue(int value) {
        return buffer(8).putInt(value).array();
    }

    /** Start/stop of a stream (511, 767, 768, 769, 818, 848): channel (int), camera index (u8), 3 reserved. */
    public static class SMsgAVIoctrlAVStream {
        public static byte[] parseContent(int channel, int cameraIndex) {
            return buffer(8).putInt(channel).put((byte) cameraIndex).array();
        }
    }

    /** Stream quality (800): camera index (int), quality (u8), 3 reserved. */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            return buffer(8).putInt(channel).put(quality).array();
        }
    }

    /** Password check (32770): password (64 bytes), LAN-search flag (int). */
    public static class SMsgAVIoctrlExPassWordReq {
        public static byte[] parseContent(byte[] password, int findDevice) {
            ByteBuffer buf = buffer(68);
            putBytes(buf, password, 64);
            buf.putInt(findDevice);
            return buf.array();
        }
    }

    /** Record list of a period (32768): start (STimeDay), end (STimeDay), event (int), status (u8), 3 reserved. */
    public static class SMsgAVIoctrlExListEventReq {
        public static byte[] parseContent(long startMillis, long endMillis, int event, byte status) {
            ByteBuffer buf = buffer(24);
            putTimeDay(buf, startMillis);
            putTimeDay(buf, endMillis);
            buf.putInt(event);
            buf.put(status);
            return buf.array();
        }
    }

    /**
     * SD-card playback control (794): channel (int), command (int: 16 start, 1 stop, 0 pause,
     * 8 resume, 4 speed), parameter (int), time (STimeDay), camera index (int). 24 bytes.
     */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int channel, int command, int param, long timeMillis, int cameraIndex) {
            ByteBuffer buf = buffer(24);
            buf.putInt(channel);
            buf.putInt(command);
            buf.putInt(param);
            putTimeDay(buf, timeMillis);
            buf.putInt(cameraIndex);
            return buf.array();
        }
    }

    /** PTZ command (4097): control, speed, point, limit, aux, channel (u8 each), 2 reserved. */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return buffer(8).put(control).put(speed).put(point).put(limit).put(aux).put(channel).array();
        }
    }

    /** Short PTZ step (4096): pan speed, tilt speed, id, last value (int each; the callers send the speed or the camera index there). */
    public static class SMsgAVIoctrlPtzShortCmd {
        public static byte[] parseContent(int pan, int tilt, int id, int value) {
            return buffer(16).putInt(pan).putInt(tilt).putInt(id).putInt(value).array();
        }
    }

    /** PTZ position / zoom (1032): x, y, z (float each; -1 keeps the axis), camera index (int), preset index (int). */
    public static class Tcis_SetPtzPosReq {
        public static byte[] parseContent(float x, float y, float z, int cameraIndex, int preset) {
            return buffer(20).putFloat(x).putFloat(y).putFloat(z).putInt(cameraIndex).putInt(preset).array();
        }
    }

    /** Device switch / IR LED state (1044, 1058): status (int), 4 reserved. */
    public static class Tcis_SetCameraStatus {
        public static byte[] parseContent(int status) {
            return intValue(status);
        }
    }

    /** Alarm light (1090): state (int), 4 reserved. */
    public static class Tcis_AlarmLightState {
        public static byte[] parseContent(int state) {
            return intValue(state);
        }
    }

    /** Doorbell answer (1104): call state (int), 4 reserved. */
    public static class Tcis_AnswerToCall {
        public static byte[] parseContent(int state) {
            return intValue(state);
        }
    }

    /** Primary view (1086): camera index (int), 4 reserved. */
    public static class Tcis_SetPrimaryView {
        public static byte[] parseContent(int cameraIndex) {
            return intValue(cameraIndex);
        }
    }

    /** Microphone switch (32820): on (int), 4 reserved. */
    public static class Tcis_SetMicroPhoneReq {
        public static byte[] parseContent(int on) {
            return intValue(on);
        }
    }

    /** Buzzer switch (32824): on (int), 4 reserved. */
    public static class Tcis_SetBuzzerReq {
        public static byte[] parseContent(int on) {
            return intValue(on);
        }
    }

    /** Screen display time (898): time (int), 4 reserved. */
    public static class Tcis_ScreenDisplay {
        public static byte[] parseContent(int time) {
            return intValue(time);
        }
    }

    /** OSD query (886): channel (int), 4 reserved. */
    public static class Tcis_GetOsdReq {
        public static byte[] parseContent(int channel) {
            return intValue(channel);
        }
    }

    /** Picture mode query (882): camera index (int), 4 reserved. */
    public static class SMsgAVIoctrlGetVideoModeReq {
        public static byte[] parseContent(int cameraIndex) {
            return intValue(cameraIndex);
        }
    }

    /** Recording settings query (786): channel (int), 4 reserved. */
    public static class SMsgAVIoctrlGetRecordReq {
        public static byte[] parseContent(int channel) {
            return intValue(channel);
        }
    }

    /** SD-card format (896): storage index (int), 4 reserved. */
    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            return intValue(storage);
        }
    }

    /** Device info query (32816): 8 reserved bytes. */
    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    /**
     * Picture mode (880) and recording mode (784): channel (int), mode (int), quality (u8), 3 reserved.
     * The replies carry the mode at offset 4 and the quality at offset 8 in the same way.
     */
    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int channel, int mode, byte quality) {
            return buffer(12).putInt(channel).putInt(mode).put(quality).array();
        }
    }

    /** Light / night-vision mode (32788, 32792): channel (int), reserved (int), mode (u8), 3 reserved; as the replies. */
    public static class SMsgAVIoctrlSetDoubleLightReq {
        public static byte[] parseContent(int mode) {
            return buffer(12).putInt(0).putInt(0).put((byte) mode).array();
        }
    }

    /** Call the device (770): request (int 1 call, 0 cancel), flavor (int), caller name (64 bytes). */
    public static class Tcis_CallReq {
        public static byte[] parseContent(boolean request, int flavor, String name) {
            ByteBuffer buf = buffer(72);
            buf.putInt(request ? 1 : 0);
            buf.putInt(flavor);
            putString(buf, name, 64);
            return buf.array();
        }
    }

    /**
     * Alarm tone (1054): id (int), type (short), 2 reserved, file format (int), audio codec (int),
     * content length (int), content.
     */
    public static class Tcis_SetAlarmTone_Req {
        public static byte[] parseContent(int id, short type, int fileFormat, int audioCodec, byte[] content) {
            int length = content == null ? 0 : content.length;
            ByteBuffer buf = buffer(20 + length);
            buf.putInt(id);
            buf.putShort(type);
            buf.putShort((short) 0);
            buf.putInt(fileFormat);
            buf.putInt(audioCodec);
            buf.putInt(length);
            if (content != null) {
                buf.put(content);
            }
            return buf.array();
        }
    }

    /**
     * IP configuration (1120), the same 120 bytes as the reply to 1122: interface (16), DHCP (int),
     * ip, netmask, gateway, dns1, dns2 (16 each), mac (20).
     */
    public static class SMsgAVIoctrlIPCONFIGReq {
        public static byte[] parseContent(String name, int dhcpEnabled, String ip, String netmask,
                                          String gateway, String dns1, String dns2, String mac) {
            ByteBuffer buf = buffer(120);
            putString(buf, name, 16);
            buf.putInt(dhcpEnabled);
            putString(buf, ip, 16);
            putString(buf, netmask, 16);
            putString(buf, gateway, 16);
            putString(buf, dns1, 16);
            putString(buf, dns2, 16);
            putString(buf, mac, 20);
            return buf.array();
        }
    }

    /**
     * Wi-Fi and binding content (32774), the layout of the Bluetooth binding packet: ssid (64),
     * password (64), user id (int), bind token (48), zero up to 244 bytes.
     */
    public static class EcpQrcodeContent {
        public static byte[] parseContent(String ssid, String password, int userId, String bindToken) {
            ByteBuffer buf = buffer(244);
            putString(buf, ssid, 64);
            putString(buf, password, 64);
            buf.putInt(userId);
            putString(buf, bindToken, 48);
            return buf.array();
        }
    }

    /**
     * The device's general reply (command 1): the command it answers (int) and the result (int,
     * 0 = success). Missing bytes read as 0.
     */
    public static class Tcis_ErrorResp {
        public int cmd;
        public int err;

        public Tcis_ErrorResp(byte[] data) {
            if (data == null) {
                return;
            }
            ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            if (data.length >= 4) {
                cmd = buf.getInt(0);
            }
            if (data.length >= 8) {
                err = buf.getInt(4);
            }
        }
    }
}
