package com.braradex.app.device.manager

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

/*
 * The same factories as the DeviceFacade extensions in DeviceGlobalManager.kt, in the form that
 * takes the facade as an argument (createPtzInstruction(deviceFacade = facade)).
 */

fun createBatteryLevelInstruction(deviceFacade: DeviceFacade): BatteryLevelInstruction = deviceFacade.createBatteryLevelInstruction()

fun createBasicInstruction(deviceFacade: DeviceFacade): BasicInstruction = deviceFacade.createBasicInstruction()

fun createStorageInstruction(deviceFacade: DeviceFacade): StorageInstruction = deviceFacade.createStorageInstruction()

fun createPictureInstruction(deviceFacade: DeviceFacade): PictureInstruction = deviceFacade.createPictureInstruction()

fun createNightVisionInstruction(deviceFacade: DeviceFacade): NightVisionInstruction = deviceFacade.createNightVisionInstruction()

fun createSpeakerInstruction(deviceFacade: DeviceFacade): SpeakerInstruction = deviceFacade.createSpeakerInstruction()

fun createRecordingInstruction(deviceFacade: DeviceFacade): RecordingInstruction = deviceFacade.createRecordingInstruction()

fun createBatteryStrategyInstruction(deviceFacade: DeviceFacade): BatteryStrategyInstruction = deviceFacade.createBatteryStrategyInstruction()

fun createSleepInstruction(deviceFacade: DeviceFacade): SleepInstruction = deviceFacade.createSleepInstruction()

fun createSignalLevelInstruction(deviceFacade: DeviceFacade): SignalLevelInstruction = deviceFacade.createSignalLevelInstruction()

fun createPIRInstruction(deviceFacade: DeviceFacade): PIRInstruction = deviceFacade.createPIRInstruction()

fun createLedInstruction(deviceFacade: DeviceFacade): LedInstruction = deviceFacade.createLedInstruction()

fun createAlarmInstruction(deviceFacade: DeviceFacade): AlarmInstruction = deviceFacade.createAlarmInstruction()

fun createPowerFrequencyInstruction(deviceFacade: DeviceFacade): PowerFrequencyInstruction = deviceFacade.createPowerFrequencyInstruction()

fun createStoragePlayback(deviceFacade: DeviceFacade): DeviceStoragePlayback = deviceFacade.createStoragePlayback()

fun createEventDetectInstruction(deviceFacade: DeviceFacade): EventDetectInstruction = deviceFacade.createEventDetectInstruction()

fun createMotionTrackInstruction(deviceFacade: DeviceFacade): MotionTrackInstruction = deviceFacade.createMotionTrackInstruction()

fun createAiDetectInstruction(deviceFacade: DeviceFacade): AiDetectInstruction = deviceFacade.createAiDetectInstruction()

fun createZoomInstruction(deviceFacade: DeviceFacade): ZoomInstruction = deviceFacade.createZoomInstruction()

fun createWifiInstruction(deviceFacade: DeviceFacade): WiFiInstruction = deviceFacade.createWifiInstruction()

fun createIpConfigInstruction(deviceFacade: DeviceFacade): IpConfigInstruction = deviceFacade.createIpConfigInstruction()

fun createPresetInstruction(deviceFacade: DeviceFacade): PresetInstruction = deviceFacade.createPresetInstruction()

fun createPtzInstruction(deviceFacade: DeviceFacade): PtzInstruction = deviceFacade.createPtzInstruction()

fun createLightsInstruction(deviceFacade: DeviceFacade): LightsInstruction = deviceFacade.createLightsInstruction()

fun createMicrophoneInstruction(deviceFacade: DeviceFacade): MicrophoneInstruction = deviceFacade.createMicrophoneInstruction()

fun createWatchPointInstruction(deviceFacade: DeviceFacade): WatchPointInstruction = deviceFacade.createWatchPointInstruction()

fun createMotionDetectInstruction(deviceFacade: DeviceFacade): MotionDetectInstruction = deviceFacade.createMotionDetectInstruction()

fun createMotionDetectAreaInstruction(deviceFacade: DeviceFacade): MotionDetectAreaInstruction = deviceFacade.createMotionDetectAreaInstruction()

fun createAwakeInstruction(deviceFacade: DeviceFacade): AwakeInstruction = deviceFacade.createAwakeInstruction()
