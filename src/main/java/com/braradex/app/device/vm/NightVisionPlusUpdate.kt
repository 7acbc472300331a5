/*
 * Maps the requested LightPlusMode to a LightsInstruction mode and sends it to the device through
 * the facade. The mode is written to the local attributes only when the device returns
 * SuccessNone.
 */
package com.braradex.app.device.vm

import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.LightsInstruction

internal suspend fun NightVisionPlusViewModel.applyUpdate(
    action: NightVisionPlusActions.UpdateAction
) {
    // Any mode other than CLOSE and ON is sent as AUTO.
    val lightsMode = when (action.mode) {
        LightPlusMode.CLOSE -> LightsInstruction.LightMode.CLOSE
        LightPlusMode.ON -> LightsInstruction.LightMode.ON
        else -> LightsInstruction.LightMode.AUTO
    }
    val attrValue = mutableMapOf<String, String>()

    // When deviceFacadeDelegate is null, or the call fails, attrValue stays empty, so the local
    // update below changes nothing.
    when (deviceFacadeDelegate?.updateLightsModeSuspend(lightsMode, false)) {
        is LatteResult.SuccessNone -> {
            attrValue["lights_mode"] = lightsMode.name
        }
        else -> {}
    }



    //更新本地lightmode
    deviceFacadeDelegate?.updateAttrValueLocal(attrValue)
}
