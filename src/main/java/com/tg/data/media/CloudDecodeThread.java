/*
 * Splits queued byte chunks into frames that each start with a 16-byte header, DES-decrypts
 * payloads where the header asks for it, and hands each payload as an AVFrames to a listener. The
 * header's media type picks the video or the audio callback. Callers push chunks with addData from
 * another thread, while run, on its own thread, blocks on the queue and walks each chunk frame by
 * frame. pause, resume, stop and forceStopped are plain flags read inside that loop, so they act
 * at the next check rather than interrupting a blocked take. setDesKey must be called before run
 * starts, because the decrypter is built once, from desKey, at the top of run.
 */
package com.tg.data.media;

import com.welveto.custom.base.InfoHelper;
import com.brirolin.base.toolkit.DESDecrypt;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.concurrent.LinkedBlockingQueue;

public class CloudDecodeThread implements Runnable {
    private static final String TAG = "CloudDecodeThreadTAG";
    protected static final int MEDIATYPE_VIDEO_H264 = 1;
    protected static final int MEDIATYPE_VIDEO_H265 = 13;
    protected static final int TCMEDIA_VIDEO_IJPG = 10;
    protected static final int MEDIATYPE_AUDIO_G711A = 2;
    protected static final int MEDIATYPE_VIDEO_TIMESTAMP = 0;

    /**
     * Holds whole chunks, not single frames; the queue is unbounded, so offer in addData never
     * rejects a chunk.
     */
    protected final LinkedBlockingQueue<byte[]> dataQueue = new LinkedBlockingQueue<byte[]>();
    protected boolean isPlayThreadRunning = true;
    private boolean isWifiDevice = false;

    /**
     * Reset to 0 before each chunk and then taken from that chunk's first header; a header whose
     * timestamp is 0 leaves it unset, and the next header fills it.
     */
    protected int firstAVFramesTimeStamp = 0;

    /**
     * Milliseconds taken from the last timestamp-type frame with a positive value; it stays -1
     * until one arrives and is copied onto every frame created after that, across chunks.
     */
    private long lastStartUtcTimestamp = -1;

    /**
     * Checked before each frame header; when set, the current chunk is abandoned, but the outer
     * loop keeps taking new chunks.
     */
    public boolean forceStopped = false;
    protected String desKey;

    public void start() {
    }


    public void addData(byte[] data) {
        dataQueue.offer(data);
    }

    public void clearData() {
        dataQueue.clear();
    }

    /**
     * beginTime is unused here and is only passed through for subclasses that override this; the
     * frame's times value is set to the same timestamp.
     */
    public AVFrames createAVFrames(final int flags, final byte[] data, final long timestamp, final long beginTime) {
        final AVFrames frame = new AVFrames(flags, data, timestamp);
        frame.setTimes(timestamp);
        return frame;
    }

    /**
     * While true, run still reads the first header of a chunk but then drops the rest of that
     * chunk and skips the onCloudDecodeFileStart callback, so the chunk is consumed unplayed.
     */
    protected boolean isPause = false;

    public void pause() {
        isPause = true;
    }

    public void resume() {
        isPause = false;
    }

    @Override
    public void run() {
        // Built once per run from whatever desKey holds at that moment; a later setDesKey call
        // does not reach a loop that is already running.
        final DESDecrypt mEncyrypter = new DESDecrypt(desKey);

        int position = 0;
        while (isPlayThreadRunning) {
            try {
                TGLog.d(TAG, "GetCloudFileThread CloudDecodeThread  start");
                // Fires just before the blocking take whenever the queue is empty, so the listener
                // hears it once per drained queue, not repeatedly while waiting.
                if (dataQueue.size() == 0 && emptyListener != null) {
                    emptyListener.onCloudDecodeEmpty();
                }

                // take blocks until a chunk arrives; an interrupt lands in the catch below, and
                // the loop goes on while isPlayThreadRunning holds.
                final byte[] data = dataQueue.take();
                firstAVFramesTimeStamp = 0;
                // Always 0 unless a subclass overrides getFirstFramesBeginTime; the value goes
                // into createAVFrames for every frame of this chunk.
                final long beginTime = getFirstFramesBeginTime();

                TGLog.d(TAG, "timestamp beginTime = " + beginTime);

                final long file_length = data.length;
                final InfoHelper.McFrameHeader frameHeader = new InfoHelper.McFrameHeader();
                position = 0;
                loop2:
                while (position < file_length) {
                    if (forceStopped) {
                        TGLog.i(TAG, "[_MediaSource_Cloud_] decode-force-stopped.");
                        break loop2;
                    } else if (position + 16 <= file_length) {
                        // each frame starts with a 16-byte header
                        final byte[] frameBytes = new byte[16];
                        System.arraycopy(data, position, frameBytes, 0, 16);


                        // An all-zero header marks padding at the chunk's tail, and parsing of the
                        // chunk stops there.
                        boolean isAllZero = true;
                        for (int i = 0; i < frameBytes.length; i++) {
                            if (frameBytes[i] != 0) {
                                isAllZero = false;
                                break;
                            }
                        }
                        if (isAllZero) {
                            TGLog.e(TAG, "run: 帧头数据为全0，表示是填充字节，退出解析");
                            break;
                        }

                        // Header layout, big-endian: byte 1 media type, bytes 2-3 keyFrame as a
                        // short (byte 3 is also read alone as flags), bytes 4-7 payload length,
                        // 8-11 timestamp, 12-15 encode type; subType is the high byte of the short
                        // at offset 0, i.e. byte 0.
                        frameHeader.mediaType = frameBytes[1] & 0xff;
                        frameHeader.keyFrame = Packet.byteArrayToShort_Big(frameBytes, 2);
                        final int flags = frameBytes[3] & 0xff;
                        final int subType = (Packet.byteArrayToShort_Big(frameBytes, 0)) >> 8;

                        frameHeader.length = Packet.byteArrayToInt_Big(frameBytes, 4);
                        frameHeader.timestamp = Packet.byteArrayToInt_Big(frameBytes, 8);
                        frameHeader.encodeType = Packet.byteArrayToInt_Big(frameBytes, 12);
                        TGLog.d(TAG, "timestamp = " + frameHeader.timestamp);
                        if (firstAVFramesTimeStamp == 0) {
                            firstAVFramesTimeStamp = frameHeader.timestamp;
                        }
                        TGLog.d(TAG, "CloudDecodeThread GetCloudFileThread mediaType:" + frameHeader.mediaType +
                                " ,keyFrame:" + frameHeader.keyFrame + " length:" + frameHeader.length +
                                " timestamp:" + frameHeader.timestamp +" ,encodeType:" + frameHeader.encodeType + " subType:" + subType);
                        // Renders the header timestamp as a date path for logging only; nothing
                        // else uses it.
                        TGLog.d(TAG, ("objectKey = " + String.format("%s.data", new SimpleDateFormat("yyyy/MM/dd/HH/mm-ss").format(frameHeader.timestamp))));

                        if (!isPause) {
                            if (frameHeader.length > 0) {
                                // mLen is the whole frame size: a 100-byte payload gives 116, and
                                // the frame is used only if position + 116 stays within the chunk,
                                // so a frame cut off at the chunk end ends parsing.
                                final int mLen = 16 + frameHeader.length;
                                byte[] mData;
                                try {
                                    // The length comes straight from the data, so allocation is
                                    // guarded; a huge value that throws is reported as a file
                                    // error and ends the chunk.
                                    mData = new byte[frameHeader.length];
                                } catch (final Throwable e) {
                                    TGLog.i(TAG, "[run][decode-error] on length = " + frameHeader.length + ", Error: " + e.getMessage());
                                    ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, "", "cloud_video_decode_error", "数据帧头长度错误：" + frameHeader.length);

                                    if (null != listener) {
                                        listener.onCloudDecodeFileError();
                                    }
                                    break loop2;
                                }
                                if (position + mLen <= file_length) {
                                    System.arraycopy(data, position + 16, mData, 0, frameHeader.length);
                                    // encodeType 1 marks a DES-encrypted payload; a decrypt
                                    // failure drops the rest of the chunk without calling
                                    // onCloudDecodeFileError.
                                    if (frameHeader.encodeType == 1) {
                                        try {
                                            mData = mEncyrypter.decrypt(mData);
                                        } catch (Exception e) {
                                            TGLog.e(TAG, "解密失败  %s ", e.toString());
                                            break loop2;
                                        }
                                    }
                                    // A null payload skips delivery, but position still advances
                                    // past the frame.
                                    if (mData != null) {
                                        if (null != listener) {
                                            final AVFrames frame1 = createAVFrames(frameHeader.keyFrame, mData, frameHeader.timestamp, beginTime);
                                            frame1.setPlayback(true);

                                            frame1.setSubType(subType);
                                            // Every frame carries the latest known start time,
                                            // which may come from an earlier chunk.
                                            frame1.starterUtcTimestamp = lastStartUtcTimestamp;

                                            switch (frameHeader.mediaType) {
                                                case MEDIATYPE_VIDEO_H264:
                                                case MEDIATYPE_VIDEO_H265:
                                                case MEDIATYPE_VIDEO_TIMESTAMP:
                                                    if (frameHeader.mediaType == MEDIATYPE_VIDEO_H264) {
                                                        frame1.setMediaCodec(78);
                                                    } else if (frameHeader.mediaType == MEDIATYPE_VIDEO_H265) {
                                                        frame1.setMediaCodec(80);
                                                    } else if (frameHeader.mediaType == MEDIATYPE_VIDEO_TIMESTAMP) {
                                                        frame1.setMediaCodec(0);
                                                        // Timestamp-type frames carry a little-endian int in
                                                        // their first payload bytes that is multiplied by
                                                        // 1000: 1000 becomes 1000000, set on this frame and
                                                        // on all frames after it.
                                                        int localUtcTimestamp = Packet.byteArrayToInt_Little(frame1.getData());
                                                        if (localUtcTimestamp > 0) {
                                                            lastStartUtcTimestamp = (long) localUtcTimestamp * 1000L;
                                                            frame1.starterUtcTimestamp = lastStartUtcTimestamp;
                                                        }
                                                    }

                                                    listener.onCloudDecodeVideoData(frame1);
                                                    break;
                                                case MEDIATYPE_AUDIO_G711A:
                                                    // Only audio frames get the header's flags byte;
                                                    // video frames keep the keyFrame value given to
                                                    // createAVFrames as their flags.
                                                    frame1.setFlags(flags);
                                                    listener.onCloudDecodeAudioData(frame1);

                                                    break;
                                                case 12:
                                                    frame1.setMediaCodec(12);
                                                    listener.onCloudDecodeVideoData(frame1);
                                                    break;
                                                case TCMEDIA_VIDEO_IJPG:
                                                    frame1.setMediaCodec(10);
                                                    listener.onCloudDecodeVideoData(frame1);
                                                    break;
                                                default:
                                                    // Unknown media types are logged and skipped, and
                                                    // position still advances past them.
                                                    TGLog.i(TAG, "[run] Unkown-Media " + frameHeader.mediaType);
                                                    break;
                                            }

                                        }
                                    }
                                    position += mLen;
                                } else {
                                    break loop2;
                                }


                            } else {
                                // A zero or negative length gives no way to step to the next
                                // frame, so the chunk ends with a file error.
                                TGLog.i(TAG, "[run][decode-error] on length = " + frameHeader.length);
                                ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, "", "cloud_video_decode_error", "数据帧头长度错误：" + frameHeader.length);
                                if (null != listener) {
                                    listener.onCloudDecodeFileError();
                                }

                                break loop2;
                            }

                        } else {
                            break loop2;
                        }
                    } else {
                        break loop2;
                    }
                }
                // Called after every chunk, whether it parsed fully or stopped early, unless
                // paused.
                if (!isPause && listener != null) {
                    listener.onCloudDecodeFileStart();
                }
                TGLog.d(TAG, "GetCloudFileThread CloudDecodeThread  end");
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected OnCloudDecodeListener listener;

    public void setDesKey(String desKey) {
        this.desKey = desKey;
    }


    public void setEmptyListener(OnCloudDecodeEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    protected OnCloudDecodeEmptyListener emptyListener;


    public void setListener(OnCloudDecodeListener listener) {
        final WeakReference<OnCloudDecodeListener> weakReference = new WeakReference<OnCloudDecodeListener>(listener);
        this.listener = weakReference.get();
    }


    public void setWifiDevice(boolean isWifiDevice) {

        this.isWifiDevice = isWifiDevice;
    }

    /**
     * Ends the loop only at its next check: a thread blocked in take stays blocked until a chunk
     * arrives or the thread is interrupted.
     */
    public void stop() {
        isPlayThreadRunning = false;
    }

    public long getFirstFramesBeginTime() {
        return 0L;
    }

}
