/*
 * Loads a device's preset points, taking them from PresetInstructionCache when present and
 * otherwise from the device's preset instruction, whose callback resumes the request inside
 * RequestCommon.tgRequest. Errors are emitted unchanged. A success is filtered and merged with the
 * name and icon stored through DevicePspDao. The store is then synced to the fresh list, and the
 * merged list is emitted once.
 */
package com.braradex.app.device.domain

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.domain.model.PSPoint
import com.braradex.app.device.domain.model.asDevicePspEntity
import com.braradex.app.device.domain.model.asPSPoint
import com.braradex.app.device.domain.model.dataEquals
import com.braradex.app.device.manager.createPresetInstruction
import com.braradex.core.data.database.dao.DevicePspDao
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.RequestCommon
import com.brirolin.core.device.facade.DeviceFacade
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AllPresetInstructionV2UseCase @Inject constructor(
    private val pspDao: DevicePspDao
) {
    operator fun invoke(
        deviceFacade: DeviceFacade
    ): Flow<LatteResult<List<PSPoint>>> {
        return flow {
            val result = RequestCommon.tgRequest {
                // A cached hit skips the device call but still goes through the filtering and
                // database sync below.
                val data = PresetInstructionCache.getSaveData(deviceFacade.deviceId)
                if (data != null) {
                    it.resume(LatteResult.Success(data))
                    // Returning here keeps the device from being queried and the continuation from
                    // resuming twice.
                    return@tgRequest
                }
                val presetInstruction = deviceFacade.createPresetInstruction()
                presetInstruction.all { resp ->
                    if (resp.success) {
                        val position = resp.data
                        if (position != null) {
                            // Only non-null successful data is cached, so after a failure the next
                            // call queries the device again.
                            PresetInstructionCache.saveData(deviceFacade.deviceId, position)
                            it.resume(LatteResult.Success(position))
                        } else {
                            it.resume(LatteResult.Error(-99, "data error"))
                        }
                    } else {
                        // A missing code or message falls back to -99 and "data error", the same
                        // values used for null data.
                        val code = resp.code ?: -99
                        val massage = resp.message ?: "data error"
                        it.resume(LatteResult.Error(code, massage))
                    }
                }
            }
            if (result is LatteResult.Error) {
                emit(result)
                return@flow
            }

            // Any other result kind emits an empty list without touching the database.
            if (result !is LatteResult.Success) {
                emit(LatteResult.Success(emptyList()))
                return@flow
            }
            val psPointCache = pspDao.getDevicePspList(deviceFacade.deviceId)
            val psPList = arrayListOf<PSPoint>()

            result.data.type

            LogUtils.e("preset position ==> " + GsonUtils.toJson(result.data.array))

            // A null index counts as 0; indexes 0, 1 and 3 keep only the points at 1 and 3.
            result.data.array?.filter { psPoint ->
                //删除 index<=0的点位
                (psPoint.index?.toInt() ?: 0) > 0
            }?.forEach { psPoint ->
                //本地缓存
                val find = psPointCache.find { it.dataEquals(deviceFacade.deviceId, psPoint) }
                val asPSPoint = psPoint.asPSPoint(deviceFacade.deviceId)
                // Points with no stored match get a null name and icon.
                val psP = asPSPoint.copy(name = find?.name, icon = find?.icon)
                psPList.add(psP)
            }
            //比对需要删除的地址
            val delPspList = psPointCache.filterNot { entity ->
                psPList.find { psPoint ->
                    psPoint.deviceKey == entity.deviceKey
                } != null
            }

            // Stored entries whose deviceKey is absent from the fresh list are removed; stored A
            // and B with fresh A and C deletes B.
            if (delPspList.isNotEmpty()) {
                pspDao.deletePspList(delPspList)
            }
            //新数据覆盖本地
            pspDao.insertPspList(psPList.map {
                it.asDevicePspEntity()
            })

            emit(LatteResult.Success(psPList))
        }
    }
}
