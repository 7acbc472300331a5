/*
 * Fans out produced video frames, audio frames and extended data to subscribed Consumers: a
 * producer calls notifyVideoFrame, notifyAudioFrame or notifyExtendedData, and each call runs
 * every listener of that kind synchronously on the caller's thread. Each listener kind has its own
 * HashSet and its own lock object, so delivery on one stream never waits on another stream's lock.
 * produceEnabled is the combined on/off flag, but the notify methods never read it. The deprecated
 * per-stream methods behave unevenly: enableVideoProduce forwards to enableProduce, while
 * enableAudioProduce only sets audioEnabled. notifyVideoFrame also fires the first-frame observer
 * on its first call.
 */
package com.brirolin.core.media.source

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.address
import com.brirolin.base.toolkit.functions.Observer
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.media.source.impl.Speed
import com.tg.appcommon.android.TGLog

open class MediaSource() {
    companion object {
        internal const val TAG = "_MediaSource_"
    }


    /**
     * 视频帧
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "video and audio will be enable together, and NOT support separate control anymore, use\"produceEnabled\" instead")
    var videoEnabled = false

    /**
     * 音频帧
     */
    @Deprecated(level = DeprecationLevel.WARNING, message = "video and audio will be enable together, and NOT support separate control anymore, use\"produceEnabled\" instead")
    var audioEnabled = false

    /**
     * 是否启用生产音视频帧：综合是否启用： 音频生产 & 视频生产；
     * 仅当 produceEnabled==true 时，音视频数据才会被生产出来
     */
    var produceEnabled = false

    /**
     * 音视频产出的第一帧接收到时回调
     * 用于判断产出是否已经成功生产
     */
    var onFirstFrameDataReceived: Observer? = null
    /**
     * Single slot set by observeSourceObtainStatus, where a new consumer replaces the old one;
     * this class never calls it itself.
     */
    var sourceObtainStatusListener: Consumer<Ret>? = null

    var deviceId = ""

    /**
     * 订阅视频帧变化
     */
    private val videoFrameListeners = HashSet<Consumer<MediaFrame>>()

    /**
     * 订阅音频帧变化
     */
    private val audioFrameListeners = HashSet<Consumer<MediaFrame>>()


    private val extendedDataListeners = HashSet<Consumer<ExtendedData>>()

    /**
     * Each notify method holds its lock while listeners run, so observe or unObserve of the same
     * kind on another thread waits until delivery ends; a listener must not subscribe or
     * unsubscribe the same kind from inside accept, since the set is being iterated.
     */
    private val videoFrameLock = Any()
    private val audioFrameLock = Any()
    private val extendedDataLock = Any()
    /**
     * Starts true and is cleared by the first notifyVideoFrame call; only video frames affect it.
     */
    var firstReceived = true

    /**
     *  该 Source 实例的 当前播放速度
     */
    var internalSpeed:Speed = Speed.x1

    /**
     * Base value 0, open so subclasses can report their own type.
     */
    open fun playType(): Int {
        return 0
    }

    /**
     * 该 Source 实例的ID，用于日志打印
     *
     */
    val instanceIdentity: String = address(this)

    /**
     * Returns whatever setSpeed last stored, or Speed.x1 if it was never called.
     */
    fun currentSpeed(): Speed {
        return internalSpeed
    }

    /**
     * 启用音视频数据生产
     */
    open fun enableProduce(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][enableProduce] ${enable}")
        // Only stores the flag; videoEnabled and audioEnabled are left as they were.
        produceEnabled = enable
    }

    /**
     * 启用视频数据生产
     */
    @Deprecated(message = "Video and audio are no longer controlled separately;. Use 'enableProduce' instead", ReplaceWith("enableProduce(Boolean)"))
    open fun enableVideoProduce(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][enableVideoProduce] enable = $enable")
        // Forwards to enableProduce, so this deprecated call changes the combined flag.
        enableProduce(enable)
    }

    /**
     * 启用音频数据生产
     */
    @Deprecated(message = "Video and audio are no longer controlled separately; [ Please REMOVE it ]")
    open fun enableAudioProduce(enable: Boolean) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][enableAudioProduce] enable = $enable")
        // Sets only audioEnabled, so produceEnabled is unchanged; only isAudioProduceEnabled
        // reports this value.
        audioEnabled = enable
    }

    /**
     * 是否音视频数据被生产出来
     *
     * @return true: 已产出音视频数据
     */
    fun isProducingEnabled(): Boolean {
        return produceEnabled
    }

    /**
     * 数据帧是否被生成
     *
     * @return true: 已生产音视频帧
     */
    @Deprecated(message = "Use 'isProducingEnabled()' instead", ReplaceWith(expression = "isProducingEnabled()"))
    fun isVideoProduceEnabled(): Boolean {
        // Reads produceEnabled, not videoEnabled, so it always matches isProducingEnabled.
        return produceEnabled
    }

    /**
     * 音频数据帧是否被生成
     *
     * @return true: 已生产音频帧
     */
    @Deprecated(message = "Video and audio are no longer controlled separately; Use 'isProducingEnabled()' instead.", ReplaceWith(expression = "isProducingEnabled()"))
    fun isAudioProduceEnabled(): Boolean {
        // Can differ from isProducingEnabled: after enableProduce(true) alone, this still returns
        // false, because only enableAudioProduce writes audioEnabled.
        return audioEnabled
    }

    /**
     * 监听第一帧视频数据的接收
     */
    fun observeFirstFrameReceived(observer: Observer?) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeFirstFrameReceived] observer = $observer")
        // Single slot: a new observer replaces the previous one, and null clears it.
        onFirstFrameDataReceived = observer
    }

    /**
     * 监听视频帧生产
     *
     * @param listener 监听者
     */
    fun observeVideoFrame(listener: Consumer<MediaFrame>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeVideoFrame] l = $listener")
        synchronized(videoFrameLock) {
            // HashSet equality decides what counts as a duplicate: adding the same instance twice
            // leaves one entry, but two separately created lambdas count as two listeners.
            if (!videoFrameListeners.contains(listener)) {
                videoFrameListeners.add(listener)
            }
        }
    }

    /**
     * 取消监听视频帧生产
     *
     * @param listener 监听者
     */
    fun unObserveVideoFrame(listener: Consumer<MediaFrame>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveVideoFrame] l = $listener")
        synchronized(videoFrameLock) {
            // Absent listeners are skipped silently here, while the audio and extended-data
            // removals log a "Not Found" line.
            if (videoFrameListeners.contains(listener)) {
                videoFrameListeners.remove(listener)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveVideoFrame] removed: $listener")
            }
        }
    }

    /**
     * 监听音频帧生产
     *
     * @param listener 监听者
     */
    fun observeAudioFrame(listener: Consumer<MediaFrame>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeAudioFrame] l = $listener")
        synchronized(audioFrameLock) {
            if (!audioFrameListeners.contains(listener)) {
                audioFrameListeners.add(listener)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeAudioFrame]   |___ Added.")
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeAudioFrame]   |___ Add Before.")
            }
        }
    }

    /**
     * Same add-once rule as observeAudioFrame, under extendedDataLock.
     */
    fun observeExtendedData(listener: Consumer<ExtendedData>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeExtendedData] l = $listener")
        synchronized(extendedDataLock) {
            if (!extendedDataListeners.contains(listener)) {
                extendedDataListeners.add(listener)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeExtendedData]   |___ Added.")
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeExtendedData]   |___ Add Before.")
            }
        }
    }

    fun unObserveExtendedData(listener: Consumer<ExtendedData>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveExtendedData] l = $listener")
        synchronized(extendedDataLock) {
            if (extendedDataListeners.contains(listener)) {
                extendedDataListeners.remove(listener)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveExtendedData]   |___ Removed.")
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveExtendedData]   |___ Not Found.")
            }
        }
    }

    /**
     * Replaces any earlier consumer; passing null removes it.
     */
    fun observeSourceObtainStatus(consumer: Consumer<Ret>?) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][observeSourceObtainStatus] consumer = $consumer")
        this.sourceObtainStatusListener = consumer
    }

    /**
     * 取消监听音频帧生产
     *
     * @param listener 监听者
     */
    fun unObserveAudioFrame(listener: Consumer<MediaFrame>) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveAudioFrame] l = $listener")
        synchronized(audioFrameLock) {
            if (audioFrameListeners.contains(listener)) {
                audioFrameListeners.remove(listener)
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveAudioFrame]   |___ Removed.")
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][unObserveAudioFrame]   |___ Not Found.")
            }
        }
    }

    /**
     * 通知视频帧数据已生产并有效
     *
     * @param avFrames 视频帧数据
     */
    fun notifyVideoFrame(avFrames: MediaFrame) {

        // Listeners run one after another in HashSet order, which is unspecified, so a slow
        // listener delays the rest of the listeners and the first-frame callback.
        synchronized(videoFrameLock) {
            val iterator: MutableIterator<Consumer<MediaFrame>> = videoFrameListeners.iterator()
            while (iterator.hasNext()) {
                iterator.next().accept(avFrames)
            }
        }
        // Runs after the lock is released, and only while firstReceived is still true and an
        // observer is set.
        if (firstReceived && onFirstFrameDataReceived != null) {
            onFirstFrameDataReceived?.onChanged()
        }
        // Cleared even when no observer is set, so an observer registered after the first video
        // frame is never called unless firstReceived is set back to true.
        firstReceived = false
    }

    /**
     * 通知音频帧数据已生产并有效
     *
     * @param avFrames 音频帧数据
     */
    fun notifyAudioFrame(avFrames: MediaFrame) {
        // Unlike the video path, this never touches firstReceived, so audio frames alone never
        // trigger the first-frame observer.
        synchronized(audioFrameLock) {
            val iterator: MutableIterator<Consumer<MediaFrame>> = audioFrameListeners.iterator()
            while (iterator.hasNext()) {
                iterator.next().accept(avFrames)
            }
        }
    }

    /**
     * Same synchronous fan-out as the frame paths, under extendedDataLock, with no first-frame
     * handling.
     */
    fun notifyExtendedData(extendedData: ExtendedData) {
        synchronized(extendedDataLock) {
            val iterator: MutableIterator<Consumer<ExtendedData>> = extendedDataListeners.iterator()
            while (iterator.hasNext()) {
                iterator.next().accept(extendedData)
            }
        }

    }

    open fun setSpeed(speed: Speed) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setSpeed] $speed")
        // Only records the speed for currentSpeed; subclasses that override this method apply it
        // to playback.
        this.internalSpeed = speed
    }

}
