/*
 * Deletes one preset point on the device and returns the refreshed point list as a single-item
 * Flow. The device delete runs first. Only if it succeeds are the matching database row and the
 * preset cache entry removed. The emitted list is then rebuilt from the cache's saved points, with
 * names and icons taken from the database rows.
 */
package com.braradex.app.device.domain

import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.domain.model.PSPoint
import com.braradex.app.device.domain.model.asPSPoint
import com.braradex.app.device.domain.model.asPresetPoint
import com.braradex.app.device.domain.model.dataEquals
import com.braradex.app.device.manager.createPresetInstruction
import com.braradex.core.data.database.dao.DevicePspDao
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.RequestCommon
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject
import kotlin.coroutines.resume

class DeletePresetPointV2UseCase @Inject constructor(
    private val pspDao: DevicePspDao
) {

    operator fun invoke(
        deviceFacade: DeviceFacade,
        data: PSPoint,
    ): Flow<LatteResult<List<PSPoint>>> = flow {
        // The list is read before the device call so that the row for this pspIndex can still be
        // found. It is read again after the delete.
        var pspList = pspDao.getDevicePspList(deviceFacade.deviceId)
        // This is null when no local row has this index. In that case only the device and the
        // cache are updated.
        val pspPO = pspList.find { item -> item.pspIndex == data.pspIndex }

        val pointEntity = data.asPresetPoint()
        // tgRequest suspends until the delete callback resumes it with the converted result.
        val tgResult = RequestCommon.tgRequest<LatteResult<*>> { callback ->
            LogUtils.e("删除预置位:: $data")
            deviceFacade.createPresetInstruction().delete(pointEntity) {
                callback.resume(it.asResult())
            }
        }
        // Success and SuccessNone both count as a completed delete. An Error result is passed
        // through unchanged. Any other result becomes Error -99.
        when (tgResult) {
            is LatteResult.Success, LatteResult.SuccessNone -> {
                if (pspPO != null) {
                    pspDao.deletePsp(pspPO)
                }
                PresetInstructionCache.updatePresetPoint(deviceFacade.deviceId, pointEntity, true)
                // Re-reading after deletePsp keeps the removed row out of the name and icon lookup
                // below.
                pspDao.getDevicePspList(deviceFacade.deviceId).apply { this.let { pspList = it } }

                val devicePspList = arrayListOf<PSPoint>()
                val saveData = PresetInstructionCache.getSaveData(deviceFacade.deviceId)
                // A null index counts as 0, so those points are dropped along with any index of 0
                // or below. If there is no saved data, an empty list is emitted.
                saveData?.array?.filter { (it.index ?: 0) > 0 }?.forEach { point ->
                    val pspPo = pspList.find { po -> po.dataEquals(deviceFacade.deviceId, point) }
                    val tempData = point.asPSPoint(deviceFacade.deviceId)
                    // The name and icon are null when no database row matches the point.
                    devicePspList.add(tempData.copy(name = pspPo?.name, icon = pspPo?.icon))
                }
                emit(LatteResult.Success(devicePspList))
            }

            is LatteResult.Error -> emit(tgResult)
            else -> emit(LatteResult.Error(-99, "data error"))
        }
    }

}
