/*
 * Reads one camera channel's video stream on its own thread. Each pass reads a 16-byte header from
 * the P2P session and decodes the codec, sub type, frame type, sort number, payload size and
 * timestamp. The packet is then handled as a control packet, dropped, or built into an AVFrames
 * and enqueued on a VideoBuffering, which hands ready frames to a VideoFrameConsumer. The loop
 * runs while the camera reports the channel readable and shares flags, timing fields and listeners
 * with P2pCamera. On exit it tears down buffering and monitoring, stores average fps and bitrate
 * on the camera and removes itself from the camera's thread map.
 */
package com.tg.app.camera;

import com.brirolin.core.buffering.VideoBuffering;
import com.brirolin.core.buffering.VideoRenderDelayStatistic;
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant;
import com.brirolin.core.camera.base.tookit.VideoReceiveMonitor;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.util.HashMap;

//P2p Device Video Live Show / Playback Thread
public final class VideoReceiveThread implements Runnable {

    public final P2pCamera camera;
    public final int channel;
    /**
     * Set from a frame's sort number in the channel 3 renumbering path when the frame has no
     * usable sub type; in this file it is otherwise only read for logging.
     */
    public int lastSortNo;
    /**
     * Latches to true once any frame header carries a nonzero sub type, after the channel 6
     * override, and never resets during the thread's life.
     */
    public boolean hasSubType;

    /**
     * Maps a sub type to the last sort number assigned to it while renumbering channel 3 frames;
     * cleared when the thread exits.
     */
    public final transient HashMap sortNoMap;
    /**
     * Maps a sub type to a pending flag that a control packet with a positive timestamp sets, and
     * that the next media frame of that sub type consumes.
     */
    public final transient HashMap subTypeFlagMap;
    public final VideoReceiveMonitor receiveMonitor;
    public final VideoBuffering buffering;
    public final VideoFrameConsumer frameListener;

    /**
     * Builds the monitor and buffering for the camera's uid, and a frame consumer that holds this
     * thread, so each channel thread owns its own instances.
     */
    public VideoReceiveThread(P2pCamera camera, int channel) {
        this.camera = camera;
        sortNoMap = new HashMap();
        subTypeFlagMap = new HashMap();
        receiveMonitor = new VideoReceiveMonitor(camera.uid);
        buffering = new VideoBuffering(camera.uid);
        frameListener = new VideoFrameConsumer(this);
        this.channel = channel;
    }

    /**
     * Runs the receive loop and then the teardown; the teardown also runs when sessionID is
     * negative and the loop is skipped.
     */
    @Override
    public final void run() {
        TGLog.i("CameraLog", camera.getTag() + " Video (%s) Start .....  channel:%d %s", camera.deviceName, channel, Thread.currentThread().getName());
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态").deviceId(camera.uid).ext("读取视频流的线程启动了, 通道：" + channel + ", 线程：" + Thread.currentThread().getId()).enqueue();

        boolean syncTimeDetected = false;
        // Clearing iFrameFirst makes the loop discard media frames until a frame of type 1
        // arrives.
        camera.iFrameFirst = false;
        camera.isPlaybackPause = false;
        camera.onAvgFpsReceived = 0;
        camera.onAvgBitrateReceived = 0;
        if (channel != 6) {
            receiveMonitor.launch();
        }
        buffering.setOnFrameReady(frameListener);
        // The ready-frame listener is attached before launch(channel) is called.
        buffering.launch(channel);

        // A negative sessionID skips reading and the lag report, but buffering, monitor and map
        // cleanup below still run.
        if (camera.sessionID >= 0) {
            long startPts = System.currentTimeMillis();
            long lagTotalMs = 0;
            int lagCount = 0;
            // lagStartPts is set on the camera; the loop below only consumes it when it is
            // positive.
            camera.lagStartPts = 0;
            AVFrames avFrames;
            while (camera.isReadChannelRuning(channel)) {
                avFrames = null;
                byte[] header = camera.readP2PData((byte) channel, 16);
                // A missing header is reported as a missing frame and the read is retried while
                // the channel is still running.
                if (header == null) {
                    P2pCamera.onNoVideoFrame(camera);
                    continue;
                }
                // parser video
                final int nCodecId = ((int) header[0]) & 0xFF;
                int subType = ((int) header[1]) & 0xFF;
                final int nFrameType = ((int) header[2]) & 0xFF;
                int deviceUpdateCallState = 0;
                // Only codec 0 packets read bytes 4 to 7 as a call-state int; any exception while
                // parsing is swallowed and leaves the value 0.
                if (nCodecId == 0 && header.length >= 8) {
                    try {
                        deviceUpdateCallState = Packet.byteArrayToInt_Little(header, 4);
                    } catch (Throwable ignore) {
                    }
                }

                // Maps the header value 0 to 1 and 1 to 2; any other value passes through
                // unchanged.
                byte recordEnable = (byte) (header[4] & 0xFF);
                if (recordEnable == 0) {
                    recordEnable = 1;
                } else if (recordEnable == 1) {
                    recordEnable = 2;
                }

                TGLog.d("CameraLog", "receiveIOCtrlData enable ==  " + recordEnable);
                // 24-bit little-endian value; for example, bytes 0x01, 0x02, 0x00 give 1 | 2 << 8
                // = 513.
                final int nSortNum = header[5] & 0xFF | (header[6] & 0xFF) << 8 | (header[7] & 0xFF) << 16;
                final int recvSize = Packet.byteArrayToInt_Little(header, 8);
                final int timestamp = Packet.byteArrayToInt_Little(header, 12);

                // Only a media packet (codec above 0) consumes the pending flag for its sub type,
                // so only the first frame after a timestamp control packet is marked as sync time
                // detected.
                if (subTypeFlagMap.containsKey(subType)
                        && nCodecId > 0
                        && (boolean) subTypeFlagMap.get((int) subType)) {
                    subTypeFlagMap.put(subType, false);
                    syncTimeDetected = true;
                } else {
                    syncTimeDetected = false;
                }

                // This override comes after the sync-flag check, so that check uses the header's
                // sub type while later steps use 1.
                if (channel == 6) {
                    subType = 1;
                }
                TGLog.d("CameraLog", (camera.getTag() + " [received-video] sessionID:%d  channel:%d ,nCodecId:%x ,  recvSize :%d timestamp :%s  sortNum:%d Resolution frameType：%d  subType:%d lastSortNo:%d %s syncTimeDetected:%s"), camera.sessionID, channel, nCodecId, recvSize, timestamp, nSortNum, nFrameType, subType, lastSortNo, Thread.currentThread().getName(), syncTimeDetected);

                if (!hasSubType) {
                    hasSubType = (subType != 0);
                }
                VideoRenderDelayStatistic.setLastReceivedFrameTimestamp(timestamp);
                long pts = timestamp;
                // Codec 0 packets are control packets; each branch below ends in continue, so none
                // of them reaches the render path.
                if (nCodecId == 0) {
                    // recvSize==0 means I/O signal
                    if (recvSize == 0) {
                        if (nFrameType == 5) {
                            TGLog.i("CameraLog", "[FRAME_TYPE_DEVICE_UPDATE_CALL_STATE] " + deviceUpdateCallState);
                            if (camera.onDeviceUpdateCallState != null) {
                                camera.onDeviceUpdateCallState.accept(deviceUpdateCallState);
                            }
                        } else if (nFrameType == 6) {
                            // Sets connection state 20 on the camera and stops either the live
                            // show on this channel or the whole show, depending on whether the
                            // channel is showing.
                            camera.connectionState = 20;
                            camera.receiveUpdateConnectStates(20);
                            if (camera.isChannelShowing(channel)) {
                                camera.stopLiveShow(channel);
                            } else {
                                camera.stopShow();
                            }
                        } else if (nFrameType == 7) {
                            TGLog.i("CameraLog", "[FRAME_TYPE_END_OF_EVENT_VIDEO_PLAY] ");
                            if (camera.onEventVideoPlaybackFinished != null) {
                                camera.onEventVideoPlaybackFinished.onChanged();
                            }
                        } else if (nFrameType == 3) {
                            if (camera.onFrameType3ArriveCallback != null) {
                                camera.onFrameType3ArriveCallback.onArrive(timestamp);
                            }
                        } else if (nFrameType == 1 && timestamp == 0) {
                            avFrames = new AVFrames();
                            avFrames.setFlags(nFrameType);
                            avFrames.setMediaCodec(nCodecId);
                            avFrames.setRecordEnable(recordEnable);
                            if (camera.cameraAVListener != null) {
                                camera.cameraAVListener.receiveVideoData(avFrames);
                            }
                        } else if (timestamp > 0) {
                            if (channel == 3) {
                                if (camera.playbackListener != null) {
                                    camera.playbackListener.receivePlaybackNext(pts);
                                }
                            } else {
                                TGLog.i("CameraLog", "[onLiveUtcTimeReceived] " + timestamp);
                                if (camera.onLiveUtcTimeReceived != null) {
                                    camera.onLiveUtcTimeReceived.accept(timestamp);
                                }
                            }
                            subTypeFlagMap.put(subType, true);
                        }
                    } else if (nFrameType == 0xFF && recvSize > 0) { // custom extended data
                        if (recvSize < 1048576) {
                            byte[] data = null;
                            if (header.length == recvSize + 16) {
                                data = new byte[recvSize];
                                System.arraycopy(header, 16, data, 0, recvSize);
                            } else {
                                data = camera.readP2PData((byte) channel, recvSize);
                            }
                            if (camera.onCustomExtendedDataCallback != null && data != null) {
                                TGLog.i(camera.getTag(), "[onCustomExtendedData] data length: " + data.length);
                                camera.onCustomExtendedDataCallback.onFrameExtendedData(header, data);
                            }
                        } else {
                            TGLog.i(camera.getTag(), "[onCustomExtendedData] error: The buffer size  too big, recvSize :" + recvSize);
                        }
                    }
                    // control frames are not queued for rendering
                    continue;
                } else if (!camera.isVideoCodec(nCodecId) || recvSize < 0 || recvSize > 1048576) {
                    camera.iFrameFirst = false;
                    camera.findAVFrames(channel);
                } else {
                    byte[] videoBuffer = null;
                    // When the first read already holds the payload (for example, recvSize 1000
                    // and a 1016-byte header array), it is copied from offset 16 instead of read
                    // again.
                    if (header.length == recvSize + 16) {
                        videoBuffer = new byte[recvSize];
                        System.arraycopy(header, 16, videoBuffer, 0, recvSize);
                    } else {
                        videoBuffer = camera.readP2PData((byte) channel, recvSize);
                    }
                    if (videoBuffer != null) {
                        // A short read is logged and no frame is built, so the packet ends up
                        // reported as a missing frame.
                        if (videoBuffer.length != recvSize) {
                            TGLog.i(camera.getTag(), (camera.getTag() + " sessionID:%d,channel:%d,nCodecId:%x,recvSize:%d,timestamp :%d , videoBuffer:%d %s"), camera.sessionID, channel, nCodecId, recvSize, timestamp, videoBuffer.length, Thread.currentThread().getName());
                        } else {
                            avFrames = new AVFrames(nFrameType, videoBuffer, pts);
                            avFrames.setMediaCodec(nCodecId);
                            avFrames.setSortNo(nSortNum);
                            avFrames.setSubType(subType);
                        }
                    } else {
                        TGLog.i(camera.getTag(), (camera.getTag() + " sessionID:%d,channel:%d,nCodecId:%x,recvSize:%d,timestamp:%d,videoBuffer null %s"), camera.sessionID, channel, nCodecId, recvSize, timestamp, Thread.currentThread().getName());
                    }
                }
                // A built frame that arrives while iFrameFirst is false is dropped silently,
                // without the missing-frame report.
                if (avFrames != null) {
                    if (nFrameType == 1) {
                        camera.iFrameFirst = true;
                    }
                    if (camera.iFrameFirst) {
                        avFrames.syncTimeDetected = syncTimeDetected;
                        // Each positive lagStartPts adds the time from that mark to this frame to
                        // the lag total and counts one lag. For example, a mark 300 ms earlier
                        // adds 300.
                        if (camera.lagStartPts > 0) {
                            lagTotalMs += (System.currentTimeMillis() - camera.lagStartPts);
                            camera.lagStartPts = 0;
                            lagCount++;
                            TGLog.d(camera.getTag(), "[video_lag ]  jankTotal");
                        }
                        if (channel != 6) {
                            final int codecId = nCodecId;
                            final boolean streamSelected = camera.isRunningRecvVideoThread_P;
                            final long played = camera.startLiveShowTime;
                            // The monitor gets 1 or 0 from the camera's isRunningRecvVideoThread_P
                            // flag, plus the camera's live-show start time.
                            receiveMonitor.update(codecId, streamSelected ? 1 : 0, nSortNum, timestamp, subType, avFrames, played);
                        }
                        // When capture is enabled, each accepted frame is also sent to the capture
                        // assistant, tagged with this thread object's hash in hex.
                        final String tid = Integer.toHexString(hashCode());
                        final MediaCaptureAssistant debugger = MediaCaptureAssistant.INSTANCE;
                        if (debugger.getEnabled()) {
                            debugger.enqueueReceivedVideo(avFrames.getMediaCodec(), avFrames.isKeyFrame(), avFrames.getData(), subType, tid);
                        }
                        // While playback is paused, accepted frames are discarded rather than
                        // buffered.
                        if (!camera.isPlaybackPause) {
                            // A showing channel with a registered listener gets its frames
                            // buffered as they arrive, without renumbering.
                            if (camera.isChannelShowing(channel) && camera.onICameraAVListenerMap.containsKey(channel)) {
                                avFrames.setRecordEnable(recordEnable);
                                buffering.enqueue(avFrames);
                            } else {
                                // Channel 3 frames that take this path are renumbered per sub type
                                // and marked as playback before buffering.
                                if (channel == 3) {
                                    if (hasSubType && subType != 0) {
                                        avFrames.getSortNo();
                                        if (!sortNoMap.containsKey(subType)) {
                                            // The first frame of a sub type starts at sub type ×
                                            // 10000. For example, sub type 2 gives 20000, then
                                            // 20001, 20002 and so on.
                                            int sortNo = subType * 10000;
                                            sortNoMap.put(subType, sortNo);
                                            avFrames.setSortNo(sortNo);
                                        } else {
                                            int sortNo = ((int) sortNoMap.get(subType)) + 1;
                                            avFrames.setSortNo(sortNo);
                                            sortNoMap.put(subType, sortNo);
                                            TGLog.d("CameraLog", (camera.getTag() + " [received-video] lastSortNo:%d,subtype:%d,sortNum:%d,nCodecId:%x,recvSize:%d,timestamp:%d   Resolution frameType：%d "), lastSortNo, subType, sortNo, nCodecId, recvSize, timestamp, nFrameType);
                                        }
                                    } else {
                                        // Without a usable sub type, the first frame keeps its
                                        // header sort number and seeds the counter. For example,
                                        // 513 is followed by 514, 515 and so on, whatever the
                                        // headers say.
                                        lastSortNo = avFrames.getSortNo();
                                        if (!sortNoMap.containsKey(0)) {
                                            sortNoMap.put(0, lastSortNo);
                                        } else {
                                            int sortNo = ((int) sortNoMap.get(0)) + 1;
                                            avFrames.setSortNo(sortNo);
                                            sortNoMap.put(0, sortNo);
                                            TGLog.d("CameraLog", (camera.getTag() + " [received-video] lastSortNo:%d,subtype:%d,sortNum:%d,nCodecId:%x recvSize:%d,timestamp:%d Resolution frameType：%d "), lastSortNo, subType, sortNo, nCodecId, recvSize, timestamp, nFrameType);
                                        }
                                    }
                                    avFrames.setPlayback(true);
                                }
                                avFrames.setSubType(subType);
                                // In this path a frame is buffered only when a cameraAVListener is
                                // set; otherwise it is discarded.
                                if (camera.cameraAVListener != null) {
                                    avFrames.setRecordEnable(recordEnable);
                                    buffering.enqueue(avFrames);
                                }
                            }
                        }
                    }
                } else {
                    // Reached when a media packet produced no frame: a bad codec or size, a failed
                    // read or a short read.
                    P2pCamera.onNoVideoFrame(camera);
                }
            }
            // Reports the accumulated lag total and count, with the loop's start time, once the
            // channel stops running.
            P2pCamera.reportVideoLag(camera, startPts, lagTotalMs, lagCount);
        }
        // Averages are copied to the camera before the monitor is cancelled.
        buffering.destroy();
        camera.onAvgFpsReceived = receiveMonitor.avgFps();
        camera.onAvgBitrateReceived = receiveMonitor.avgBitrate();
        receiveMonitor.cancel();
        TGLog.i("CameraLog", camera.getTag() + " Video (%s)  Exit ..... %s ", camera.deviceName, Thread.currentThread().getName());
        Statistics.INSTANCE.create("client_device_connect", "数据线程状态").deviceId(camera.uid).ext("读取视频流的线程退出了, , 通道：" + channel + ", 线程：" + Thread.currentThread().getId()).enqueue();
        sortNoMap.clear();
        subTypeFlagMap.clear();
        // Unregisters this channel's thread so the camera no longer maps the channel to it, then
        // clears the camera's buffer for the channel.
        if (camera.videoThreadMap.containsKey(channel)) {
            camera.videoThreadMap.remove(channel);
        }
        camera.clearBuffer(channel);
    }
}
