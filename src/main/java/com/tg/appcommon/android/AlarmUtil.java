package com.tg.appcommon.android;

/**
 * Names of the alarm-tone file formats and audio codecs reported by the device
 * (AVIOCTRL supported-audio-format response).
 */
public class AlarmUtil {

    /** File format byte: 0 wav, 1 amr, 2 mp3; "" for an unknown value. */
    public static String getFileFormat(byte format) {
        switch (format & 0xff) {
            case 0:
                return "wav";
            case 1:
                return "amr";
            case 2:
                return "mp3";
            default:
                return "";
        }
    }

    /** Audio codec byte to its name; null for an unknown value. */
    public static String getAudioCodecs(byte codec) {
        switch (codec & 0xff) {
            case 52:
                return "pcm";
            case 59:
                return "aac";
            case 60:
                return "mp3";
            case 0x86:
            case 0x87:
            case 0x88:
                return "aac";
            case 0x89:
                return "g711u";
            case 0x8A:
                return "g711a";
            case 0x8B:
                return "adpcm";
            case 0x8C:
                return "pcm";
            case 0x8D:
                return "speex";
            case 0x8E:
                return "mp3";
            case 0x8F:
                return "g726";
            default:
                return null;
        }
    }
}
