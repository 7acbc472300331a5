/*
 * Rebuilds thumbnail paths for every stored device of the current account and writes them back in
 * a single update. In LAN mode nothing is fetched, so checkThumbnailPath gets null for every
 * device.
 */
package com.braradex.app.device.vm

import com.blankj.utilcode.util.LogUtils
import com.braradex.core.common.utils.AccountPreference

internal class RefreshThumbnailBlock(
    private val action: DeviceBoundAction.RefreshThumbnailAction,
    private val viewModel: DeviceBoundViewModel
) {


    suspend fun invoke() {
        val thumbnailList = if (action.isLanMode) {
            emptyMap()
        } else {
            viewModel.deviceThumbnailUseCase(action.ids)
        }
        viewModel.daoWrapper.deviceDao.getDeviceAllList(AccountPreference.accountName).map {
            it.copy(
                thumbnail = viewModel.checkThumbnailPath(it.deviceId, thumbnailList[it.deviceId]),
                secondChannelThumbnail = AccountPreference.getSaveThumbnailPath(it.deviceId + "_1"),
                thirdChannelThumbnail = AccountPreference.getSaveThumbnailPath(it.deviceId + "_2"),
            )
        }.run {
            // updateDevices runs only when the account has at least one device; otherwise only an
            // error is logged.
            if (isNotEmpty()) {
                viewModel.daoWrapper.deviceDao.updateDevices(this)
            } else {
                LogUtils.e("没有新的截图")
            }
        }
    }
}
