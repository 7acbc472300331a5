/*
 * Refreshes a device's status for the control view model in a fixed order of suspending calls: it
 * loads attributes once if they are missing, then reads the switch state and posts it as an event.
 * When loadAll is false, it also keeps the device awake and refreshes time zone, tracking, body
 * detection, buzzer, presets, mic, PIR, light and watch point. It finishes by reading the signal
 * level and passing the PTZ index from the stored attributes to the optional callback.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.utils.getPtzIndex
import com.braradex.core.data.result.LatteResult

//查询
internal suspend fun DeviceControlViewModel.queryDeviceStatus(
    deviceFacadeDelegate: DeviceFacadeDelegate,
    loadAll: Boolean,
    asyncBlock: (suspend (ptzIndex: Int) -> Unit)?
) {
    // Attributes are fetched only while the delegate holds none, so repeated calls skip this
    // query.
    if (deviceFacadeDelegate.deviceProperties == null) {
        //get device attribute
        deviceFacadeDelegate.queryAttribute(loadAll)
    }
    if (!loadAll) deviceFacadeDelegate.keepAwake()
    // The flag is cleared before the switch query, so it stays false even if later steps fail.
    isFirstCheckStatus = false
    val result = deviceFacadeDelegate.queryDeviceSwitch(2)

    // A failed switch query posts no event and does not stop the remaining queries.
    if (result is LatteResult.Success) {
        viewEvents.post(
            DeviceControlEvents.DeviceSwitchEvent(result.data)
        )
    }
    if (!loadAll) {
        deviceFacadeDelegate.queryTimeZone()
        deviceFacadeDelegate.queryAutoTracking()
        deviceFacadeDelegate.queryHumanBodyStatus()
        deviceFacadeDelegate.queryAlarmBuzzerStatus()
        deviceFacadeDelegate.queryPresetAbility()
        deviceFacadeDelegate.queryMicState()
        deviceFacadeDelegate.queryPIR()
        deviceFacadeDelegate.currentStatusLight()
        allPresetInstructionUseCase.invoke(deviceFacadeDelegate.deviceFacade)
        deviceFacadeDelegate.queryWatchPoint()
    }
    deviceFacadeDelegate.querySignalLevel()
    val deviceId = deviceFacadeDelegate.deviceFacade.deviceId
    val attribute = daoWrapper.deviceAttributeDao.getAttribute(deviceId)
    // -1 when the device has no stored attributes or does not support PTZ
    val ptzIndex = if (attribute?.isSupportPTZ() == true) attribute.getPtzIndex() else -1
    // With a null asyncBlock the index is computed and then discarded.
    asyncBlock?.invoke(ptzIndex)
}
