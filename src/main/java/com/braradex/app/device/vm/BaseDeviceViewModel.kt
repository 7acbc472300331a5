/*
 * Base for view models that watch one device's database rows and hold two device connection
 * helpers. Each getter builds a DAO wrapper through the subclass's createDaoWrapper, drops null
 * rows, wraps each remaining row in LatteResult.Success and shares the result as a StateFlow that
 * starts at Loading in viewModelScope. initialDeviceFacadeProxy must run before withDeviceFacade
 * can reach the proxy, and onCleared disconnects both the proxy and the delegate.
 */
package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.MavericksState
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.common.platform.LatteViewEvents
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.platform.LatteViewModelAction
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.database.model.DeviceAndAttrValueEntity
import com.braradex.core.data.database.model.DeviceAttributeEntity
import com.braradex.core.data.database.model.DeviceAttributeValueEntity
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

abstract class BaseDeviceViewModel<S : MavericksState, VA : LatteViewModelAction, VE : LatteViewEvents>(
    initialState: S,
) : LatteViewModel<S, VA, VE>(initialState) {

    /**
     * Stays null until initialDeviceFacadeProxy runs, and until then withDeviceFacade only logs an
     * error.
     */
    private var deviceFacadeProxy: DeviceFacadeProxy? = null
    /**
     * The JvmName annotations rename the generated accessors so they do not clash on the JVM with
     * the explicit getter and setter below, which have the same signatures.
     */
    @get:JvmName("obtainDeviceFacadeDelegate")
    @set:JvmName("assignDeviceFacadeDelegate")
    var deviceFacadeDelegate: DeviceFacadeDelegate? = null

    fun getDeviceFacadeDelegate(): DeviceFacadeDelegate? = deviceFacadeDelegate

    fun setDeviceFacadeDelegate(delegate: DeviceFacadeDelegate?) {
        deviceFacadeDelegate = delegate
    }

    protected abstract fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy)

    protected abstract fun createDaoWrapper(): DaoWrapper

    /**
     * Each call builds a new delegate with a new DaoWrapper and overwrites the field.
     */
    fun createDeviceFacadeDelegate(context: Context, deviceId: String) {
        deviceFacadeDelegate = DeviceFacadeDelegate(
            context = context,
            deviceId = deviceId,
            daoWrapper = createDaoWrapper()
        )
    }

    /**
     * Null rows are filtered out, so while the device row is missing the flow stays at Loading or
     * keeps its last Success. WhileSubscribed(5000) keeps the query running for 5 seconds after
     * the last collector leaves, so a quick resubscribe reuses it. Each call returns a new
     * StateFlow.
     */
    fun getDeviceInfo(deviceId: String): StateFlow<LatteResult<DeviceEntity>> {
        return createDaoWrapper()
            .deviceDao
            .getDeviceFlow(deviceId = deviceId)
            .filterNot { it == null }
            .map { LatteResult.Success(it!!) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = LatteResult.Loading
            )
    }

    /**
     * Same pipeline as getDeviceInfo, applied to the device joined with its attribute values.
     */
    fun getDeviceAndAttr(deviceId: String): StateFlow<LatteResult<DeviceAndAttrValueEntity>> {
        return createDaoWrapper().deviceDao.getDeviceAndAttrValueFlow(deviceId)
            .filterNot { it == null }
            .map { LatteResult.Success(it!!) }
            .stateIn(
                scope = viewModelScope, SharingStarted.WhileSubscribed(5000),
                LatteResult.Loading
            )
    }

    /**
     * Same pipeline, applied to the device's attribute row.
     */
    fun getDeviceAttributeEntity(deviceId: String): StateFlow<LatteResult<DeviceAttributeEntity>> {
        return createDaoWrapper().deviceDao.getDeviceAttributeEntityFlow(
            deviceId
        ).filterNot { it == null }
            .map { LatteResult.Success(it!!) }
            .stateIn(
                scope = viewModelScope, SharingStarted.WhileSubscribed(5000),
                LatteResult.Loading
            )
    }

    /**
     * Same pipeline, though its value is the attribute value entity and not the joined entity.
     */
    fun getDeviceAndAttrValue(deviceId: String): StateFlow<LatteResult<DeviceAttributeValueEntity>> {
        return createDaoWrapper().deviceDao.getDeviceAttributeValueFlow(
            deviceId
        )
            .filterNot { it == null }
            .map { LatteResult.Success(it!!) }
            .stateIn(
                scope = viewModelScope, SharingStarted.WhileSubscribed(5000),
                LatteResult.Loading
            )
    }

    fun initialDeviceFacadeProxy(deviceId: String) {
        this.initialDeviceFacadeProxy(DeviceFacadeProxy(deviceId))
    }

    /**
     * The proxy is stored before validation, so the subclass hook and withDeviceFacade both see it
     * already set.
     */
    fun initialDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
        this.deviceFacadeProxy = deviceFacadeProxy
        validateDeviceFacadeProxy(deviceFacadeProxy)
    }

    fun withDeviceFacade(action: (DeviceFacadeProxy) -> Unit) {
        // When no proxy is set, the action is skipped and the log names the concrete subclass.
        deviceFacadeProxy?.let(action) ?: LogUtils.e("先调用initialDeviceFacadeProxy:: ${this.javaClass.name}")
    }

    /**
     * Both connections are closed once the view model is cleared, and a helper that was never set
     * is skipped.
     */
    override fun onCleared() {
        super.onCleared()
        deviceFacadeProxy?.disconnect()
        deviceFacadeDelegate?.disconnect()
    }
}
