package com.braradex.app.device.vm

import androidx.core.util.Consumer
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.app.device.manager.createAlarmInstruction
import com.braradex.app.device.manager.createBasicInstruction
import com.braradex.app.device.manager.createEventDetectInstruction
import com.braradex.app.device.manager.createMotionTrackInstruction
import com.braradex.app.device.manager.createRecordingInstruction
import com.braradex.app.device.manager.createZoomInstruction
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.MotionTrackInstruction
import com.brirolin.core.universal.instructions.RecordingInstruction

/*
 * The device requests the live screen's controls make, each on the instruction that carries it.
 */

/** Event detection type of human body (person) detection. */
private const val EVENT_HUMAN_BODY = 2

/**
 * Direction of the zoom lever: RIGHT zooms in, LEFT zooms out.
 */
enum class PTZPanControl {
    LEFT,
    RIGHT,
}

internal fun DeviceFacade.getDeviceProperties(consumer: Consumer<Resp<BasicInstruction.DeviceProperties>>) =
    createBasicInstruction().queryProperties(consumer)

internal fun DeviceFacade.getMotionTrackStatus(consumer: Consumer<Resp<MotionTrackInstruction.Status>>) =
    createMotionTrackInstruction().current(consumer)

internal fun DeviceFacade.setMotionTrack(isOpen: Boolean, consumer: Consumer<Ret>) =
    createMotionTrackInstruction().update(
        if (isOpen) MotionTrackInstruction.Status.ON else MotionTrackInstruction.Status.OFF,
        consumer
    )

/** Human body (person) detection on or off. */
internal fun DeviceFacade.getMdStatus(consumer: Consumer<Resp<Boolean>>) =
    createEventDetectInstruction().current(EVENT_HUMAN_BODY, consumer)

internal fun DeviceFacade.setMdStatus(isOpen: Boolean, consumer: Consumer<Ret>) =
    createEventDetectInstruction().update(EVENT_HUMAN_BODY, isOpen, consumer)

/** Alarm buzzer (deterrent sound) on or off. */
internal fun DeviceFacade.getAlarmStatus(consumer: Consumer<Resp<Boolean>>) =
    createAlarmInstruction().currentBuzzerStatus(consumer)

internal fun DeviceFacade.buzzerAlarm(on: Boolean, consumer: Consumer<Ret>) =
    createAlarmInstruction().updateBuzzerStatus(on, consumer)

/** Sets the recording mode, keeping the quality of [recordConfig]. */
internal fun DeviceFacade.setRecordingMode(
    mode: RecordingInstruction.Mode,
    recordConfig: RecordingInstruction.RecordingConfigure,
    consumer: Consumer<Ret>,
) = createRecordingInstruction().update(mode, recordConfig.quality, consumer)

/** Zoom of the lens [ptzCameraIndex], 0..1. */
internal fun DeviceFacade.getZoom(ptzCameraIndex: Int, consumer: Consumer<Resp<Float>>) =
    createZoomInstruction().current(ptzCameraIndex, consumer)

internal fun DeviceFacade.setZoom(ptzCameraIndex: Int, value: Float, consumer: Consumer<Ret>) =
    createZoomInstruction().update(value, ptzCameraIndex, consumer)

/** Starts zooming continuously in (RIGHT) or out (LEFT) until stopped. */
internal fun DeviceFacade.startPTZZoomLeftRightControl(
    ptzCameraIndex: Int,
    control: PTZPanControl,
    consumer: Consumer<Ret>,
) = when (control) {
    PTZPanControl.RIGHT -> createZoomInstruction().zoomInContinuous(ptzCameraIndex, consumer)
    PTZPanControl.LEFT -> createZoomInstruction().zoomOutContinuous(ptzCameraIndex, consumer)
}

internal fun DeviceFacade.stopPTZZoomLeftRightControl(ptzCameraIndex: Int, consumer: Consumer<Ret>) =
    createZoomInstruction().zoomStop(ptzCameraIndex, consumer)

/**
 * Keeps the properties just read in the app-wide device state.
 */
internal fun LatteResult.Success<BasicInstruction.DeviceProperties>.deviceStateUpdate():
        DeviceGlobalManager.DeviceGlobalState.() -> DeviceGlobalManager.DeviceGlobalState {
    val properties = data
    return { copy(properties = properties) }
}
