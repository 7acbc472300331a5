/*
 * Closed set of action messages: three argument-free singletons and two data classes that each
 * carry one Boolean, so a when over them can be exhaustive.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

sealed interface AlarmInsActions : LatteViewModelAction {

    object QueryAction : AlarmInsActions

    object QueryAudioFormatAction : AlarmInsActions

    data class UpdateAction(val on: Boolean) : AlarmInsActions

    data class UpdateSaveBtnEnable(val enable: Boolean) : AlarmInsActions

    object QueryVoiceItem : AlarmInsActions
}
