/*
 * Flow block that emits exactly one value: the voice items cached locally for the given device id.
 */
package com.braradex.app.device.vm

import kotlinx.coroutines.flow.FlowCollector

internal class AlarmInsViewModelGetLocalVoiceItem(private val deviceId: String) :
    suspend (FlowCollector<List<VoiceItem>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<VoiceItem>>) {
        collector.emit(VoiceLocalCache.getSaveData(deviceId))
    }
}
