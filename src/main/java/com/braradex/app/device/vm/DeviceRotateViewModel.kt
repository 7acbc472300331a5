package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.manager.createPictureInstruction
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.database.model.DeviceAttributeValueEntity
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.PictureInstruction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlin.coroutines.resume
import kotlinx.coroutines.launch

/**
 * Picture (rotation) settings of a camera. The mode read from the device is kept in the state and
 * written into the local attribute "picture_rotate_mode", which the rotation screen observes;
 * changes are sent by the screen through the device delegate.
 */
class DeviceRotateViewModel @AssistedInject constructor(
    @Assisted initialState: DeviceRotateState,
    @ApplicationContext private val context: Context,
    val daoWrapper: DaoWrapper,
) : BaseDeviceViewModel<DeviceRotateState, DeviceRotateActions, DeviceRotateEvents>(initialState) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<DeviceRotateViewModel, DeviceRotateState> {
        override fun create(state: DeviceRotateState): DeviceRotateViewModel
    }

    companion object :
        MavericksViewModelFactory<DeviceRotateViewModel, DeviceRotateState> by HiltMavericksViewModelFactory(
            DeviceRotateViewModel::class.java
        )

    override fun createDaoWrapper(): DaoWrapper = daoWrapper

    override fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
    }

    override fun handle(action: DeviceRotateActions) {
        when (action) {
            is DeviceRotateActions.QueryAction -> queryPictureMode()
        }
    }

    private fun queryPictureMode() = viewModelScope.launch {
        val delegate = deviceFacadeDelegate ?: return@launch
        setState { copy(loading = true) }
        val result = tgRequest<PictureInstruction.PictureMode> { continuation ->
            delegate.deviceFacade.createPictureInstruction().currentMode(0) { continuation.resume(it.asResult()) }
        }
        when (result) {
            is LatteResult.Success -> {
                delegate.updateAttrValueLocal(
                    mutableMapOf(DeviceAttributeValueEntity.PICTURE_ROTATE_MODE to result.data.name)
                )
                setState { copy(loading = false, pictureMode = result.data) }
            }

            is LatteResult.Error -> {
                setState { copy(loading = false) }
                _viewEvents.post(DeviceRotateEvents.ToastMessageEvent(result.message))
            }

            else -> setState { copy(loading = false) }
        }
    }
}
