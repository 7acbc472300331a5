/*
 * Keeps a per-device list of voice items as one JSON string in the "tts" disk cache, keyed by
 * device id. Each write reads the whole list, changes it by item id, then rewrites the entry.
 */
package com.braradex.app.device.vm

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken

/**
 * 音色本地缓存
 */
internal object VoiceLocalCache {
    private const val DIR_NAME = "tts"

    fun getSaveData(deviceId: String): MutableList<VoiceItem> {
        val jsonData = CacheDiskUtils.getInstance(DIR_NAME).getString(deviceId)
        // A missing or empty entry gives a new empty list, never null.
        if (jsonData.isNullOrEmpty()) {
            return mutableListOf()
        }

        return try {
            GsonUtils.fromJson(jsonData, object : TypeToken<MutableList<VoiceItem>>() {}.type)
        } catch (e: Exception) {
            // JSON that fails to parse is logged and treated as an empty list, so the next save
            // overwrites it.
            LogUtils.e("getSaveData :: ${e.message}", e)
            mutableListOf()
        }
    }

    fun saveData(deviceId: String, item: VoiceItem) {
        val saveData = getSaveData(deviceId)

        // Items match by id only, and a matching item is replaced in place, keeping its position.
        val index = saveData.indexOfFirst { it.id == item.id }
        if (index >= 0) {
            saveData[index] = item
        } else {
            saveData.add(item)
        }
        CacheDiskUtils.getInstance(DIR_NAME).put(deviceId, GsonUtils.toJson(saveData))
    }

    fun deleteData(deviceId: String, item: VoiceItem): List<VoiceItem> {
        // Returns the remaining items after writing them back to the cache.
        return getSaveData(deviceId).filterNot { it.id == item.id }.apply {
            CacheDiskUtils.getInstance(DIR_NAME).put(deviceId, GsonUtils.toJson(this))
        }
    }
}
