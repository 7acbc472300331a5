/*
 * Gives a DeviceFacade one-line factories for its instruction objects and for storage playback, a
 * helper that sends a raw request by id, and an app-wide cache of per-device state. Each factory
 * builds a new object around the facade on every call, so nothing is shared between callers.
 * DeviceGlobalManager keeps one immutable DeviceGlobalState per device id in a concurrent map.
 * getDevice fills in the platform's basic info lazily, and setDeviceState applies copy-style
 * updates; both write through the map's atomic compute, so concurrent writes to one device do not
 * overwrite each other.
 */
package com.braradex.app.device.manager

import androidx.core.util.Consumer
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.device.manage.DeviceInfoQuery
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.media.source.impl.local.DeviceStoragePlayback
import com.brirolin.core.universal.instructions.AiDetectInstruction
import com.brirolin.core.universal.instructions.AlarmInstruction
import com.brirolin.core.universal.instructions.AwakeInstruction
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.BatteryLevelInstruction
import com.brirolin.core.universal.instructions.BatteryStrategyInstruction
import com.brirolin.core.universal.instructions.EventDetectInstruction
import com.brirolin.core.universal.instructions.IpConfigInstruction
import com.brirolin.core.universal.instructions.LedInstruction
import com.brirolin.core.universal.instructions.LightsInstruction
import com.brirolin.core.universal.instructions.MicrophoneInstruction
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import com.brirolin.core.universal.instructions.MotionDetectInstruction
import com.brirolin.core.universal.instructions.MotionTrackInstruction
import com.brirolin.core.universal.instructions.NightVisionInstruction
import com.brirolin.core.universal.instructions.PIRInstruction
import com.brirolin.core.universal.instructions.PictureInstruction
import com.brirolin.core.universal.instructions.PowerFrequencyInstruction
import com.brirolin.core.universal.instructions.PresetInstruction
import com.brirolin.core.universal.instructions.PtzInstruction
import com.brirolin.core.universal.instructions.RecordingInstruction
import com.brirolin.core.universal.instructions.SignalLevelInstruction
import com.brirolin.core.universal.instructions.SleepInstruction
import com.brirolin.core.universal.instructions.SpeakerInstruction
import com.brirolin.core.universal.instructions.StorageInstruction
import com.brirolin.core.universal.instructions.WatchPointInstruction
import com.brirolin.core.universal.instructions.WiFiInstruction
import com.brirolin.core.universal.instructions.ZoomInstruction

/**
 * Every factory below has this shape: no caching, just a fresh wrapper per call, bound to the
 * receiver facade.
 */
public fun DeviceFacade.createBatteryLevelInstruction(): BatteryLevelInstruction {
    return BatteryLevelInstruction(this)
}

public fun DeviceFacade.createBasicInstruction(): BasicInstruction {
    return BasicInstruction(this)
}

public fun DeviceFacade.createStorageInstruction(): StorageInstruction {
    return StorageInstruction(this)
}
public fun DeviceFacade.createPictureInstruction(): PictureInstruction {
    return PictureInstruction(this)
}


public fun DeviceFacade.createNightVisionInstruction(): NightVisionInstruction {
    return NightVisionInstruction(this)
}

public fun DeviceFacade.createSpeakerInstruction(): SpeakerInstruction {
    return SpeakerInstruction(this)
}

public fun DeviceFacade.createRecordingInstruction(): RecordingInstruction {
    return RecordingInstruction(this)
}

public fun DeviceFacade.createBatteryStrategyInstruction(): BatteryStrategyInstruction {
    return BatteryStrategyInstruction(this)
}

public fun DeviceFacade.createSleepInstruction(): SleepInstruction {
    return SleepInstruction(this)
}

public fun DeviceFacade.createSignalLevelInstruction(): SignalLevelInstruction {
    return SignalLevelInstruction(this)
}

public fun DeviceFacade.createPIRInstruction(): PIRInstruction {
    return PIRInstruction(this)
}

public fun DeviceFacade.createLedInstruction(): LedInstruction {
    return LedInstruction(this)
}

public fun DeviceFacade.createAlarmInstruction(): AlarmInstruction {
    return AlarmInstruction(this)
}

public fun DeviceFacade.createPowerFrequencyInstruction(): PowerFrequencyInstruction {
    return PowerFrequencyInstruction(this)
}

/**
 * Unlike its neighbours this returns a DeviceStoragePlayback rather than an instruction, but it is
 * built the same way.
 */
public fun DeviceFacade.createStoragePlayback(): DeviceStoragePlayback {
    return DeviceStoragePlayback(this)
}

public fun DeviceFacade.createEventDetectInstruction(): EventDetectInstruction {
    return EventDetectInstruction(this)
}

public fun DeviceFacade.createMotionTrackInstruction(): MotionTrackInstruction {
    return MotionTrackInstruction(this)
}

public fun DeviceFacade.createAiDetectInstruction(): AiDetectInstruction {
    return AiDetectInstruction(this)
}

public fun DeviceFacade.createZoomInstruction(): ZoomInstruction {
    return ZoomInstruction(this)
}

public fun DeviceFacade.createWifiInstruction(): WiFiInstruction {
    return WiFiInstruction(this)
}

public fun DeviceFacade.createIpConfigInstruction(): IpConfigInstruction {
    return IpConfigInstruction(this)
}

public fun DeviceFacade.createPresetInstruction(): PresetInstruction {
    return PresetInstruction(this)
}

public fun DeviceFacade.createPtzInstruction(): PtzInstruction {
    return PtzInstruction(this)
}

public fun DeviceFacade.createLightsInstruction(): LightsInstruction {
    return LightsInstruction(this)
}

public fun DeviceFacade.createMicrophoneInstruction(): MicrophoneInstruction {
    return MicrophoneInstruction(this)
}

public fun DeviceFacade.createWatchPointInstruction(): WatchPointInstruction {
    return WatchPointInstruction(this)
}

public fun DeviceFacade.createMotionDetectInstruction(): MotionDetectInstruction {
    return MotionDetectInstruction(this)
}

public fun DeviceFacade.createMotionDetectAreaInstruction(): MotionDetectAreaInstruction {
    return MotionDetectAreaInstruction(this)
}

public fun DeviceFacade.createAwakeInstruction(): AwakeInstruction {
    return AwakeInstruction(this)
}


/**
 * Creates a request for requestId through the facade's instruct and configures it inside apply, so
 * send acts on that same configured object with the given callback.
 */
public fun DeviceFacade.sendRequestId(
    requestId: Int,
    data: ByteArray? = null,
    ignoreResponse: Boolean = true,
    callback: Consumer<Resp<ByteArray>>
) {
    instruct.create(requestId).apply {
        // ignoreResponse defaults to true, so a caller that needs the reply payload has to pass
        // false explicitly.
        if (ignoreResponse) ignoreResponse()
        // A null data leaves the request without a payload, because data is only attached when it
        // is given.
        data?.let { data(it) }
    }.send(callback)
}


/**
 * App-wide, per-device state shared by the device screens: the platform's basic info of the
 * device (owner flag, name ...) and the last properties read from the camera. Provided as a
 * singleton by DeviceModule; cleared on log-out and when the device list is reloaded.
 */
class DeviceGlobalManager {

    /**
     * Immutable snapshot for one device. Both nullable parts start null and are filled
     * independently: the basic info by getDevice and the properties by callers of setDeviceState.
     */
    data class DeviceGlobalState(
        val deviceId: String,
        val deviceInfoBasic: DeviceInfoBasic? = null,
        val properties: BasicInstruction.DeviceProperties? = null,
    )

    /**
     * Keyed by device id. Entries are replaced, never mutated, and compute gives one atomic
     * read-modify-write per key.
     */
    private val states = ConcurrentHashMap<String, DeviceGlobalState>()

    /**
     * The state of [deviceId]; the basic info is fetched from the platform the first time it is
     * missing (a failed fetch leaves it null).
     */
    suspend fun getDevice(deviceId: String): DeviceGlobalState {
        /**
         * Only a state that already holds basic info counts as a hit; one holding just properties
         * still triggers the platform query.
         */
        val state = states[deviceId]
        if (state?.deviceInfoBasic != null) return state
        /**
         * Suspends until DeviceInfoQuery answers, and a failed response becomes null. The isActive
         * check drops an answer that arrives after the caller's coroutine was cancelled.
         */
        val basic = suspendCancellableCoroutine<DeviceInfoBasic?> { continuation ->
            DeviceInfoQuery.requireBasic(deviceId) { resp ->
                if (continuation.isActive) continuation.resume(if (resp.success) resp.data else null)
            }
        }
        /**
         * On failure nothing is stored, so the next call queries again. The caller gets the cached
         * state, possibly with properties, or a fresh empty one such as DeviceGlobalState("cam1")
         * with both fields null.
         */
        if (basic == null) return state ?: DeviceGlobalState(deviceId)
        /**
         * Merges into whatever entry exists now rather than the one read before suspending, so
         * properties written meanwhile by setDeviceState survive. The lambda never returns null,
         * which is why the !! holds.
         */
        return states.compute(deviceId) { _, old ->
            (old ?: DeviceGlobalState(deviceId)).copy(deviceInfoBasic = basic)
        }!!
    }

    /**
     * update runs as a receiver lambda on the current state, or on an empty one for an unknown id,
     * and its result replaces the entry. For example, setDeviceState(id) { copy(properties = p) }
     * keeps any basic info already cached. It runs inside compute, so it should stay short and not
     * touch this manager's map.
     */
    fun setDeviceState(deviceId: String, update: DeviceGlobalState.() -> DeviceGlobalState) {
        states.compute(deviceId) { _, old -> (old ?: DeviceGlobalState(deviceId)).update() }
    }

    /**
     * Drops every device's state, so the next getDevice for any id queries the platform again.
     */
    fun clear() {
        states.clear()
    }
}
