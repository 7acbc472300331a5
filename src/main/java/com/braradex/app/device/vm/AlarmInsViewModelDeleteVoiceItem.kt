package com.braradex.app.device.vm

import kotlinx.coroutines.CoroutineScope

/**
 * Removes a voice item from the local cache and reloads the list.
 */
internal class AlarmInsViewModelDeleteVoiceItem(
    private val deviceId: String,
    private val item: VoiceItem,
    private val viewModel: AlarmInsViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The cache delete comes before the reload, so the list that gets queried no longer holds the
     * item.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        VoiceLocalCache.deleteData(deviceId, item)
        viewModel.queryVoiceItem()
    }
}
