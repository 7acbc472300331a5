/*
 * Keeps the devices found by a local AP scan in the device database for the current account, and
 * exposes them to the screen as a hot flow. updateApList runs on the IO dispatcher and makes the
 * stored LOCAL_AP rows match the newest scan. The DAO flow then emits again, so deviceLocalList
 * follows every write without a manual reload. deleteDevice writes to the same table. setToken
 * configures Authentication from the stored token.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.database.model.DeviceType
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.access.token.Authentication
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DeviceBoundApViewModel @AssistedInject constructor(
    @Assisted initialState: DeviceBoundApState, // AssistedInject 的核心：Mavericks 会把 initialState 自动传进来
    private val daoWrapper: DaoWrapper, // 数据库
    @Dispatcher(latterDispatchers = LatteDispatchers.IO) private val io: CoroutineDispatcher
) : LatteViewModel<DeviceBoundApState, DeviceBoundApAction, DeviceBoundApEvent>(initialState) {

    /**
     * Emits Loading until the DAO flow gives its first list, then wraps each list in Success. The
     * upstream query stays collected for 5 seconds after the last subscriber leaves. The account
     * name is read once, when the view model is built.
     */
    val deviceLocalList: StateFlow<LatteResult<List<DeviceEntity>>> = daoWrapper.getDeviceDao().getDeviceListFlow(AccountPreference.accountName, DeviceType.LOCAL_AP.value).map {
        LatteResult.Success(it)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), LatteResult.Loading)

    fun updateApList(list: List<String>?) {
        LogUtils.e("搜索结束，发现设备个数:${list?.size ?: 0}")
        viewModelScope.launch(io) {
            // Each scanned string is used both as the deviceId and as the fourth constructor
            // argument. A null list gives a null entityList, which the next branch treats the same
            // as an empty one.
            val entityList = list?.map {
                DeviceEntity(
                    it,
                    AccountPreference.accountName,
                    true,
                    it,
                    null,
                    null,
                    true,
                    true,
                    "ap_connect",
                    null,
                    DeviceType.LOCAL_AP.value,
                )
            }
            // An empty or missing scan result removes every LOCAL_AP row for the account, so no
            // diff is computed.
            if (entityList.isNullOrEmpty()) {
                daoWrapper.getDeviceDao()
                    .removeDeviceByUserId(AccountPreference.accountName, DeviceType.LOCAL_AP.value)
            } else {
                // Collects the stored ids that are missing from the scan. For example, stored [a,
                // b] and scanned [b, c] gives deleteIds [a], and then [b, c] is inserted.
                val deleteIds =
                    daoWrapper.getDeviceDao().getDeviceList(
                        AccountPreference.accountName,
                        DeviceType.LOCAL_AP.value
                    ).mapNotNull {
                        //并且删除不在数据中的离线设备
                        if (entityList.none {entity ->
                                it.deviceId == entity.deviceId
                            }) {
                            it.deviceId
                        } else {
                            null
                        }
                    }
                if (deleteIds.isNotEmpty()) {
                    daoWrapper.getDeviceDao().deleteDevices(deleteIds)
                }
                // Runs only after the stale ids have been deleted.
                daoWrapper.getDeviceDao().insertDeviceList(entityList)
            }
            // count is the scan size, or 0 for a null list. The refresh dialog flag is cleared
            // after either branch.
            setState { copy(count = entityList?.size ?: 0, showDialogRefreshNet = false) }
        }
    }

    fun toAddDevice() {
        ARouter.getInstance().build("/device_bind/choose").navigation()
    }

    //删除设备
    fun deleteDevice(deviceId: String) {
        viewModelScope.launch(io) {
            daoWrapper.getDeviceDao().deleteDeviceById(deviceId)
        }
    }

    fun setToken() {
        viewModelScope.launch(io) {
            try {
                val token = AccountPreference.token
                // Configures only when a stored token exists and Authentication has none yet, so
                // later calls do nothing. Exceptions are logged, not rethrown.
                if (token.isNotEmpty() && Authentication.token == null) {
                    Authentication.configure(token) { resp ->
                        LogUtils.e("更新 token ====> ${resp.success}")
                    }
                }
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
    }

    /**
     * No action is handled here; all work goes through the public methods.
     */
    override fun handle(action: DeviceBoundApAction) {

    }

    /**
     * Lets Mavericks build this view model through Hilt, which calls Factory.create with the
     * initial state.
     */
    companion object :
        MavericksViewModelFactory<DeviceBoundApViewModel, DeviceBoundApState> by HiltMavericksViewModelFactory(DeviceBoundApViewModel::class.java)

    // Hilt assisted factory
    @AssistedFactory
    interface Factory :
        AssistedViewModelFactory<DeviceBoundApViewModel, DeviceBoundApState> {
        override fun create(state: DeviceBoundApState): DeviceBoundApViewModel
    }
}
