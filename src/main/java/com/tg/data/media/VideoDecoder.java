/*
 * Paces decoded video frames: addVideo queues frames, and a Runnable on its own HandlerThread
 * takes one frame per tick, hands it to the subclass's videoSync, then reposts itself after a
 * delay derived from timestamp gaps. startVideo launches that loop only once start has run, the
 * decoder is initialised and unpaused, and the queue holds more than frameBufferMin frames (in
 * cache mode, also only after 1000 timestamp units have been queued). Each tick's delay comes from
 * the gap to the next queued frame. It can be capped by a median of recent delays, shortened when
 * the live queue grows, or replaced by an optional AvSyncController. The decode time is then
 * subtracted and the result divided by speed. The loop stops after three empty polls, on pause or
 * stop, and a 3000 ms watchdog clears isVideoStart if ticks stop arriving. Frames given to
 * recordFile are merged when small, passed to onRecordFile and, while recording, written to
 * VideoFileRecorder from the first I-frame on.
 */
package com.tg.data.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import androidx.core.util.Consumer;

import com.brirolin.core.buffering.VideoBufferingConfigure;
import com.brirolin.core.buffering.VideoRenderDelayStatistic;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class VideoDecoder {

    private static final String TAG = "VideoDecoder";
    private static final int VIDEO_TIME_EMPTY_NUM = 10;
    /**
     * Span of frame timestamps that checkCache needs to see queued before it lets playback begin
     * in cache mode.
     */
    private static final int CACHE_DURATION_TIME = 1000;
    public static final int MEDIA_PLAY_TYPE_CLOUD = 1;

    /**
     * 直播
     */
    public static final int MEDIA_PLAY_TYPE_LIVE = 2;
    public static final int MEDIA_PLAY_TYPE_SDCARD = 3;

    /**
     * Tolerance in avSyncTime: a frame more than this far behind the sync time gets no delay at
     * all.
     */
    private static final int MIN_TIMESTAMP_SAMPLE_INTERVAL_MS = 200;

    public String deviceId = "";
    /**
     * Filled by addVideo and drained by the video thread; clear and stop empty it, so the loop
     * must handle a poll that returns null.
     */
    protected LinkedBlockingDeque<AVFrames> videoQueue= new LinkedBlockingDeque<>();
    protected int alignWidth;
    protected int alignHight;
    /**
     * startVideo needs the queue to hold more than this many frames; at 0, one frame is enough.
     */
    protected int frameBufferMin = 0;
    /**
     * Milliseconds to wait before the next tick, before division by speed; each tick recomputes
     * it.
     */
    protected long videoTimedifference = 0;
    /**
     * Final delay of the previous rendered tick; nextFrames compares defaultTs against twice this
     * value for frames flagged syncTimeDetected.
     */
    private long lastvideoTimedifference = 0;
    /**
     * diffTime changes the fast-forward state only while the delay exceeds this value.
     */
    protected int frameControltime = 10;
    /**
     * Sample at index 5 of the last sorted batch of nine live delays; 0 until the first batch
     * fills.
     */
    protected long frameControlMiddTime = 0;
    protected volatile boolean isInit = false;
    protected HandlerThread videoThread;
    protected volatile boolean isStart = false;
    protected volatile boolean isVideoStart = false;
    protected boolean isVideoPause = false;
    protected boolean isFastForward = false;
    protected Handler videoHandler;
    protected OnMediaPlayerResetListener resetListener;
    protected OnMediaPlayListener playListener;
    protected OnMediaFormatChangedListener formatChangedListener;
    protected OnMediaScaleChangedListener onMediaScaleChangedListener;
    protected boolean isOverScaleFrame;

    private long lastVideoTimestampMonitorMoment = 0;
    private long videoIntervalErrorCount = 0;
    private long maxInterval = 0;
    private long mLastTimestampSampleTimeMs;
    /**
     * Render gate: frames are shown only after a frame with flags 1, or while sequence numbers
     * stay consecutive; any gap clears it.
     */
    protected volatile boolean hasKeyFrame = false;
    protected volatile boolean mRecordStarted = false;
    /**
     * Divisor of every scheduled delay, so it must not be 0; 2 halves each wait.
     */
    protected int speed = 1;
    protected int playType = 0;
    protected long recordDuration = 0;
    protected boolean recordIFrame = false;
    protected OnScreencapListener screencapListener;
    /**
     * Timestamp and sequence number of the last rendered frame, used to test whether the next
     * frame directly follows it.
     */
    protected long lastTimestamp = 0;
    protected long lastSortNo = 0;
    /**
     * Candidate delay, 120 until findKeyFrame or nextFrames replace it with a measured gap.
     */
    protected long defaultTs = 120;
    /**
     * A gap between neighbouring frames that is negative or above this value counts as a break in
     * the stream.
     */
    protected int TIMESTAMP_MAX = 300;
    /**
     * Hysteresis for fast forward: on at 5 or more queued frames, off at 3 or fewer, unchanged in
     * between.
     */
    protected int FRAME_FAST_SIZE_MAX = 5;
    protected int FRAME_FAST_SIZE_MIN = 3;
    private List<Long> timeList = new ArrayList<>();
    /**
     * Batch size for the live delay samples that produce frameControlMiddTime.
     */
    private int TIME_COUNT_MAX = 9;
    public Consumer<Long> onTimestampUpdate;
    /**
     * Number of 200 ms retries on an empty queue before playback is reported as stopped.
     */
    private final int VIDEO_EMPTY_MAX = 3;
    private int videoEmptyCount = 0;
    public Consumer<Long> onUtcTimestampUpdate;
    protected int nCodeId = 0;
    /**
     * Last UTC start value reported, so onUtcTimestampUpdate fires only when it changes; clear
     * resets it so the next value is reported again.
     */
    public long lastStarterUtcTimestamp = 0;
    public Consumer<Double> onVideoPlayDelay;
    public Consumer<AVFrames> onRecordFile;
    /**
     * Posts onTimestampUpdate to the main thread, so that consumer never runs on the video thread.
     */
    private final Handler timestampUpdateHandler = new Handler(Looper.getMainLooper());

    // ------------------------------------------------------------------
    // 缓存策略
    // ------------------------------------------------------------------
    /**
     * 标志位，用于执行是否启动缓存策略
     */
    private boolean isUseCache = false;
    /**
     * Timestamp of the first frame queued in cache mode; 0 means caching has not begun. clear and
     * stop reset it.
     */
    private long cacheAudioTimestamp = 0;

    public abstract boolean isIFrame(AVFrames frames);

    public abstract void videoSync(AVFrames frames);

    /**
     * Watchdog: every tick removes EVENT_COUNT_TIMER and sends it again with a 3000 ms delay. It
     * fires only when ticks stop, and clearing isVideoStart then lets startVideo relaunch the
     * loop.
     */
    public class MediaSyncHandler extends Handler {

        public MediaSyncHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_COUNT_TIMER:
                    isVideoStart = false;
                    break;
            }
        }
    }

    /**
     * Synchronized with startVideo, so enqueueing and the start check do not interleave. The frame
     * is queued before the check, so it already counts toward frameBufferMin.
     */
    public synchronized void addVideo(AVFrames frames){

        TGLog.d(getTag(),"addVideo ==== "+frames.getTimes()+ "  "+frames.getSortNo() + " "+frames.getTimestamp()+
                " getFlags: " + frames.getFlags() +", size = " +videoQueue.size());

        videoQueue.offer(frames);
        if (checkCache(frames)) {
            startVideo();
        }
        frameIntervalObserver(frames);
    }

    /**
     * Example in cache mode: the first frame at 5000 is stored and returns false, 5600 returns
     * false, 6000 still returns false because the test is strict, and 6001 returns true.
     */
    private boolean checkCache(AVFrames frames) {
        // 非缓存模式，不需要等待缓存
        if (!isUseCache) {
            return true;
        }

        // 当前设置是 off 时，不需要缓存，直接开始
        if (VideoBufferingConfigure.getOffOnStartThreshold() > 0) {
            return true;
        }

        // 缓存模式
        if (cacheAudioTimestamp == 0) {
            cacheAudioTimestamp = frames.getTimestamp();
        } else if (frames.getTimestamp() - cacheAudioTimestamp > CACHE_DURATION_TIME) {
            // 缓存完成
            return true;
        }

        // 正在缓存，未完成
        return false;
    }

    /**
     * 不退出视频线程的 {@link #stop()}
     */
    public void clear() {
        isVideoPause = false;
        videoQueue.clear();
        lastStarterUtcTimestamp = 0;
        TGLog.d(getTag(), " videoSyncThread  clear");
        if (videoHandler != null) {
            videoHandler.removeCallbacksAndMessages(null);
        }
        if (playListener != null & isVideoStart) {
            playListener.onMediaPlayChanged(false);
        }
        lastVideoFrameTimestamp = 0;
        cacheAudioTimestamp = 0;
        isStart = false;
        lastSortNo = -1;
        isVideoStart = false;
        hasKeyFrame = false;
        isFastForward = false;
        sentToDecoderTime = 0;

        TGLog.i(getTag(), " videoSyncThread  clear");

    }

    /**
     * Examples with TIMESTAMP_MAX 300: -40 and 301 pass the threshold, while 0 and 120 do not.
     */
    public boolean isPassTimestampThreshold(long timestampDiff) {
        return timestampDiff < 0 || timestampDiff > TIMESTAMP_MAX;
    }

    private long lastAudioSyncTimeMs = 0;

    /**
     * Frames with subType 0 move the controller's sync time to their own timestamp and leave the
     * delay alone. Later frames replace it with ts minus sync, clamped to 0..300. With sync 900:
     * ts 1000 gives 100, ts 1500 gives 300, ts 650 gives 0.
     */
    private void avSyncTime(AVFrames frames) {
        if (avSyncController == null) {
            return;
        }
        long aSyncTimeMs = avSyncController.getVideoSyncTimeUs();
        if (frames.getSubType() == 0) {
            avSyncController.setVideoSyncTimeUs(frames.getTimestamp());
            avSyncController.setHasAudioSync(false);
            aSyncTimeMs = 0;
        }
        if (aSyncTimeMs != 0) {
            if (frames.getTimestamp() + MIN_TIMESTAMP_SAMPLE_INTERVAL_MS < aSyncTimeMs) {
                videoTimedifference = 0;
            } else {
                videoTimedifference = Math.min(300, Math.max(0, frames.getTimestamp() - aSyncTimeMs));
            }
        }

        TGLog.d(getTag() + " videoSyncThread  " + videoTimedifference / speed + " size :" + videoQueue.size() + " ts: " + frames.getTimestamp()
                + " getSubType: " + frames.getSubType()
                + " sortNo: " + frames.getSortNo() + " sortNo: " + frames.getTimestamp()
                + " aSyncTimeMs: " + aSyncTimeMs + " " + Thread.currentThread().getName());
    }

    /**
     * Peeks at the next queued frame to measure the gap and judge continuity, then may sleep this
     * thread when consecutive frames are far apart.
     */
    private void nextFrames(AVFrames frames) {
        boolean keyFrame = false;
        long nextTimestamp = 0;
        if (!videoQueue.isEmpty()) {
            AVFrames way = videoQueue.peek();
            if (way != null) {
                nextTimestamp = way.getTimestamp();

                // sortNo 为 0 时按时间戳差值判断是否连续
                if (frames.getSortNo() == 0) {
                    if (isPassTimestampThreshold(nextTimestamp - frames.getTimestamp())) {
                        hasKeyFrame = false;
                        if (playListener != null && isDevice()) {
                            playListener.onMediaPlayFirstTimestamp(way.getTimes());
                        }
                    }
                } else if (frames.getSortNo() != 16777215 && way.getSortNo() != 1) {
                    if (way.getSortNo() - frames.getSortNo() > 1) {
                        hasKeyFrame = false;
                        if (playListener != null && isDevice()) {
                            playListener.onMediaPlayFirstTimestamp(way.getTimes());
                        }
                    } else {
                        keyFrame = true;
                    }
                }
            }

            // In cloud playback the estimate restarts at 300, so an out-of-range gap yields 300
            // instead of the previous tick's value.
            if (this.playType == MEDIA_PLAY_TYPE_CLOUD) {
                defaultTs = TIMESTAMP_MAX;
            }

            // sortNo 连续，或间隔在阈值内且非 SD 卡回放时，使用相邻帧时间差
            long diffMs = nextTimestamp - frames.getTimestamp();
            // && binds tighter than ||, so SD-card playback takes the gap only for consecutive
            // numbered frames. Elsewhere, any gap in 0..300 is used: 100 gives defaultTs 100,
            // while 400 leaves it unchanged.
            if (keyFrame || !isPassTimestampThreshold(diffMs) && playType != MEDIA_PLAY_TYPE_SDCARD) {
                defaultTs = diffMs;
            }

            if (lastvideoTimedifference > 0 && frames.syncTimeDetected) {
                TGLog.d(getTag(), "[nextFrames] diffMs,defaultTs：" + defaultTs);
                // Example: previous delay 100 with defaultTs 250 gives 0, so the next frame is
                // shown at once.
                if (defaultTs > (2 * lastvideoTimedifference)) {
                    defaultTs = 0;
                }
            }
        }

        // For consecutive frames at speed 1, a long gap is turned into a sleep here. Interval 400
        // with 50 ms since the last send gives 350, which exceeds 150, so the thread sleeps 230
        // ms.
        if (frames.getSortNo() - lastSortNo == 1 && speed == 1 && lastTimestamp != 0) {
            long frameInterval = frames.getTimestamp() - lastTimestamp;
            // 需要扣除线程切换等待的时间，简单优化下，计算解码到这里的时间
            long sentTime = System.currentTimeMillis() - sentToDecoderTime;
            long adjustVideoTime = frameInterval - sentTime;
            if (frames.syncTimeDetected) {
                if (frameInterval > (lastAdjustSleepTime * 2)) {
                    // This early return leaves lastAdjustSleepTime unchanged, so the doubling test
                    // keeps comparing against the older value.
                    return;
                }
            }
            lastAdjustSleepTime = adjustVideoTime;

            if (adjustVideoTime > 150) {
                long adjustSleepTime = adjustVideoTime - 120;

                TGLog.d(getTag(), "[nextFrames] adjustVideoTime: " + frameInterval
                    + " adjustSleepTime: " + adjustSleepTime);
                if (adjustSleepTime > 1000) {
                    TGLog.e(getTag(), "[1001003]视频帧间隔较长，" + adjustSleepTime + "s，请检查视频流时间戳，参考值：80-120ms");
                }

                // Sleeps in slices of at most 500 ms, so stop or pause ends the wait within one
                // slice.
                while (adjustSleepTime > 0) {
                    if (!isStart || isVideoPause) {
                        break;
                    }
                    long t = Math.min(adjustSleepTime, 500);
                    SystemClock.sleep(t);
                    adjustSleepTime -= t;
                }
            }
        }
    }

    /**
     * 帧校准时间
     */
    public void diffTime(){
        if(videoQueue.size() != 0 && playType != MEDIA_PLAY_TYPE_CLOUD){
            if(videoQueue.size() >= 2 && videoTimedifference > frameControltime){
                if(videoQueue.size() >= FRAME_FAST_SIZE_MAX && playType == MEDIA_PLAY_TYPE_LIVE){
                    isFastForward = true;
                }else if(videoQueue.size() <= FRAME_FAST_SIZE_MIN){
                    isFastForward = false;
                }
            }
        }

        if (playType == MEDIA_PLAY_TYPE_LIVE) {
            timeList.add(videoTimedifference);
            if (timeList.size() == TIME_COUNT_MAX) {
                Collections.sort(timeList);
                frameControlMiddTime = timeList.get(5);
                timeList.clear();
            }

            if (frameControlMiddTime != 0 && videoTimedifference > 1.5 * frameControlMiddTime) {
                videoTimedifference = frameControlMiddTime;
            }
        }
    }

    public int getVideoBufferSize(){
        return videoQueue.size();
    }

    /**
     * Odd values drop by one: 721 becomes 720, and -3 becomes -4.
     */
    public int toEvenNumber(int h) {
        if (h % 2 != 0) {
            h -= 1;
        }
        return h;
    }

    /**
     * Only the codec id is kept, for recorderInit, and recorder scaling is switched off.
     */
    public synchronized void initMediaSync(TextureView textureView, int codeId) {
        this.nCodeId = codeId;
        VideoFileRecorder.getInstance().setScaleVideo(false);
    }

    public synchronized void initMediaSync(Surface surface,int dispWidth,int dispHight, int codeId) {
        this.nCodeId = codeId;
        VideoFileRecorder.getInstance().setScaleVideo(false);
    }

    /**
     * Each call creates a new thread with a time-based name; ticks and the watchdog run on its
     * looper.
     */
    public void initThread(){
        videoThread = new HandlerThread("media_sync_video_thread"+SystemClock.currentThreadTimeMillis());
        videoThread.start();
        videoHandler = new MediaSyncHandler(videoThread.getLooper());
        TGLog.d(getTag()," videoSyncThread  initThread videoHandler:"+videoHandler+" videoThread:"+videoThread.getName());
    }

    /**
     * Only arms playback; the loop begins at the next startVideo call that meets every condition.
     */
    public void start(){
        isStart = true;
        isVideoStart = false;
        isFastForward = false;

        TGLog.i(getTag(), " videoSyncThread  start");
    }

    /**
     * isVideoStart keeps a second call from posting a parallel loop. The first frame sets
     * hasKeyFrame when its number directly follows lastSortNo. If the deque empties meanwhile,
     * getFirst throws, frames stays null and no start time is reported.
     */
    public synchronized void startVideo() {
        if (!isStart || !isInit || isVideoPause || isVideoStart) {
            return;
        }

        TGLog.d(getTag() + " videoSyncThread start " + videoQueue.size());
        if (videoQueue.size() > frameBufferMin) {
            if (playListener != null && videoQueue != null && !videoQueue.isEmpty()) {
                AVFrames frames = null;
                try {
                    frames = videoQueue.getFirst();
                    if (frames.getSortNo() > 0) {
                        hasKeyFrame = (frames.getSortNo() - lastSortNo) == 1;
                        TGLog.d(getTag(), "[startVideo] " + hasKeyFrame);
                    }
                } catch (Throwable ex) {
                }

                if (frames != null) {
                    playListener.onMediaPlayFirstTimestamp(frames.getTimes());
                }
            }

            if (videoHandler != null && videoThread != null && videoThread.isAlive()) {
                TGLog.d(getTag(), " videoSyncThread  startVideo isVideoStart");
                isVideoStart = true;
                // Drops any pending tick or watchdog before posting, so exactly one chain of ticks
                // runs.
                videoHandler.removeCallbacksAndMessages(null);
                videoHandler.post(videoSyncThread);
            } else {
                // Without a live thread, isVideoStart stays false, and a later startVideo call
                // posts the loop on the new thread.
                initThread();
            }

            if (playListener != null) {
                playListener.onMediaPlayChanged(true);
            }
        }
    }

    private int videoTimeEmptyCount = 0;
    /**
     * Wall time when the last rendered frame finished; nextFrames subtracts the time elapsed since
     * then from the frame interval.
     */
    private long sentToDecoderTime = 0;
    private long lastAdjustSleepTime = 0;

    /**
     * While true, the loop waits here before taking the next frame.
     */
    public volatile boolean paused = false;
    /**
     * Each run handles at most one frame and then schedules itself again; locking on the Runnable
     * keeps runs from overlapping.
     */
    protected Runnable videoSyncThread = new Runnable() {
        @Override
        public void run() {
            synchronized (this) {

                if (!isStart || isVideoPause) {
                    onMediaPlayStop();
                    return;
                }

                // Disarms the watchdog for this tick; it is armed again after the next tick is
                // scheduled.
                if (videoHandler != null)
                    videoHandler.removeMessages(EVENT_COUNT_TIMER);
                if (isVideoStart && !videoQueue.isEmpty()) {
                    while (paused) {
                        // 暂停期间等待
                    }
                    AVFrames frames = videoQueue.poll();

                    if (onTimestampUpdate != null && frames != null) {
                        // Captures the frame and re-reads the consumer on the main thread, so a
                        // consumer set to null in between gets nothing.
                        timestampUpdateHandler.post(() -> {
                            Consumer<Long> timestampConsumer = onTimestampUpdate;
                            if (timestampConsumer != null) {
                                timestampConsumer.accept(frames.getTimestamp());
                            }
                        });
                    }
                    if (frames != null) {
                        TGLog.d(getTag(), "[videoSyncThread-run] === " + frames.getTimes() + ", " + frames.isUpdatedIfNoKeyFrame() + "," + frames.getMediaCodec());
                        // Codec 0 marks control frames. Null data with flags 1 sets the over-scale
                        // flag; otherwise the cloud position is reported, decoded from the data as
                        // a little-endian int when flagged, and the next tick comes without delay.
                        if (frames.getMediaCodec() == 0) {
                            if (frames.getData() == null && frames.getFlags() == 1) {
                                TGLog.d(getTag(), "[run] analogZoom Index isOverScaleFrame");
                                isOverScaleFrame = true;
                            } else if (frames.getData() != null) {
                                videoTimedifference = 0;
                                TGLog.d(getTag(), "[run] videoTimedifference = 0");
                                if (playListener != null) {
                                    if (frames.isCloudPlayUpdateFromCloudData()) {
                                        int times = Packet.byteArrayToInt_Little(frames.getData());
                                        playListener.onMediaCloudPlayUpdated(times);
                                    } else {
                                        playListener.onMediaCloudPlayUpdated(frames.getTimes());
                                    }
                                }
                            }
                        } else {
                            // Taken before key-frame checks and rendering, so their cost is
                            // subtracted from this tick's delay.
                            long startCodecMS = System.currentTimeMillis();
                            findKeyFrame(frames);
                            if (hasKeyFrame) {
                                if (onUtcTimestampUpdate != null && frames.starterUtcTimestamp > 0) {
                                    if (lastStarterUtcTimestamp != frames.starterUtcTimestamp) {
                                        onUtcTimestampUpdate.accept(frames.starterUtcTimestamp);
                                        lastStarterUtcTimestamp = frames.starterUtcTimestamp;
                                        TGLog.i(getTag(), "onUtcTimestampUpdate: " + frames.starterUtcTimestamp);
                                    }
                                }
                                videoEmptyCount = 0;
                                // Order matters: nextFrames sets defaultTs, diffTime adjusts it,
                                // videoSync renders, avSyncTime may replace it, then fast forward
                                // and lost time shrink it.
                                nextFrames(frames);
                                videoTimedifference = defaultTs;
                                TGLog.d(getTag(), "videoTimedifference == defaultTs:" + defaultTs);
                                diffTime();
                                VideoRenderDelayStatistic.setLastRenderedFrameTimestamp(frames.getTimestamp());
                                if (onVideoPlayDelay != null) {
                                    double videoPlayDelay = VideoRenderDelayStatistic.calculate();
                                    onVideoPlayDelay.accept(videoPlayDelay);
                                }
                                videoSync(frames);

                                avSyncTime(frames);

                                if (playListener != null) {
                                    playListener.onMediaPlayUpdated(frames.getTimes());
                                }
                                if (isStart) {
                                    long systemMs = System.currentTimeMillis();
                                    long timeLost = systemMs - startCodecMS;
                                    if (isFastForward) {
                                        // Example: delay 100 with 9 queued frames and
                                        // FRAME_FAST_SIZE_MIN 3 gives 100 / 3 = 33.
                                        videoTimedifference = getFastForwardTime(videoTimedifference);
                                    }

                                    // Example: delay 100 with 30 ms spent rendering gives 70; a
                                    // negative result is clamped to 0 below.
                                    videoTimedifference -= timeLost;
                                    if (TGLog.isDebug()) {
                                        TGLog.d(getTag(), "videoTimedifference: " + videoTimedifference + " timeLost: " + timeLost + " endCodecMS: " + systemMs + " systemMs: " + startCodecMS);
                                    }
                                    if (videoTimedifference < 0) {
                                        videoTimedifference = 0;
                                    }
                                    lastvideoTimedifference = videoTimedifference;

                                    TGLog.d(getTag(), " Resolution videoSyncThread  isVideoStart: "
                                            + isVideoStart + " isFastForward: " + isFastForward
                                            + " videoTimedifference:" + videoTimedifference + " speed:" + speed
                                            + " video: " + videoTimedifference / speed
                                            + " size :" + videoQueue.size() + " ts: " + frames.getTimestamp()

                                            + " " + playType + " sortNo: " + frames.getSortNo() + " speed:" + speed + " Flag:" + frames.getFlags() + " nCodecId:" + frames.getMediaCodec() + " recvSize:" + ((frames.getData() != null) ? frames.getData().length : 0) + " subType:" + frames.getSubType()
                                            + " " + Thread.currentThread().getName());

                                }
                                lastSortNo = frames.getSortNo();
                                lastTimestamp = frames.getTimestamp();
                                sentToDecoderTime = System.currentTimeMillis();
                            } else {
                                // Without a key frame, frames are skipped with no delay, so the
                                // loop runs through the queue until one arrives.
                                videoTimedifference = 0;
                                if (frames.isUpdatedIfNoKeyFrame()) {
                                    if (playListener != null) {
                                        playListener.onMediaPlayUpdated(frames.getTimes());
                                    }
                                }
                            }
                        }
                    } else {
                        TGLog.d(getTag(), "avFrames is null");
                        // Reached when the queue emptied between the check and the poll; the loop
                        // retries after 80 ms.
                        videoTimedifference = 80;
                    }

                    if (videoHandler != null && isStart) {
                        TGLog.d(getTag(), "Resolution videoSyncThread  videoTimedifference " + videoTimedifference / speed);
                        if (videoTimedifference > 119 || videoTimedifference < 40) {
                            TGLog.d(getTag(), "videoSyncThread videoTimedifference 大于119或小于40 videoTimedifference:" + videoTimedifference);
                        }
                        // Example: delay 100 at speed 2 schedules the next tick after 50 ms.
                        videoHandler.postDelayed(videoSyncThread, videoTimedifference / speed);
                        videoHandler.sendEmptyMessageDelayed(EVENT_COUNT_TIMER, 3000);
                    }
                } else {
                    TGLog.i(getTag(), " videoSyncThread videoQueue size:" + (videoQueue.isEmpty() ? " empty" : videoQueue.size()) + " " + Thread.currentThread().getName());
                    ConsoleEvents.enqueue(ConsoleEvents.Level.DEBUG, "", "video-render-queue-empty", "");
                    videoSyncEmpty();
                }
            }
        }
    };
    private AvSyncController avSyncController;
    protected static final int EVENT_COUNT_TIMER = 0;

    /**
     * Example: three empty ticks retry at 200 ms each, and a fourth ends playback. A tick that
     * renders a key frame resets the count.
     */
    private void videoSyncEmpty() {
        if (videoEmptyCount < VIDEO_EMPTY_MAX) {
            if ((videoHandler != null && isStart)) {
                videoEmptyCount++;
                videoHandler.postDelayed(videoSyncThread, 200);
            }
        } else {
            onMediaPlayStop();
        }
    }

    /**
     * Leaves the queue and isStart alone, so the next qualifying addVideo can restart the loop.
     */
    private void onMediaPlayStop() {
        TGLog.i(getTag(), "onMediaPlayStop isVideoPause = " + isVideoPause);
        if (playListener != null && isVideoStart) {
            playListener.onMediaPlayChanged(false);
        }
        isVideoStart = false;
        isFastForward = false;
        hasKeyFrame = false;
        videoTimeEmptyCount = 0;
        videoEmptyCount = 0;
    }

    /**
     * Quits the thread after pending messages are removed; a later startVideo finds it dead and
     * creates a new one.
     */
    public void stop(){
        isVideoStart = false;
        mRecordStarted = false;
        isStart = false;
        isFastForward = false;
        videoQueue.clear();
        videoTimeEmptyCount = 0;
        cacheAudioTimestamp = 0;

        TGLog.d(getTag(), " videoSyncThread  stop");

        if (videoHandler != null) {
            videoHandler.removeCallbacksAndMessages(null);
        }
        if(videoThread != null)
        videoThread.quitSafely();
    }

    /**
     * The loop notices the flag at its next tick and stops there; resume retries startVideo
     * straight away.
     */
    public void pause(){
        isVideoPause = true;
    }

    public void resume(){
        isVideoPause = false;
        startVideo();
    }

    public boolean isVideoPause(){
        return isVideoPause;
    }

    private long lastVideoFrameTimestamp = 0;
    private long lastVideoFrameNo = 0;
    /**
     * 视频时间戳异常监控
     */
    private void frameIntervalObserver(AVFrames frames) {
        if (lastVideoTimestampMonitorMoment == 0) {
            lastVideoTimestampMonitorMoment = System.currentTimeMillis();
        }
        if (lastVideoFrameTimestamp != 0) {
            long diff = frames.getTimestamp() - lastVideoFrameTimestamp;
            if (diff > 200) {
                if (diff > maxInterval) {
                    maxInterval = diff;
                }

                videoIntervalErrorCount++;
                if (System.currentTimeMillis() - lastVideoTimestampMonitorMoment > 3000) {
                    long now = System.currentTimeMillis();
                    // Whole seconds since the last report, by integer division.
                    String interval = lastVideoTimestampMonitorMoment > 0 ? ((now - lastVideoTimestampMonitorMoment) / 1000) + " 秒内" : "";
                    String error = interval + "出现 " + videoIntervalErrorCount + " 次视频帧相邻间隔太大（阈值=200毫秒），最大差值为 " + maxInterval + " 毫秒。";
                    if (videoIntervalErrorCount > 5) {
                        // 视频播放会有卡顿
                        error += "注意！若频繁发生，会导致播放卡顿。";
                    }
                    Statistics.INSTANCE.create("client_media_monitor", "视频时间异常")
                            .deviceId(deviceId)
                            .ext(error)
                            .enqueue();
                    lastVideoTimestampMonitorMoment = System.currentTimeMillis();
                    videoIntervalErrorCount = 0;
                    maxInterval = 0;
                }
            }
        }
        lastVideoFrameTimestamp = frames.getTimestamp();
        lastVideoFrameNo = frames.getSortNo();
    }

    /**
     * Frames under 200 bytes are held once an I-frame starts the list. The next frame over 200
     * bytes is merged into that frame with the first held frame's timestamp and flags. For
     * example, 30 + 20 + 5000 bytes become one 5050-byte frame. A frame of exactly 200 bytes
     * passes through unmerged.
     */
    private AVFrames recordIFrameBuild(AVFrames mediaFrames){
        long mediaFramesSize = mediaFrames.getData().length;
        if(videoIFrames.isEmpty() && isIFrame(mediaFrames) && mediaFramesSize < 200){
            videoIFrames.add(mediaFrames);
            return null;
        }else if (!videoIFrames.isEmpty() && mediaFramesSize < 200){
            videoIFrames.add(mediaFrames);
            return null;
        }else if (!videoIFrames.isEmpty() && mediaFramesSize > 200) {
            byte[] listBytes = new byte[0];
            videoIFrames.add(mediaFrames);
            for (AVFrames avFrames : videoIFrames) {
                // Grows a new buffer for every held frame, appending each payload in order.
                final ByteBuffer byteBuffer = ByteBuffer.allocate(listBytes.length + avFrames.getData().length);
                if (listBytes.length > 0) {
                    byteBuffer.put(listBytes);
                } else {
                    mediaFrames.setTimestamp(avFrames.getTimestamp());
                    mediaFrames.setFlags(avFrames.getFlags());
                }
                byteBuffer.put(avFrames.getData());
                listBytes = byteBuffer.array();
            }
            mediaFrames.setData(listBytes);
            videoIFrames.clear();
            return mediaFrames;
        }else{

            return mediaFrames;
        }
    }

    /**
     * 录像开始
     */
    public void recordStart(){
        recorderInit();
    }

    /**
     * 录像结束
     */
    public void recordEnd(Context context){
        // Passes the accumulated duration; recordIFrame is reset by recorderInit instead, before
        // the next recording.
        boolean resultSuccess = VideoFileRecorder.getInstance().end(recordDuration,true);
        mRecordStarted = false;
        recordDuration = 0;
        if(screencapListener != null){
            screencapListener.recordEnd(resultSuccess);
        }
    }

    private List<AVFrames> videoIFrames= new ArrayList<>();
    private long lastRecordTimestamp = 0;

    /**
     * 录像文件写入
     */
    public void recordFile(AVFrames avFrames){
        // 处理数据
        avFrames = recordIFrameBuild(avFrames);
        if (avFrames == null) {
            return;
        }

        // 将数据返回去
        Consumer<AVFrames> consumer = onRecordFile;
        if (consumer != null) {
            consumer.accept(avFrames);
        }

        if (mRecordStarted) {
            // Writing to the file starts only at the first I-frame after recording begins.
            // Recorded duration grows by each frame's gap from the last recorded frame.
            if (!recordIFrame && isIFrame(avFrames)) {
                recordIFrame = true;
                VideoFileRecorder.getInstance().start();
            }
            if (recordIFrame) {
                VideoFileRecorder.getInstance().writeVideo(avFrames);
                if (lastRecordTimestamp != 0) {
                    // Example: frames at 1000, 1100 and 1250 give durations of 0, 100 and 250.
                    recordDuration += avFrames.getTimestamp() - lastRecordTimestamp;
                }
                lastRecordTimestamp = avFrames.getTimestamp();
                if (screencapListener != null) {
                    screencapListener.recordingUpdate(recordDuration);
                }
            }
        }
    }

    /**
     * Ignored while already recording or paused; the recorder's init result decides whether
     * recording has started.
     */
    public void recorderInit(){
        TGLog.i(getTag(), "[recordStart] VideoFileRecorder mRecordStarted:" + mRecordStarted +" isVideoPause:" + isVideoPause);
        if(!mRecordStarted && !isVideoPause){
            mRecordStarted = VideoFileRecorder.getInstance().init(nCodeId);
            recordDuration = 0;
            recordIFrame = false;
            lastRecordTimestamp = 0;
            if(screencapListener != null){
                screencapListener.recordStart(mRecordStarted);
            }
        }
    }

    /**
     * Flags 1 marks a key frame. A numbered frame that follows lastSortNo keeps the state and sets
     * defaultTs to its gap, for example 5100 - 5000 = 100. A numbering gap clears it, and
     * unnumbered frames leave it as it is.
     */
    private void findKeyFrame(AVFrames frames){
        if(frames.getFlags() == 1){
            hasKeyFrame= true;
        }else{
            if (frames.getSortNo() > 0) {
                TGLog.i(getTag(), "avFramesSortNo " + frames.getSortNo()+" lastSortNo:"+lastSortNo +" hasKeyFrame:"+hasKeyFrame);
                if (frames.getSortNo() - lastSortNo == 1) {
                    defaultTs = frames.getTimestamp() - lastTimestamp;
                    if (defaultTs <= 0) {
                        TGLog.e(getTag(), "[1001002]视频帧时间戳出现异常，请检查视频流时间戳，参考值：80-120ms");
                    } else if (defaultTs > 1000) {
                        TGLog.e(getTag(), "[1001003]视频帧间隔较长，" + (defaultTs) + "s，请检查视频流时间戳，参考值：80-120ms");
                    }
                } else {
                    hasKeyFrame = false;
                }
            }
        }
    }

    public int getAlignWidth(){
        return alignWidth;
    }
    public int getAlignHight(){
        return alignHight;
    }

    public int getVideoWidth(){
        return 0;
    }

    public int getVideoHeight(){
        return 0;
    }

    public void setFrameBufferMin(int bufferMin) {
    }

    public void setResetListener(OnMediaPlayerResetListener resetListener){
        this.resetListener = resetListener;
    }

    public void setPlayListener(OnMediaPlayListener playListener){
        this.playListener = playListener;
    }

    public void setFormatChangedListener(OnMediaFormatChangedListener formatChangedListener){
        this.formatChangedListener = formatChangedListener;
    }

    public void setOnMediaScaleChangedListener(OnMediaScaleChangedListener onMediaScaleChangedListener){
        this.onMediaScaleChangedListener = onMediaScaleChangedListener;
    }

    /**
     * Must be non-zero, because every scheduled delay is divided by it.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
        TGLog.i(getTag(), "[setPlayType] playType: " + playType);
    }

    /**
     * 设置是否启用缓存策略
     */
    public void setUseCache(boolean useCache) {
        TGLog.i(getTag(), "[setUseCache] " + useCache);
        isUseCache = useCache;
    }

    public void setOnScreencapListener(OnScreencapListener onScreencapListener){
        this.screencapListener = onScreencapListener;
    }

    /**
     * True for live and SD-card playback only; these are the cases where a stream break reports a
     * new start time.
     */
    private boolean isDevice(){
        boolean result = false;
        if(playType == MEDIA_PLAY_TYPE_LIVE || playType == MEDIA_PLAY_TYPE_SDCARD){
            result = true;
        }else{
            result = false;
        }
        return result;
    }

    public void setDispWidth(int DispWidth) {

    }

    public void setDispHeight(int DispHeight) {

    }

    /**
     * Divides the delay by queue size / FRAME_FAST_SIZE_MIN. Nine queued frames divide by 3, while
     * fewer than three queued frames give 0.
     */
    public long getFastForwardTime(
            long videoTimedifference
    ) {
        long time = 0;
        int size = (videoQueue.size() / FRAME_FAST_SIZE_MIN);
        if (size != 0) {
            time = videoTimedifference / size;
        }
        return time;
    }

    public String getTag() {
        return "VideoDecoder";
    }


    public void setAvSyncController(AvSyncController avSyncController) {
        this.avSyncController = avSyncController;
    }
}
