/*
 * Runs as a thread that reads audio frames for one channel of a P2P camera session, checks each
 * frame's header and passes the payload on. Each frame starts with a 16-byte header, and the
 * payload is either already in that buffer or fetched by a second read. Payloads go to every
 * listener in the camera's shared map and, when playback state allows, to the camera's own
 * listener. Once the receive flag is cleared, the monitor is cancelled, an exit statistic is sent
 * and the channel buffer is cleared.
 */
package com.tg.app.camera;

import com.brirolin.core.camera.base.tookit.AudioReceiveMonitor;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;

import java.util.Map;

/**
 * 读取音频流的线程
 */
public final class AudioReceiveTask implements Runnable {
    public final P2pCamera camera;
    public final AudioReceiveMonitor audioMonitor;
    /**
     * Time in milliseconds of the last audio error notice; the initial zero lets the first bad
     * frame report at once.
     */
    public long lastAudioErrorTime;
    public final int channel;

    public AudioReceiveTask(P2pCamera camera, int channel) {
        this.camera = camera;
        this.lastAudioErrorTime = 0;
        this.audioMonitor = new AudioReceiveMonitor(camera.uid);
        this.channel = channel;
    }

    @Override
    public void run() {

        TGLog.i("CameraLog", camera.getTag() + " Audio (%s) Start ..... channel:%d  %s", camera.deviceName, channel, Thread.currentThread().getName());

        // 监听：准备中 channel start
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态")
                .deviceId(camera.uid)
                .ext("读取音频流的线程启动了" + ", , 通道：" + channel + ", 线程：" + Thread.currentThread().getId())
                .enqueue();

        // The session is checked only once; with a negative ID the loop is skipped and the task
        // goes straight to cleanup.
        if (camera.sessionID >= 0) {
            audioMonitor.launch();

            byte[] data;
            // Channel 4 is governed by its own running flag, and every other channel by the shared
            // one.
            while (channel == 4 ? camera.isRunningRecvAudioThread_P : camera.isRunningRecvAudioThread) {
                data = camera.readP2PData((byte) channel, 16);
                if (data != null) {
                    // Header layout, little-endian: codec at bytes 0-1, frame number at byte 2
                    // (read unsigned), payload size at bytes 8-11 and timestamp at bytes 12-15.
                    int frmNo = data[2] & 0xFF;
                    short nCodecId = Packet.byteArrayToShort_Little(data, 0);
                    int nPcmDataSize = Packet.byteArrayToInt_Little(data, 8);
                    int timestamp = Packet.byteArrayToInt_Little(data, 12);

                    TGLog.d("CameraLog", "[received-audio] nCodecId:%d  recvSize:%d timestamp:%d %s", nCodecId, nPcmDataSize, timestamp, Thread.currentThread().getName());

                    // Only codecs 0x8A and 0x86 with a size from 0 to 1024 inclusive are accepted;
                    // any other frame is dropped.
                    if ((nCodecId != 0x8A && nCodecId != 0x86) || nPcmDataSize < 0 || nPcmDataSize > 1024) {
                        // Error notices are limited to one per second, so a burst of bad frames
                        // sends a single event.
                        if (System.currentTimeMillis() - lastAudioErrorTime >= 1000) {
                            String msg = "";
                            if ((nCodecId != 0x8A) && (nCodecId != 0x86)) {
                                msg = "未知格式: " + nCodecId;
                            }
                            if (nPcmDataSize < 0) {
                                msg = "空数据";
                            }
                            // Later checks overwrite msg, so a frame with an unknown codec and
                            // size 2000 is reported as too large.
                            if (nPcmDataSize > 1024) {
                                msg = "数据过大";
                            }
                            ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, "", "audio_data_error", msg);
                            lastAudioErrorTime = System.currentTimeMillis();
                        }
                        continue;
                    }

                    byte[] pcmData = null;
                    // If the buffer already holds the payload (for example, size 320 with length
                    // 336), the 320 bytes after the header are copied; otherwise the payload is
                    // read separately from the channel.
                    if (data.length == nPcmDataSize + 16) {
                        pcmData = new byte[(nPcmDataSize)];
                        System.arraycopy(data, 16, pcmData, 0, (nPcmDataSize));
                    } else {
                        pcmData = camera.readP2PData((byte) channel, nPcmDataSize);
                    }

                    if (pcmData != null) {

                        audioMonitor.update(nCodecId, timestamp, nPcmDataSize, frmNo);


                        // 写入其他人正在监听的音频数据列表
                        if (camera.onICameraAVListenerMap.size() > 0) {
                            // One frame object is built and shared by all map listeners.
                            AVFrames aVFrames = new AVFrames(0, pcmData, timestamp);
                            aVFrames.setMediaCodec(nCodecId);
                            aVFrames.setFlags(frmNo);
                            for (Map.Entry<Integer, OnICameraAVListener> entry : camera.onICameraAVListenerMap.entrySet()) {
                                entry.getValue().receiveAudioData(aVFrames);
                            }
                        }


                        // 写入自己正在监听的音频数据列表
                        if (camera.cameraAVListener != null && camera.isPlayAudio && camera.iFrameFirst && !camera.isPlaybackPause) {
                            // The camera's own listener gets a separate frame object, and only
                            // while isPlayAudio and iFrameFirst are set and isPlaybackPause is
                            // not.
                            AVFrames aVFrames = new AVFrames(0, pcmData, timestamp);
                            aVFrames.setMediaCodec(nCodecId);
                            aVFrames.setFlags(frmNo);
                            try {
                                // The field is read once so that the null check and the call use
                                // the same reference; anything the listener throws is swallowed so
                                // the loop keeps running.
                                OnICameraAVListener cameraAVListener = camera.cameraAVListener;
                                if (cameraAVListener != null)
                                    cameraAVListener.receiveAudioData(aVFrames);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            }
        }

        audioMonitor.cancel();

        TGLog.d("CameraLog", camera.getTag() + " Audio (%s) Exit ..... %s", camera.deviceName, Thread.currentThread().getName());

        // 监听：停止中 channel stop
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态")
                .deviceId(camera.uid)
                .ext("读取音频流的线程结束了" + ", , 通道：" + channel + ", 线程：" + Thread.currentThread().getId())
                .enqueue();

        // Clearing the channel buffer comes last, after reading has stopped.
        camera.clearBuffer(channel);
    }
}
