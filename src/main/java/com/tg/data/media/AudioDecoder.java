/*
 * Takes in audio frames, checks their timing, and plays them back in step with video. addAudio
 * logs interval problems and sends AAC frames through a lazily built AacDecoder, whose output
 * joins audioQueue; G711 frames go to audioQueue directly. A Runnable posted to a HandlerThread
 * drains the queue once enough is buffered, sleeps or drops frames against videoSyncPts, decodes
 * to PCM, and may run noise suppression and AGC. The PCM then goes to the play strategy and to
 * recorders. start() must come first: it builds the real strategy and the thread, and the first
 * frame after that only triggers initAudioTrack.
 */
package com.tg.data.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.core.util.Consumer;

import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant;
import com.tg.appcommon.android.TGLog;
import com.tg.audio.MobileAEC;
import com.tg.data.http.entity.AVFrames;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class AudioDecoder {
    private static final String TAG = "AudioDecoder";

    private boolean supportTalkBack;

    /**
     * Called with true each time a frame is dropped for trailing the video by more than 100 ms.
     */
    public Consumer<Boolean> onAudioDataDropped;

    /**
     * With the cache enabled, playback may only begin once the head frame's timestamp is more than
     * this many units past the first one recorded.
     */
    private static final int CACHE_AUDIO_TIME = 1000 ;
    public static final int BUFFER_DURATION_MS = 150 ;

    /**
     * Shared between producers and the audio thread: addAudio and the AAC decoder callback add
     * frames, and the audio loop removes them with a blocking take().
     */
    private final LinkedBlockingDeque<AVFrames> audioQueue = new LinkedBlockingDeque<>();

    private boolean isStart = false;

    /**
     * Set by setSpeed for any speed other than 1; while set, addAudio discards every incoming
     * frame.
     */
    private boolean isSpeed = false;

    /**
     * Zero means no video position is known yet, and with assistant sync on the audio loop waits
     * until it becomes non-zero.
     */
    private long videoSyncPts = 0;
    /**
     * Set by pause() and cleared by resume(); the audio loop exits as soon as it reads true.
     */
    private boolean isVideoPause = false;
    private boolean isReset = false;
    private ArrayList<Long> timeList = new ArrayList<>();
    private int TIME_COUNT_MAX = 9;
    private long frameControlMiddTime = 20;
    /**
     * Set by audioClear and reset by the next addAudio; while set, decoded AAC output is thrown
     * away instead of queued.
     */
    private boolean isAudioClear = false;

    /**
     * Only speed 1 decodes and plays frames; other speeds still take frames from the queue and
     * divide the pacing sleep.
     */
    private int playSpeed = 1;
    private boolean audioPlayInCommunicationMode = false;
    /**
     * No shown code assigns this, so it stays true and AGC runs only when MediaDecoderConfig
     * enables it.
     */
    private boolean audioAgcDisable = true;

    private long lastAdjustAudioTimestamp = 0;

    /**
     * Holds the previous audio frame's timestamp for frameIntervalObserver; 0 means there is no
     * previous frame and the interval check is skipped.
     */
    private long lastVideoFrameTimestamp = 0;
    private long lastVideoFrameNo = 0;

    private long audioDecodeTime = 0;
    /**
     * Latches true once the buffer check passes, so later loop passes skip the check; reset when
     * the loop exits, which forces rebuffering on the next run.
     */
    private boolean playWhenReady = false;

    public Consumer<AVFrames> onRecordFile;

    private boolean isUseCache = false;
    private long cacheAudioTimestamp = 0;

    private AacDecoder aacDecoder;

    /**
     * Starts as a mock strategy; start() replaces it with AudioRealPlayStrategy only when
     * enableAudio is true.
     */
    private AudioPlayStrategy playStrategy = new AudioMockPlayStrategy();
    private int sampleRate;

    /**
     * Created in initAudioTrack only for an 8 kHz or 16 kHz sample rate that the config marks as
     * supported; otherwise PCM is played unprocessed.
     */
    private MobileAEC mobileAEC;

    private boolean enableAudio = true;

    private boolean isMuteOn = false;

    /**
     * Volatile because it is written from other threads while the audio loop spins on it.
     */
    public volatile boolean paused = false;

    /**
     * removeCallbacksAndMessages only drops queued posts; a loop already running stops by seeing
     * isVideoPause at its next check.
     */
    public void pause() {
        TGLog.i(TAG, "[pause] ");
        isVideoPause = true;
        if (audioHandler != null) {
            audioHandler.removeCallbacksAndMessages(null);
        }
        if (playStrategy != null) {
            playStrategy.clear();
        }
    }

    /**
     * Removing before posting leaves at most one queued copy of the loop, and the handler thread
     * runs posts one after another.
     */
    public void resume() {
        TGLog.i(TAG, "[resume] ");
        isVideoPause = false;
        if (audioHandler != null) {
            audioHandler.removeCallbacksAndMessages(null);
            audioHandler.post(audioSyncThread);
            TGLog.d(TAG, "[audioSyncThread] 被resume Thread=[" + Thread.currentThread().getId() + "]");
        }
    }

    public void setMuteOn(boolean isMuteOn) {
        TGLog.i(TAG, "[" + getAddress() + "][setMuteOn] " + isMuteOn);
        // Kept so that initAudioTrack can apply it again after the strategy is re-initialised.
        this.isMuteOn = isMuteOn;
        if (playStrategy != null) {
            playStrategy.mute(isMuteOn);
        }
    }

    /**
     * Order matters: the sample rate comes from every frame and is passed on before the ready
     * check. While the strategy is not ready, the frame only triggers initAudioTrack and is then
     * dropped.
     */
    public void addAudio(AVFrames avFrame) {
        if (isSpeed || avFrame == null) {
            return;
        }
        isAudioClear = false;
        sampleRate = avFrame.getAudioSample();
        if(playStrategy != null){
            playStrategy.initBySample(sampleRate);
        }
        frameIntervalObserver(avFrame);
        if (playStrategy != null && (!playStrategy.isAudioReady())) {
            initAudioTrack();
            return;
        }
        if (avFrame.isAudioAac()) {
            addAccAudio(avFrame);
        } else {
            audioQueue.add(avFrame);
        }
    }

    /**
     * Decoding is asynchronous: the listener set here receives decoded frames and adds them to the
     * queue. The frame passed in is not queued itself.
     */
    private void addAccAudio(AVFrames avFrame) {
        TGLog.i(TAG, "[addAccAudio] ");
        if (aacDecoder == null) {
            aacDecoder = new AacDecoder();
            aacDecoder.setOnAacDecoderListener(aVFrames -> {
                TGLog.i(TAG, "[addAccAudio] aacDecoder"+ isAudioClear);
                if (isAudioClear) {
                    return;
                }
                audioQueue.add(aVFrames);
            });
        }
        // Also restarts a decoder that stop() shut down earlier.
        if (aacDecoder != null && !aacDecoder.isDecoderReady()) {
            aacDecoder.start();
        }
        if(avFrame == null)return;
        if (avFrame.getData() != null) {
            aacDecoder.decode(avFrame);
        }
    }

    /**
     * For example, a previous timestamp of 1000 and a current one of 1250 give an interval of 250,
     * which is over 200 and is reported as too large. 1000 followed by 1000 gives 0 and is
     * reported as identical.
     */
    private void frameIntervalObserver(AVFrames avFrame) {
        if (lastVideoFrameTimestamp != 0) {
            long interval = avFrame.getTimestamp() - lastVideoFrameTimestamp;
            if (interval > 200 || interval <= 0) {
                String reason;
                if (interval > 200) {
                    TGLog.d(TAG, "[1002001]音频帧间隔毫秒（相差过大）");
                    reason = "毫秒（相差过大）";
                } else if (interval < 0) {
                    TGLog.d(TAG, "[1002002]音频帧时间戳毫秒（后比前小）");
                    reason = "毫秒（后比前小）";
                } else if (interval == 0) {
                    TGLog.d(TAG, "[1002002]音频帧时间戳毫秒（相同）");
                    reason = "毫秒（相同）";
                } else {
                    reason = "";
                }
                String message = " 差值=" + interval + reason + ",前帧序号:" + lastVideoFrameNo
                        + ",当前序号:" + avFrame.getSortNo();
                TGLog.i(TAG, "[audio-frame-interval-observer][error] " + message);
                ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, "", "audio-frame-interval-error", message);
            }
        }
        if (avFrame.getTimestamp() == 0) {
            TGLog.e(TAG, "[1002003]音频帧时间戳为0");
            ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, "", "audio-frame-interval-error",
                    "音频帧时间戳为0");
        }
        // Only flag values 10 and 2 are accepted; any other value is reported as a format error,
        // but the frame is still processed.
        if (avFrame.getFlags() != 10 && avFrame.getFlags() != 2) {
            TGLog.e(TAG, "[1002004]音频帧格式错误");
            ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, "", "audio-frame-interval-error",
                    "音频帧格式错误");
        }
        // Stored even after a reported error, so each frame is compared only with the one just
        // before it.
        lastVideoFrameTimestamp = avFrame.getTimestamp();
        lastVideoFrameNo = avFrame.getSortNo();
    }


    /**
     * Gates the start of playback. It needs a non-empty queue of at least minSize frames and, with
     * the cache on, the timestamp span. After that it latches playWhenReady.
     */
    private boolean isCacheChecked(){
        if(playWhenReady){
            return true;
        }

        int size = audioQueue.size();
        if (size == 0) {
            return false;
        }

        AVFrames avFrames = audioQueue.peek();
        if(avFrames ==null){
            return false;
        }
        // Integer division of the buffer length for this sample rate by the head frame's byte
        // size; for example, 2400 bytes over 320-byte frames gives 7 frames.
        int minSize = AVPlayerUtils.bufferDurationLength(sampleRate) / avFrames.getData().length;

        boolean flag = true;
        if (isUseCache) {
            // The first call only records the head timestamp and returns false; later calls
            // compare the current head against it.
            if(cacheAudioTimestamp == 0){
                flag = false;
                cacheAudioTimestamp = avFrames.getTimestamp();
            }else{
                flag = (avFrames.getTimestamp() - cacheAudioTimestamp) > CACHE_AUDIO_TIME;
            }
        }
        if (audioQueue.size() < minSize || !flag) {
            return false;
        }

        playWhenReady = true;

        return true;
    }

    /**
     * The playback loop, run on the HandlerThread's looper. When the buffer or the video position
     * is not ready, it retries at once with no sleep. It runs until stop() or pause() clears
     * isStart or sets isVideoPause, or until take() is interrupted.
     */
    private final Runnable audioSyncThread = () -> {
        TGLog.d(TAG, "[audioSyncThread] start. Thread=[" + Thread.currentThread().getId() + "]");
        // Locals, so every re-post of the loop (resume, clear) begins pacing afresh.
        long lastTimestamp = 0, prevFrameTimestamp = 0;
        while (isStart && !isVideoPause) {
            try {

                // 等待音频缓冲就绪；辅助同步时还需等待视频pts
                if(!isCacheChecked()) {
                    continue;
                }
                if (ENABLE_MEDIA_SYNC_BY_ASSISTANT && videoSyncPts == 0) {
                    continue;
                }

                // Busy-waits, logging on each pass, until another thread clears paused.
                while(paused) {
                    TGLog.d(TAG, "[audioSyncThread] paused Thread=[" + Thread.currentThread().getId() + "]");
                }

                long enterTime = System.currentTimeMillis();
                // Leaves the frame at the head of the queue, so the same frame is checked again on
                // the next pass.
                if (ENABLE_MEDIA_SYNC_BY_ASSISTANT && shouldWaitForVideo()) continue;
                // Blocks when the queue is empty after playWhenReady has latched; stop()
                // interrupts the thread to release it.
                AVFrames avFrame = audioQueue.take();
                long ts = avFrame.getTimestamp();
                if (ENABLE_MEDIA_SYNC_BY_ASSISTANT) {
                    if(prevFrameTimestamp!=0){
                        int o = (int) (avFrame.getTimestamp() - prevFrameTimestamp);
                    }
                    prevFrameTimestamp = avFrame.getTimestamp();
                }
                if (avFrame != null) {
                    long ts_diff = 0;
                    // The first frame of a run has no predecessor, so its gap counts as 0.
                    if (lastTimestamp != 0) {
                        ts_diff = ts - lastTimestamp;
                    }
                    // 如果打开了音画同步，丢弃不符合pts的数据帧
                    if(ENABLE_MEDIA_SYNC && (videoSyncPts != 0)) {
                        // Uses getTimes(), not getTimestamp(), against the video position; a
                        // positive difference means the audio is ahead.
                        long timeDiffUs = avFrame.getTimes() - videoSyncPts;

                        if (ENABLE_MEDIA_SYNC_BY_ASSISTANT) {
                            // 如果持有的音频帧的pts已经超出视频的pts很多了，则进入休眠，提前120ms结束休眠。
                            if (timeDiffUs > 100) {
                                // Wakes 120 early. For example, a difference of 300 gives a 180
                                // sleep, taken in slices of at most 500 so that stop or pause ends
                                // it quickly. After waking, the frame still goes on to play.
                                long sleepMs = timeDiffUs - 120;
                                TGLog.d(TAG, "[audioSyncThread] SLEEP-Frame at " + avFrame.getTimes() + " , sleep = " + sleepMs + ", videoSyncPts= " + videoSyncPts + " Thread=[" + Thread.currentThread().getId() + "]");
                                while (sleepMs > 0 && isStart && !isVideoPause) {
                                    long sleepTemp = Math.min(sleepMs, 500L);
                                    Thread.sleep(sleepTemp);
                                    sleepMs -= sleepTemp;
                                }
                                // sleepMs is only still this large when the sleep loop was cut
                                // short by stop or pause.
                                if (sleepMs >= 5000) {
                                    TGLog.e(TAG, "[1003001]音频帧比视频帧过于超前，早于视频帧" + (avFrame.getTimes() - videoSyncPts) + "ms，丢弃音频帧");
                                }
                            } else if (timeDiffUs < 0) {
                                // 丢弃显示时间小于视频帧的pts的帧
                                if (timeDiffUs < -100) {
                                    TGLog.d(TAG, "[audioSyncThread] DROP-Frame at " + avFrame.getTimes() + " , timeDiffUs = " + timeDiffUs + ", videoSyncPts= " + videoSyncPts + " Thread=[" + Thread.currentThread().getId() + "]");
                                    ConsoleEvents.broadcast(ConsoleEvents.Level.NOTICE, "", "audio_data_dropped", "音频时间晚于视频"+(avFrame.getTimes() - videoSyncPts)+"ms");
                                    if (onAudioDataDropped != null) {
                                        onAudioDataDropped.accept(true);
                                    }
                                    continue;
                                }
                            }
                        }
                    }
                    // Frames flagged AAC here carry the decoder's output, which audioAcc reads as
                    // PCM.
                    if (playSpeed == 1) {
                        if (avFrame.isAudioAac()) {
                            audioAcc(avFrame);
                        }else {
                            audioG711a(avFrame);
                        }
                    }

                    long durationUs = 0;
                    // Pacing applies only without media sync. It sleeps for the gap between
                    // timestamps minus the elapsed time, less 4. For example, a gap of 40 with 3
                    // elapsed gives 40 - 0 - 4 = 36, since 3 / 1000 is 0 in integer division.
                    if(!ENABLE_MEDIA_SYNC) {
                        durationUs = ts_diff - (System.currentTimeMillis() - enterTime) / 1000 - 4;
                        //如果快速播放并且当前缓冲区大于设定值，则不延迟快速播放
                        if (playStrategy != null && playStrategy instanceof AudioRealPlayStrategy && ((AudioRealPlayStrategy) playStrategy).isAudioMinBufferFulled() && playSpeed != 1) {
                            durationUs = 0;
                        }
                        if (this.avSyncController != null) {
                            this.avSyncController.setHasAudioSync(true);
                            this.avSyncController.setAudioSyncTimeUs(lastTimestamp);
                        }
                        if (durationUs < 0) {
                            durationUs = 0;
                        }
                        long theadStartRunning = System.currentTimeMillis();
                        if (durationUs > 0) {
                            while (durationUs > 0 && isStart && !isVideoPause) {
                                long slp = Math.min(durationUs, 120);
                                // Each slice of at most 120 is shortened by the speed, so speed 2
                                // sleeps 60 per slice.
                                Thread.sleep(slp / playSpeed);
                                durationUs = durationUs - slp;
                            }
                        }
                    }
                    TGLog.d(TAG, "[audioG711a] [audioSyncThread] getAudioSyncTimeUs audoSyncThread size: " + audioQueue.size() + " AvSyncControl durationUs:" + durationUs
                            + " ts:" + ts + " lastPTUs:" + lastTimestamp);
                    lastTimestamp = ts;
                }
            } catch (InterruptedException e) {
                TGLog.d(TAG, "[audioSyncThread] interrupt ! Thread=[" + Thread.currentThread().getId() + "]");
                break;
            }
        }

        // Forces the next run of the loop to pass isCacheChecked again before it plays.
        playWhenReady = false;
        TGLog.d(TAG, "[audioSyncThread] finish. Thread=[" + Thread.currentThread().getId() + "]");
    };

    /**
     * Converts the byte payload to 16-bit little-endian samples for playback.
     */
    private void audioAcc(AVFrames avFrame) {
        byte[] src = avFrame.getData();
        // Sized for one short per byte, which is too large for any non-empty payload; the
        // underflow this causes is what leads to the half-size retry below.
        short[] pcmData = new short[src.length];
        try {
            ByteBuffer
                    .wrap(avFrame.getData())
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                    .get(pcmData);
        } catch (BufferUnderflowException ignore) {
            // For example, 2048 bytes first asks for 2048 shorts from a view holding only 1024,
            // which underflows; the retry reads 1024. An odd length drops its last byte.
            pcmData = new short[src.length / 2];
            ByteBuffer
                    .wrap(src)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                    .get(pcmData);
        }
        playAudioTrack(pcmData, avFrame);
    }

    private void audioG711a(AVFrames g711Mat) {
        byte[] src = g711Mat.getData();

        try {
            // The capture assistant receives the still-encoded G711 bytes here; playAudioTrack
            // later hands it the decoded PCM.
            if (MediaCaptureAssistant.INSTANCE.getEnabled() && enableAudio) {
                MediaCaptureAssistant.INSTANCE.enqueueReceivedStreamAudio(g711Mat.getData());
            }
        } catch (Throwable ignore) {
        }

        int g711DataSize = src.length;
        // G711 yields one 16-bit sample per byte, so the PCM has as many samples as the input has
        // bytes.
        short[] pcmData = new short[g711DataSize];
        G711Code.G711aDecoder(pcmData, src, g711DataSize);

        // Noise suppression runs only for sizes that are a multiple of 80; for example, 160 bytes
        // is processed and 100 bytes is played raw.
        boolean processNs = g711DataSize % 80 == 0;
        if(mobileAEC !=null && processNs){
            short[] pcmDataNS = new short[g711DataSize];
            mobileAEC.nsxProcess(pcmData,pcmDataNS);
            boolean processAgc = MediaDecoderConfig.getInstance().isUseAudioAgc() || !audioAgcDisable;
            short[] pcmDataAGC = processAgc? mobileAEC.agcProcess(pcmDataNS):null;
            // Falls back to the noise-suppressed samples when AGC is off or agcProcess returns
            // null.
            playAudioTrack(pcmDataAGC !=null?pcmDataAGC:pcmDataNS,g711Mat);
        }else{
            playAudioTrack(pcmData,g711Mat);
        }
    }

    /**
     * Head timestamp and difference that were last logged, so a head frame waiting on several
     * passes is logged only once.
     */
    private long laskPeekFrameTimestamp = 0;
    private long laskPeekFrameDiff = 0;

    /**
     * Returns true when the head frame is more than 500 ahead of the video. For example, a head at
     * 2600 with video at 2000 gives 600, so the loop waits without taking the frame. Any exception
     * is swallowed and treated as no wait.
     */
    private boolean shouldWaitForVideo(){
        if (!ENABLE_AUDIO_WAITING) {
            return false;
        }
        try{
            if(audioQueue.size()>0){
                AVFrames avFrames = audioQueue.peek();
                if(avFrames == null){
                    return false;
                }
                long timeDiffUs = avFrames.getTimes() - videoSyncPts;

                //正常播放情况下，过滤掉音频太早，等待视频对齐
                if(timeDiffUs>500 ){
                    if(!(laskPeekFrameTimestamp == avFrames.getTimestamp() && laskPeekFrameDiff == timeDiffUs)){
                        TGLog.d(TAG, "[audioSyncThread] audio-wait-for-video, timeDiffUs = " + timeDiffUs);
                        laskPeekFrameTimestamp = avFrames.getTimestamp();
                        laskPeekFrameDiff = timeDiffUs;
                    }
                    return true;
                }
            }
        }catch (Throwable ignore){}
        return false;
    }

    /**
     * The capture assistant gets the samples before the null and started checks; writePcm runs
     * even when enableAudio is false.
     */
    private void playAudioTrack(short[] audioData, AVFrames avFrame) {
        try {
            if (MediaCaptureAssistant.INSTANCE.getEnabled() && enableAudio) {
                MediaCaptureAssistant.INSTANCE.enqueueReceivedAudio(audioData);
            }
        } catch (Throwable ignore) {
        }
        if(audioData == null)return;
        if (!isStart) return;

        if(playStrategy !=null && enableAudio){
            playStrategy.play(audioData,avFrame.getTimestamp());
        }
        writePcm(audioData, avFrame);
    }

    private String getAddress() {
        // The identity hash in hex tells instances apart in the logs.
        return Integer.toHexString(System.identityHashCode(this));
    }

    public void start() {
        TGLog.i(TAG, "[" + getAddress() + "][start] isStart = " + isStart);
        // Runs even when already started, so a repeated start() still empties the queue and resets
        // the sync state.
        audioClear();
        if(isStart){
            return;
        }
        isStart = true;

        if (enableAudio) {
            // With audio disabled, the mock strategy is kept and frames are decoded but not sent
            // to a real player.
            playStrategy = new AudioRealPlayStrategy();
            TGLog.i(TAG, "[" + getAddress() + "][start] [AudioPlay] ");
        }
        playStrategy.setAudioPlayInCommunicationMode(audioPlayInCommunicationMode);
        playStrategy.start();

        // 音频线程
        audioThread = new HandlerThread("media_sync_audio_thread_" + SystemClock.currentThreadTimeMillis());
        audioThread.start();
        TGLog.d(TAG, "[audioSyncThread] 启动了新的 线程 Thread=[" + audioThread.getId() + "]");
        // 开启音频线程播放
        if (audioThread != null) {
            audioHandler = new Handler(audioThread.getLooper());
            audioHandler.post(audioSyncThread);
        }
        TGLog.i(TAG, "[" + getAddress() + "][start] success");
    }

    public void setPlaySpeed(int playSpeed) {
        TGLog.i(TAG, "[" + getAddress() + "][setPlaySpeed] ");
        this.playSpeed = playSpeed;
    }

    /**
     * Separate from setPlaySpeed: this call controls whether incoming frames are accepted, and any
     * speed other than 1 also empties the queued audio.
     */
    public void setSpeed(int speed) {
        if (speed == 1) {
            isSpeed = false;
        } else {
            isSpeed = true;
            clear();
        }
    }

    private Handler audioHandler;
    private HandlerThread audioThread;

    // 停止线程
    public void stop() {
        TGLog.i(TAG, "[" + getAddress() + "][stop] isStart = " + isStart);
        if(!isStart){
            return;
        }
        isStart = false;
        audioClear();
        if (mobileAEC != null) {
            mobileAEC.close();
            TGLog.i(TAG, "[stop][mobileAEC] close");
        }
        if (aacDecoder != null) {
            aacDecoder.stop();
        }
        if (playStrategy != null) {
            playStrategy.stop();
        }
        if (audioThread != null) {
            TGLog.d(TAG, "[audioSyncThread] 停止线程 Thread=[" + audioThread.getId() + "]");
            if (audioHandler != null) audioHandler.removeCallbacksAndMessages(null);
            audioThread.interrupt();
            audioThread.quit();
        }
        TGLog.i(TAG, "[" + getAddress() + "][stop] done");
    }

    /**
     * Resumes afterwards if paused, which re-posts the playback loop.
     */
    public void clear() {
        TGLog.i(TAG, "[" + getAddress() + "][clear] ");
        audioClear();
        if (isVideoPause) {
            resume();
        }
        TGLog.d(TAG, " [clear] audioQueue " + audioQueue.size());
    }

    /**
     * Also resets videoSyncPts, so assistant sync waits for a new video position. Pending posts
     * are removed, but a loop already running continues.
     */
    private void audioClear() {
        TGLog.i(TAG, "[audioClear] ");
        videoSyncPts = 0;
        lastVideoFrameTimestamp = 0;
        cacheAudioTimestamp = 0;
        isAudioClear = true;
        audioQueue.clear();
        if(playStrategy !=null){
            playStrategy.clear();
        }
        if (audioHandler != null) {
            audioHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Called from addAudio while the strategy is not ready, with sampleRate already taken from the
     * current frame.
     */
    public void initAudioTrack() {
        TGLog.i(TAG, "[" + getAddress() + "][initAudioTrack] sampleRate = " + sampleRate);
        if(playStrategy != null){
            playStrategy.init();
        }
        // Re-applies the stored mute state, since init may reset the player.
        playStrategy.mute(isMuteOn);

        boolean isSupportNS8K = MediaDecoderConfig.getInstance().isSupportNoiseSuppression8K();
        boolean isSupportNS16K = MediaDecoderConfig.getInstance().isSupportNoiseSuppression16K();
        if(sampleRate == MobileAEC.SamplingFrequency.FS_8000Hz.getFS() && isSupportNS8K){
            mobileAEC = new MobileAEC(MobileAEC.SamplingFrequency.FS_8000Hz);
            TGLog.i(TAG, "[initAudioTrack] 【MobileAEC 】 init FS_8000Hz");
        }else if(sampleRate == MobileAEC.SamplingFrequency.FS_16000Hz.getFS() && isSupportNS16K){
            TGLog.i(TAG, "[initAudioTrack] 【MobileAEC 】 init FS_16000Hz");
            mobileAEC = new MobileAEC(MobileAEC.SamplingFrequency.FS_16000Hz);
        }
        if(mobileAEC != null) {
            mobileAEC.prepare();
        }
    }

    /**
     * Does nothing unless the recorder was started by the decoder or onRecordFile is set.
     * Otherwise it packs the samples back into little-endian bytes in a new frame.
     */
    private void writePcm(short[] pcmData, AVFrames avFrame) {
        if (pcmData == null) return;
        if (!VideoFileRecorder.getInstance().isStartedByDecoder() && onRecordFile == null)
            return;
        AVFrames audioAVFrame = new AVFrames(avFrame.getFlags(), null, avFrame.getTimestamp());
        byte[] pcmOriginBuff  = new byte[pcmData.length * 2];
        ByteBuffer
                .wrap(pcmOriginBuff)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .put(pcmData);
        audioAVFrame.setData(pcmOriginBuff);
        // A frame with the same timestamp as the last adjusted one is moved forward by its byte
        // length / 16. For example, two 640-byte frames at 1000 become 1000 and 1040.
        if (lastAdjustAudioTimestamp == audioAVFrame.getTimestamp()) {
            lastAdjustAudioTimestamp += pcmOriginBuff.length / 16;
        } else {
            lastAdjustAudioTimestamp = audioAVFrame.getTimestamp();
        }
        audioAVFrame.setTimestamp(lastAdjustAudioTimestamp);
        // Flag 10 frames are passed through AudioUtils.PcmResample16kTo8k and relabelled with flag
        // 2, the other value that frameIntervalObserver accepts.
        if (audioAVFrame.getFlags() == 10) {
            audioAVFrame.setData(AudioUtils.PcmResample16kTo8k(pcmOriginBuff));
            audioAVFrame.setFlags(2);
        }

        if (onRecordFile != null) {
            onRecordFile.accept(audioAVFrame);
        }
        if (VideoFileRecorder.getInstance().isStartedByDecoder()) {
            VideoFileRecorder.getInstance().writeAudio(audioAVFrame);
        }
    }

    /**
     * Zero means the video position is unknown, which holds the assistant-synced loop before
     * playback.
     */
    public void setVideoSyncPts(long videoSyncPts) {
        this.videoSyncPts = videoSyncPts;
    }

    public void setUseCache(boolean useCache) {
        isUseCache = useCache;
    }

    public void setAudioAgcDisable(boolean audioAgcDisable) {
    }

    public void setAudioPlayInCommunicationMode(boolean useCommunicationModePlay) {
        this.audioPlayInCommunicationMode = useCommunicationModePlay;
    }

    public void setEnableAudio(boolean enableAudio) {
        this.enableAudio = enableAudio;
    }

    /**
     * 是否开启在线音视频时间戳同步
     */
    private static boolean ENABLE_MEDIA_SYNC = true;

    /**
     * 是否开启在线音视频时间戳同步，使用辅助方式进行音视频同步
     * 开启后，当音画有一方超前，都会进行循环休眠或丢弃帧进行追赶。
     * 默认开启。
     */
    public static boolean ENABLE_MEDIA_SYNC_BY_ASSISTANT = true;

    /**
     * 音频超前视频过多时，是否等待视频
     */
    private static boolean ENABLE_AUDIO_WAITING = true;

    /**
     * 是否开启声音降噪功能
     */
    public static boolean ENABLE_AUDIO_NOISE_REDUCTION = false;

    /**
     * Only the unsynced pacing path reports the audio position to it, and it gets the previous
     * frame's timestamp.
     */
    private AvSyncController avSyncController;
    public void setAvSyncController(AvSyncController avSyncController) {
        this.avSyncController = avSyncController;
    }

}
