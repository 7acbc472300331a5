/*
 * Creates or updates a preset point on a device, stores it and returns the device's refreshed
 * preset list. The new database entity is prepared first: the stored row with the same deviceKey
 * is copied with the new values, or a fresh entity is built when no row exists. The preset is sent
 * through the device's preset instruction, and the callback resumes the waiting request. The
 * database row and PresetInstructionCache are written only on success; cached points are then
 * merged with the stored names and icons.
 */
package com.braradex.app.device.domain

import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.domain.model.PSPoint
import com.braradex.app.device.domain.model.asDevicePspEntity
import com.braradex.app.device.domain.model.asPSPoint
import com.braradex.app.device.domain.model.asPresetPoint
import com.braradex.app.device.domain.model.dataEquals
import com.braradex.app.device.manager.createPresetInstruction
import com.braradex.core.data.database.dao.DevicePspDao
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.RequestCommon
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 创建/更新预置位
 */
class UpdatePresetPointV2UseCase @Inject constructor(
    private val pspDao: DevicePspDao
) {
    operator fun invoke(deviceFacade: DeviceFacade, data: PSPoint): Flow<LatteResult<List<PSPoint>>> = flow {
        val oldPspList = pspDao.getDevicePspList(deviceFacade.deviceId)
        // The match is by deviceKey, and the copy below keeps the matched row's remaining fields
        // while it overwrites the index, name, icon and coordinates.
        val oldPspEntity = oldPspList.firstOrNull { it.deviceKey == data.deviceKey }
        // 数据库不存在数据插入即可
        val newPspEntity = oldPspEntity?.copy(
            pspIndex = data.pspIndex,
            name = data.name, icon = data.icon, x = data.x, y = data.y, z = data.z
        ) ?: data.asDevicePspEntity()
        val presetPoint = data.asPresetPoint()
        val result = RequestCommon.tgRequest {
            LogUtils.e("预置位更新或添加:: $data")
            deviceFacade.createPresetInstruction().update(presetPoint) { ret ->
                it.resume(ret.asResult())
            }
        }
        // Success and SuccessNone both count as success, and any other non-Error result is emitted
        // as error code -99.
        when (result) {
            is LatteResult.Success, LatteResult.SuccessNone -> {
                // 更新数据库
                pspDao.insertPsp(newPspEntity)
                // 更新缓存
                PresetInstructionCache.updatePresetPoint(deviceFacade.deviceId, presetPoint)

                // 返回结果
                val pspList = pspDao.getDevicePspList(deviceFacade.deviceId)
                val presetPointList = PresetInstructionCache.getSaveData(deviceFacade.deviceId)
                val list = presetPointList?.array?.asSequence()
                    ?.filter {
                        val index = it.index ?: 0
                        // Points with a null or zero index are dropped, so only positive indexes
                        // appear; with no cached data the result is an empty list.
                        index > 0
                    }
                    ?.map {
                        val point = it.asPSPoint(deviceFacade.deviceId)
                        val psp = pspList.firstOrNull { item -> item.dataEquals(deviceFacade.deviceId, it) }
                        // Name and icon come only from the matching database row, so they are null
                        // when no row matches.
                        point.copy(name = psp?.name, icon = psp?.icon)
                    }?.toList() ?: arrayListOf()
                emit(LatteResult.Success(list))
            }
            is LatteResult.Error -> emit(result)
            else -> emit(LatteResult.Error(-99, "data error"))
        }
    }
}
