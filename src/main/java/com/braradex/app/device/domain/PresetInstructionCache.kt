package com.braradex.app.device.domain

import com.brirolin.core.universal.instructions.PresetInstruction
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache, per device id, of the preset points last read from the device, kept in step
 * with successful updates and deletions so the list need not be read again.
 */
object PresetInstructionCache {

    private val data = ConcurrentHashMap<String, PresetInstruction.PresetPointResp>()

    fun getSaveData(deviceId: String): PresetInstruction.PresetPointResp? = data[deviceId]

    fun saveData(deviceId: String, resp: PresetInstruction.PresetPointResp) {
        data[deviceId] = resp
    }

    /**
     * Puts [point] in place of the cached point with the same index (or adds it); with [delete]
     * the point of that index is removed instead. Nothing happens while no list is cached.
     */
    fun updatePresetPoint(deviceId: String, point: PresetInstruction.PresetPoint, delete: Boolean = false) {
        data.computeIfPresent(deviceId) { _, resp ->
            val others = resp.array.orEmpty().filter { it.index != point.index }
            val points = if (delete) others else (others + point).sortedBy { it.index ?: 0 }
            resp.copy(array = points)
        }
    }

    fun remove(deviceId: String) {
        data.remove(deviceId)
    }

    fun clearAll() {
        data.clear()
    }
}
