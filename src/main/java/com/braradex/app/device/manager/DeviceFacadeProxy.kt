/*
 * Wraps one device's connection behind a proxy that creates the device facade lazily, starts
 * connecting only from idle or failed states, and hands out media sources and instruction objects
 * built on that facade. The facade reports each status to a single internal consumer. That
 * consumer records the status and passes it, on the UI thread, to every consumer in a map keyed by
 * the class name of the tag that registered it. Callers register through the observe methods, with
 * or without activity lifecycle cleanup, and remove entries by tag.
 */
package com.braradex.app.device.manager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource
import com.brirolin.core.media.source.impl.local.DeviceStorageMediaSource
import com.brirolin.core.media.source.impl.local.DeviceStoragePlayback
import com.brirolin.core.universal.instructions.AlarmInstruction
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.BatteryLevelInstruction
import com.brirolin.core.universal.instructions.LedInstruction
import com.brirolin.core.universal.instructions.LightsInstruction
import com.brirolin.core.universal.instructions.MotionTrackInstruction
import com.brirolin.core.universal.instructions.NightVisionInstruction
import com.brirolin.core.universal.instructions.PIRInstruction
import com.brirolin.core.universal.instructions.PictureInstruction
import com.brirolin.core.universal.instructions.PowerFrequencyInstruction
import com.brirolin.core.universal.instructions.RecordingInstruction
import com.brirolin.core.universal.instructions.SignalLevelInstruction
import com.brirolin.core.universal.instructions.SleepInstruction
import com.brirolin.core.universal.instructions.SpeakerInstruction
import com.brirolin.core.universal.instructions.StorageInstruction
import java.util.concurrent.ConcurrentHashMap

/**
 * DeviceFacade 的代理类，开放不同的功能。
 */
class DeviceFacadeProxy(
    val deviceId: String
) {

    /**
     * Keyed by tag class name, so two tags of the same class share one slot; order of delivery
     * follows map iteration, not registration.
     */
    private val statusObserver = ConcurrentHashMap<String, Consumer<ConnectStatus>>()

    /**
     * Last status seen by this proxy: starts NONE, is set to CONNECTING by connect before the
     * device answers, then follows each facade report; it drives the connect guard and the SUCCESS
     * replay to new observers.
     */
    @Suppress("DEPRECATION")
    private var connectState: Status = Status.NONE

    private val _lock = Object()

    /**
     * Lazy, so the facade and its observer registration happen on the first call that touches it,
     * including isConnected or disconnect; the id passed to it has every "AICAM_" removed.
     */
    private val deviceFacade: DeviceFacade by lazy {
        DeviceFacade(deviceId.replace("AICAM_", "")).apply {
            // The observer field declared below is already set here, because this block runs only
            // on first access after construction.
            observeConnectStatus(deviceConnectStatusObserver)
        }
    }

    /**
     * The only consumer attached to the facade; without it no status reaches statusObserver and
     * connectState stays at what connect set.
     */
    private val deviceConnectStatusObserver = Consumer<ConnectStatus> {
        @Suppress("DEPRECATION")
        connectState = it.status
        // The state is written on the reporting thread, but fan-out to registered consumers
        // happens on the UI thread.
        ThreadUtils.runOnUiThread {
            statusObserver.forEach { (_, consumer) ->
                consumer.accept(it)
            }
        }
    }

    /**
     * Repeated calls while CONNECTING, RETRYING or SUCCESS do nothing, so callers may invoke this
     * freely; returns this for chaining.
     */
    @Synchronized
    fun connect(): DeviceFacadeProxy {
        synchronized(_lock) {
            // Example: after a FAILED report, a second connect sets CONNECTING and calls facade
            // connect again; after SUCCESS it returns at once.
            if (connectState == Status.NONE
                || connectState == Status.FAILED
                || connectState == Status.DISCONNECTED_BY_DEVICE
            ) {
                connectState = Status.CONNECTING
                deviceFacade.connect()
            }
        }
        return this
    }

    fun disconnect() {
        // Skips the facade call when it reports not connected, for example while still connecting.
        if (isConnected()) {
            deviceFacade.disconnect()
        }
    }


    fun isConnected(): Boolean {
        return deviceFacade.connected()
    }

    fun createDeviceLiveMediaSource(): DeviceLiveMediaSource {
        return DeviceLiveMediaSource(deviceFacade)
    }

    fun createDeviceStorageMediaSource(): DeviceStorageMediaSource {
        return DeviceStorageMediaSource(deviceFacade)
    }

    /**
     * Unlike the facade, the cloud source receives the id with the "AICAM_" prefix left in.
     */
    fun createCloudStorageMediaSource(activity: AppCompatActivity): CloudStorageMediaSource {
        return CloudStorageMediaSource(activity, deviceId)
    }

    fun createBatteryLevelInstruction(): BatteryLevelInstruction {
        // Each create method passes the shared facade to the same-named function that takes it, so
        // every returned object talks over this one connection.
        return createBatteryLevelInstruction(deviceFacade)
    }

    fun createBasicInstruction(): BasicInstruction {
        return createBasicInstruction(deviceFacade)
    }

    fun createStorageInstruction(): StorageInstruction {
        return createStorageInstruction(deviceFacade)
    }

    fun createPictureInstruction(): PictureInstruction {
        return createPictureInstruction(deviceFacade)
    }

    fun createNightVisionInstruction(): NightVisionInstruction {
        return createNightVisionInstruction(deviceFacade)
    }

    fun createSpeakerInstruction(): SpeakerInstruction {
        return createSpeakerInstruction(deviceFacade)
    }

    fun createRecordingInstruction(): RecordingInstruction {
        return createRecordingInstruction(deviceFacade)
    }

    fun createSleepInstruction(): SleepInstruction {
        return createSleepInstruction(deviceFacade)
    }

    fun createSignalLevelInstruction(): SignalLevelInstruction {
        return createSignalLevelInstruction(deviceFacade)
    }

    fun createPIRInstruction(): PIRInstruction {
        return createPIRInstruction(deviceFacade)
    }

    fun createLedInstruction(): LedInstruction {
        return createLedInstruction(deviceFacade)
    }

    fun createAlarmInstruction(): AlarmInstruction {
        return createAlarmInstruction(deviceFacade)
    }

    fun createPowerFrequencyInstruction(): PowerFrequencyInstruction {
        return createPowerFrequencyInstruction(deviceFacade)
    }

    fun createStoragePlayback(): DeviceStoragePlayback {
        return createStoragePlayback(deviceFacade)
    }

    fun createMotionTrackInstruction(): MotionTrackInstruction {
        return createMotionTrackInstruction(deviceFacade)
    }

    fun createLightsInstruction(): LightsInstruction {
        return createLightsInstruction(deviceFacade)
    }

    /**
     * Builds an instruction for requestId on the facade, optionally marked to ignore a response,
     * attaches the raw bytes and sends, with the result delivered to callback.
     */
    fun sendRequestId(
        requestId: Int,
        data: ByteArray,
        ignoreResponse: Boolean = false,
        callback: Consumer<Resp<ByteArray>>,
    ) {
        deviceFacade.instruct.create(
            requestId
        ).also {
            if (ignoreResponse) {
                it.ignoreResponse()
            }
        }.data(data).send(callback)
    }

    /**
     * Detaches the proxy's own consumer from the facade, after which neither registered consumers
     * nor connectState receive updates.
     */
    internal fun unObserveConnectStatus() {
        deviceFacade.unObserveConnectStatus(deviceConnectStatusObserver)
    }

    /**
     * Registers callback with the activity as tag and removes it when the activity is destroyed;
     * returns this for chaining.
     */
    fun observeConnectStatusOnLife(
        activity: AppCompatActivity,
        callback: Consumer<ConnectStatus>
    ): DeviceFacadeProxy {

        // 页面销毁时移除监听
        val lifecycleEventObserver = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    activity.lifecycle.removeObserver(this)
                    // Removal goes by the activity's class name, so it also drops any consumer
                    // another instance of that class registered.
                    this@DeviceFacadeProxy.unObserveConnectStatus(activity)
                }
            }
        }

        activity.lifecycle.addObserver(lifecycleEventObserver)

        // If a consumer is already stored under this activity's class name, this callback is not
        // added, though the destroy hook still removes the stored one.
        observeConnectStatus(activity, callback)

        return this
    }

    /**
     * Like observeConnectStatusOnLife, but callback fills a ConnectStatusBuilder whose optional
     * handlers are picked by status.
     */
    fun observeConnectStatusOnLifeBuilder(
        activity: AppCompatActivity,
        callback: ConnectStatusBuilder.() -> Unit
    ): DeviceFacadeProxy {

        // 页面销毁时移除监听
        val lifecycleEventObserver = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    activity.lifecycle.removeObserver(this)
                    this@DeviceFacadeProxy.unObserveConnectStatus(activity)
                }
            }
        }

        activity.lifecycle.addObserver(lifecycleEventObserver)

        val builder = ConnectStatusBuilder().apply {
            callback.invoke(this)
        }

        // Same insert-if-absent rule applies, so an existing entry for this activity class keeps
        // priority over the builder handlers.
        observeConnectStatus(activity) {
            LogUtils.e("observeConnectStatus >> ${it.status}")
            when (it.status) {
                Status.SUCCESS -> {
                    builder.innerConnected?.invoke()
                }

                Status.FAILED -> {
                    // Only the FAILED handler receives the error code and message from the report.
                    builder.innerFailed?.invoke(it.errorCode, it.errorMessage)
                }

                Status.NONE -> {
                    builder.innerNone?.invoke()
                }

                Status.CONNECTING -> {
                    builder.innerConnecting?.invoke()
                }

                Status.RETRYING -> {
                    builder.innerRetrying?.invoke()
                }

                Status.DISCONNECTED_BY_DEVICE -> {
                    builder.innerDisconnected?.invoke()
                }

                else -> {}
            }
        }


        return this
    }

    /**
     * Inserts only when the tag's class name is free; a later call from the same class is ignored
     * rather than replacing it.
     */
    fun observeConnectStatus(tag: Any, callback: Consumer<ConnectStatus>) {
        val name = tag.javaClass.name

        if (!statusObserver.containsKey(name)) {
            statusObserver[name] = callback
            // A late subscriber to an already connected device gets an immediate SUCCESS with code
            // 0, delivered on the caller's thread, not via the UI-thread fan-out.
            if (connectState == Status.SUCCESS) {
                callback.accept(ConnectStatus(deviceId, Status.SUCCESS, 0, ""))
            }
        }

    }

    /**
     * Unlike observeConnectStatus, this replaces any consumer already stored under the tag's class
     * name.
     */
    fun observeConnectStatusBuilder(tag: Any, builder: ConnectStatusBuilder.() -> Unit) {
        val name = tag.javaClass.name

        val realBuilder = ConnectStatusBuilder().apply {
            builder.invoke(this)
        }

        // Statuses without a matching handler, or with an unset one, are dropped silently.
        statusObserver[name] = Consumer<ConnectStatus> {
            when (it.status) {
                Status.SUCCESS -> realBuilder.innerConnected?.invoke()
                Status.FAILED -> realBuilder.innerFailed?.invoke(it.errorCode, it.errorMessage)
                Status.NONE -> realBuilder.innerNone?.invoke()
                Status.CONNECTING -> realBuilder.innerConnecting?.invoke()
                Status.RETRYING -> realBuilder.innerRetrying?.invoke()
                Status.DISCONNECTED_BY_DEVICE -> realBuilder.innerDisconnected?.invoke()
                else -> {}
            }
        }

        // Replays SUCCESS at once when already connected, so the connected handler runs before
        // this method returns.
        if (connectState == Status.SUCCESS) {
            statusObserver[name]?.accept(ConnectStatus(deviceId, Status.SUCCESS, 0, ""))
        }
    }

    fun unObserveConnectStatus(tag: Any) {
        // Matching is by class name, not instance, so any tag of the same class removes the entry.
        val name = tag.javaClass.name

        if (statusObserver.containsKey(name)) {
            LogUtils.e("移除对设备连接状态的监听::${name}")
            statusObserver.remove(name)
        }
    }
}
