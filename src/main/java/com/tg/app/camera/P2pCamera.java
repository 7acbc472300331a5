package com.tg.app.camera;

import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.appcommon.android.TGLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A camera reached over a channelled transport (CS2 P2P, WebRTC data channels, relay). Channel 0
 * carries commands; the media channels are the {@code ChannelMode*} numbers of {@link Camera}.
 * This class runs the receive threads ({@link VideoReceiveThread}, {@link AudioReceiveTask}) on
 * the handler threads that {@link Camera} creates, and keeps the session-timeout bookkeeping;
 * subclasses supply the reads and writes.
 */
public abstract class P2pCamera extends Camera {

    /** 16-byte header of an outgoing audio frame: codec (u16), flags (u8), channel (u8), 4 reserved, size (int), timestamp (int). */
    public static final int AUDIO_FRAME_HEADER_SIZE = 16;
    /** G.711 A-law, the codec the audio receiver accepts besides 0x86. */
    public static final int MEDIA_CODEC_AUDIO_G711A = 0x8A;

    /** A low-power device that was found offline is retried once as a reconnect. */
    public volatile boolean isLPReconnect = false;
    /** Time at which the current gap in the video began, 0 while frames arrive. */
    public volatile long lagStartPts = 0;

    /** Last time any data came from the device. */
    protected volatile long lastDataReceivedTime = 0;
    /** SESSION_TIME_OUT was reported and not yet lifted. */
    protected volatile boolean sessionTimeOutNotified = false;

    public P2pCamera(String uid, String p2pid, String deviceName, String checkPwd) {
        super(uid, p2pid, deviceName, checkPwd);
        avChannel = ChannelModeVideo;
        avChannelMini = ChannelModeVideoMini;
        chIndexForRecvAudio = ChannelModeAudio;
        chIndexForSendAudio = ChannelModeSpeak;
        avIndex_P = 0;
    }

    /**
     * Reads from a channel. P2P reads exactly {@code size} bytes; the WebRTC transports return one
     * whole message (for media: the 16-byte header with the body after it). Null when nothing
     * could be read.
     */
    public abstract byte[] readP2PData(byte channel, int size);

    /** Re-synchronises a video channel after an unreadable header. */
    public void findAVFrames(int channel) {
    }

    /** Drops what is left unread on a channel. */
    public void clearBuffer(int channel) {
    }

    /** Whether the receive loop of a channel should keep reading. */
    public boolean isReadChannelRuning(int channel) {
        switch (channel) {
            case ChannelModeCMD:
                return isRunningRecvIOCtrlThread;
            case ChannelModeAudio:
                return isRunningRecvAudioThread;
            case ChannelModePlayBackVideo:
                return isRunningRecvVideoThread_P;
            case ChannelModePlayBackAudio:
                return isRunningRecvAudioThread_P;
            case ChannelModeSpeak:
                return isRunningSendAudioThread;
            case ChannelModeVideoMini:
                return isRunningRecvVideoMiniThread || isChannelShowing(channel);
            case ChannelModeVideo:
                return isRunningRecvVideoThread || isChannelShowing(channel);
            default:
                return isChannelShowing(channel) || (channel == avChannel && isRunningRecvVideoThread);
        }
    }

    private boolean isMediaRunning() {
        if (isRunningRecvVideoThread || isRunningRecvVideoThread_P || isRunningRecvVideoMiniThread) {
            return true;
        }
        for (Boolean showing : channelShowing.values()) {
            if (Boolean.TRUE.equals(showing)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when a read came back empty. While media is expected and nothing at all has arrived
     * for {@code dataReceiveTimeOut} ms, SESSION_TIME_OUT is reported once.
     */
    protected void checkP2pSessionTimeOut() {
        long now = System.currentTimeMillis();
        if (lastDataReceivedTime == 0 || !isMediaRunning()) {
            // No media expected: an idle link is not a timeout, the wait counts from now.
            lastDataReceivedTime = now;
            return;
        }
        if (sessionTimeOutNotified) {
            return;
        }
        if (now - lastDataReceivedTime > dataReceiveTimeOut) {
            sessionTimeOutNotified = true;
            TGLog.i(getTag(), uid + " [checkP2pSessionTimeOut] no data for " + (now - lastDataReceivedTime) + " ms");
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid)
                    .ext("超过 " + dataReceiveTimeOut + " 毫秒未收到数据").enqueue();
            receiveUpdateConnectStates(SESSION_TIME_OUT);
        }
    }

    /** Called when data arrived: lifts a reported SESSION_TIME_OUT with SESSION_TIME_OUT_FIXED. */
    protected void sessionTimeOutFixed() {
        lastDataReceivedTime = System.currentTimeMillis();
        if (sessionTimeOutNotified) {
            sessionTimeOutNotified = false;
            TGLog.i(getTag(), uid + " [sessionTimeOutFixed] data again");
            receiveUpdateConnectStates(SESSION_TIME_OUT_FIXED);
        }
    }

    /** A read on a video channel timed out: a gap in the video starts here. */
    protected void checkP2pVideoTimeOut(int channel) {
        if (channel == ChannelModeVideo || channel == ChannelModeVideoMini || channel == ChannelModePlayBackVideo
                || isChannelShowing(channel)) {
            onNoVideoFrame(this);
        }
    }

    /** No frame could be taken from a video channel: marks the start of a gap, if not marked yet. */
    public static void onNoVideoFrame(P2pCamera camera) {
        if (camera.lagStartPts == 0) {
            camera.lagStartPts = System.currentTimeMillis();
        }
    }

    /** Reports the gaps of one video session when its receive loop ends. */
    public static void reportVideoLag(P2pCamera camera, long startPts, long lagTotalMs, int lagCount) {
        long duration = System.currentTimeMillis() - startPts;
        camera.lagStartPts = 0;
        TGLog.i(camera.getTag(), camera.uid + " [video_lag] duration = " + duration + " ms, lag total = "
                + lagTotalMs + " ms, lag count = " + lagCount);
        if (lagCount > 0) {
            Statistics.INSTANCE.create("client_media_control", "视频卡顿").deviceId(camera.uid)
                    .ext("播放 " + duration + " 毫秒，卡顿 " + lagCount + " 次，共 " + lagTotalMs + " 毫秒").enqueue();
        }
    }

    /**
     * Wraps G.711A data in an audio frame for the talk-back channel: codec 0x8A, flags
     * {@link #audioFlag()}, the channel, the size and {@link #audioTimestamp()}.
     */
    public byte[] audioPacketG711aFrame(byte[] g711, int size, int channel) {
        int length = g711 == null ? 0 : Math.min(size, g711.length);
        ByteBuffer buf = ByteBuffer.allocate(AUDIO_FRAME_HEADER_SIZE + length).order(ByteOrder.LITTLE_ENDIAN);
        buf.putShort((short) MEDIA_CODEC_AUDIO_G711A);
        buf.put((byte) audioFlag());
        buf.put((byte) channel);
        buf.putInt(0);
        buf.putInt(length);
        buf.putInt(audioTimestamp());
        if (length > 0) {
            buf.put(g711, 0, length);
        }
        return buf.array();
    }

    @Override
    public void startShow() {
        super.startShow();
        lagStartPts = 0;
        recvVideoHandler.post(new VideoReceiveThread(this, avChannel));
        recvAudioHandler.post(new AudioReceiveTask(this, getAudioChannel()));
    }

    @Override
    public void startShowMini() {
        super.startShowMini();
        if (recvVideoMiniThread == null) {
            recvVideoMiniThread = new CameraHandlerThread("CS2VideoMini-thread");
            recvVideoMiniThread.start();
            recvVideoMiniHandler = new CameraHandler(recvVideoMiniThread.getLooper());
        }
        recvVideoMiniHandler.removeCallbacksAndMessages(null);
        recvVideoMiniHandler.post(new VideoReceiveThread(this, getAvChannelMini()));
    }

    @Override
    public void startLiveShow(int expectVideoTransportChannel, int expectCameraIndex) {
        boolean audioRunning = isRunningRecvAudioThread;
        super.startLiveShow(expectVideoTransportChannel, expectCameraIndex);
        CameraHandler handler = videoHandlerMap.get(expectVideoTransportChannel);
        if (handler != null) {
            handler.post(new VideoReceiveThread(this, expectVideoTransportChannel));
        }
        if (!audioRunning) {
            recvAudioHandler.post(new AudioReceiveTask(this, getAudioChannel()));
        }
    }

    @Override
    public void playBackRecvThread() {
        if (playbackVideoThread == null) {
            playbackVideoThread = new CameraHandlerThread("CS2PlaybackVideo-thread");
            playbackVideoThread.start();
            playbackVideoHandler = new CameraHandler(playbackVideoThread.getLooper());
        }
        if (playbackAudioThread == null) {
            playbackAudioThread = new CameraHandlerThread("CS2PlaybackAudio-thread");
            playbackAudioThread.start();
            playbackAudioHandler = new CameraHandler(playbackAudioThread.getLooper());
        }
        playbackVideoHandler.removeCallbacksAndMessages(null);
        playbackAudioHandler.removeCallbacksAndMessages(null);
        playbackVideoHandler.post(new VideoReceiveThread(this, ChannelModePlayBackVideo));
        playbackAudioHandler.post(new AudioReceiveTask(this, ChannelModePlayBackAudio));
    }

    /**
     * Stops every thread, closes the session and leaves the camera disconnected. The receive
     * loops see their flags cleared and end by themselves.
     */
    @Override
    public void disconnectInternal() {
        TGLog.i(getTag(), uid + " [disconnectInternal]");
        isRunningSendAudioThread = false;
        quitThread(true);
        sessionClose();
        isRecvPwd = false;
        sessionTimeOutNotified = false;
        lastDataReceivedTime = 0;
        connectionState = CONNECTION_STATE_DISCONNECTED;
    }
}
