/*
 * Holds one audio or video frame as received: payload bytes, a flags word and a timestamp, plus
 * the codec id, stream subtype and playback markers that callers set afterwards. The query methods
 * answer from these fields, never from the payload. So flags and mediaCodec must be set before
 * isKeyFrame, getAudioSample or isVideoMediaFormat give useful results.
 */
package com.tg.data.http.entity;

/**
 * Stores audio and video data streams
 */
public class AVFrames {

    // MEDIA_CODEC_VIDEO_IJPG (0x0a)
    public static final short MEDIA_CODEC_VIDEO_IJPG = 0x0a;

    // MEDIA CODEC VIDEO H264
    public static final short MEDIA_CODEC_VIDEO_H264 = 0x4E;

    public static final short MEDIA_CODEC_VIDEO_MJPEG = 0x4F;
    // MEDIA CODEC VIDEO HEVC
    public static final short MEDIA_CODEC_VIDEO_HEVC = 0x50;

    /**
     * Audio format, channel and sample-rate codes; within this class only AUDIO_16K_16BITS_NONO is
     * ever compared, in getAudioSample.
     */
    public static final int AUDIO_DATABITS_X = 0;
    public static final int AUDIO_DATABITS_16 = 1;
    public static final int AUDIO_8K_16BITS_NONO = 0x02;
    public static final int AUDIO_16K_16BITS_NONO = 0x0a;
    public static final int AUDIO_16K_16BITS_STERO = 0x0b;
    public static final int AUDIO_16K_16BITS_NONO_X = 0x08;
    public static final int AUDIO_CHANNEL_MONO = 0x00;
    public static final int AUDIO_CHANNEL_STERO = 0x01;
    public static final int AUDIO_SAMPLE_8K = 0x00;
    public static final int AUDIO_SAMPLE_11K = 0x01;
    public static final int AUDIO_SAMPLE_16K = 0x02;
    public static final int AUDIO_SAMPLE_22K = 0x03;
    public static final int AUDIO_SAMPLE_24K = 0x04;
    public static final int AUDIO_SAMPLE_32K = 0x05;
    public static final int AUDIO_SAMPLE_44K = 0x06;
    public static final int AUDIO_SAMPLE_48K = 0x07;

    /** frame flags*/
    private int flags;
    /** media data*/
    private byte[] data;
    /** timetamp*/
    private long timestamp;
    /** 获取关联设备码*/
    private int sortNo;
    /** 0:主码流 1:子码流 **/
    private int subType;

    private boolean isPlayback;
    // audio: play recording files
    private byte recordEnable = 0;

    public long starterUtcTimestamp = -1;

    public boolean syncTimeDetected = false;

    /** data end */
    private boolean end = false;

    /** adjust speed */
    private boolean speed = false;

    /** mediaCodec */
    private int mediaCodec;
    /**
     * 音频是否为AAC格式
     * @return
     */
    public boolean isAudioAac() {
        // True for two fixed codec values that have no named constant here; mediaCodec is 0 until
        // setMediaCodec is called, so a fresh frame reports false.
        return mediaCodec == 0x3b || mediaCodec == 0x86 ;
    }

    public AVFrames() {

    }

    /**
     * Leaves mediaCodec and subType at 0, so such a frame reports isMainChannel true and
     * isVideoMediaFormat false until they are set.
     */
    public AVFrames(int flags, byte[] data, long timestamp) {
        this.flags = flags;
        this.data = data;
        this.timestamp = timestamp;
    }
    /**
     * Only flags equal to AUDIO_16K_16BITS_NONO (0x02) gives 16000; every other flags value,
     * including AUDIO_16K_16BITS_STERO, falls through to 8000.
     */
    public int getAudioSample() {
        if (flags == AUDIO_16K_16BITS_NONO) {
            return 16000;
        } else {
            return 8000;
        }

    }

    public byte[] getData() {
        return data;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Alias of getTimestamp; setTimes likewise delegates to setTimestamp, so both names share one
     * field.
     */
    public long getTimes() {
        return getTimestamp();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnd() {
        return end;
    }

    /**
     * A key frame is exactly flags == 1; any other value, even one that also has bit 0 set, counts
     * as non-key.
     */
    public boolean isKeyFrame() {
        return flags == 1;
    }

    public boolean isMainChannel() {
        return subType == 0;  //主码流
    }

    public boolean isPlayback() {
        return isPlayback;
    }

    /**
     * Fixed answers that ignore all fields: isPlayerReset and isCloudPlayUpdateFromCloudData
     * always return true, isUpdatedIfNoKeyFrame always false.
     */
    public boolean isPlayerReset() {
        return true;
    }

    public boolean isSpeed() {
        return speed;
    }

    /**
     * 是否要从视频帧更新
     * @return true 更新  false 不更新
     */
    public boolean isUpdatedIfNoKeyFrame() {
        return false;
    }

    /**
     * Matches the four video codec constants declared above; the short constants widen to int
     * before comparison with mediaCodec.
     */
    public boolean isVideoMediaFormat() {
        return mediaCodec == MEDIA_CODEC_VIDEO_H264 || mediaCodec == MEDIA_CODEC_VIDEO_HEVC || mediaCodec == MEDIA_CODEC_VIDEO_MJPEG || mediaCodec == MEDIA_CODEC_VIDEO_IJPG;
    }

    public boolean isCloudPlayUpdateFromCloudData() {
        return true;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
    public byte getRecordEnable() {
        return recordEnable;
    }

    public void setRecordEnable(byte recordEnable) {
        this.recordEnable = recordEnable;
    }



    public void setPlayback(boolean isPlayback) {
        this.isPlayback = isPlayback;
    }

    public void setSpeed(boolean speed) {
        this.speed = speed;
    }

    public void setTimes(long times) {
        setTimestamp(times);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getMediaCodec() {
        return mediaCodec;
    }

    public void setMediaCodec(int mediaCodec) {
        this.mediaCodec = mediaCodec;
    }
}
