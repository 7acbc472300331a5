package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * What the speaker volume screen asks [SpeakerVolumeViewModel] to do.
 */
sealed class SpeakerVolumeActions : LatteViewModelAction {
    data class QueryAction(val deviceId: String) : SpeakerVolumeActions()

    data class UpdateAction(val deviceId: String, val volume: Int) : SpeakerVolumeActions()
}
