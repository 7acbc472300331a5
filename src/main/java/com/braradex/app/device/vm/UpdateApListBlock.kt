/*
 * Syncs the account's stored local AP devices with a scanned list of AP ids, then records the scan
 * count in the view model state. Each scanned id becomes an owned, online, open entity whose name
 * and extra are the id itself.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.database.model.DeviceType

internal class UpdateApListBlock(
    private val list: List<String>?,
    private val viewModel: DeviceBoundViewModel
) {
    suspend fun invoke() {
        val itemScanDevices = list?.map {
            DeviceEntity(
                deviceId = it,
                useId = AccountPreference.accountName,
                isOwner = true,
                name = it,
                online = true,
                isOpen = true,
                networkMode = "ap_connect",
                type = DeviceType.LOCAL_AP.value,
                extra = it,
            )
        }
        // A null or empty scan removes this account's stored AP devices.
        if (itemScanDevices.isNullOrEmpty()) {
            val apDeviceIds = viewModel.daoWrapper.deviceDao.getDeviceList(AccountPreference.accountName, DeviceType.LOCAL_AP.value)
                .mapTo(ArrayList<String>()) { it.deviceId }
            if (apDeviceIds.isNotEmpty()) {
                viewModel.daoWrapper.deviceDao.deleteDevices(apDeviceIds)
            }
        } else {
            val itemDevices = viewModel.daoWrapper.deviceDao.getDeviceList(AccountPreference.accountName, DeviceType.LOCAL_AP.value)
            //保留当前页面配置中的设备
            val willRemoveList = ArrayList<String>()
            itemDevices.forEach {
                // A stored AP device is deleted when its id is absent from the scan; e.g. stored
                // [A, B] and scanned [B, C] deletes A.
                if (itemScanDevices.find { item -> item.deviceId == it.deviceId} == null) {
                    willRemoveList.add(it.deviceId)
                }
            }
            if (willRemoveList.isNotEmpty()) {
                viewModel.daoWrapper.deviceDao.deleteDevices(willRemoveList)
            }
            // Every scanned entity is passed here, so in the example both B and C are inserted,
            // not only the new C.
            viewModel.daoWrapper.deviceDao.insertDeviceList(itemScanDevices)
        }
        // A null list gives a count of 0; otherwise the count is the scanned list size.
        viewModel.updateState { copy(scanAPCount = itemScanDevices?.size ?: 0) }
    }
}
