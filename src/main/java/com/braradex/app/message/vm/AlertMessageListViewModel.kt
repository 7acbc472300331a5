package com.braradex.app.message.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.app.message.domain.QueryMessageByDateUseCase
import com.braradex.app.message.domain.QueryMessageCategoryUseCase
import com.braradex.app.message.popup.FilterDevicePopup
import com.braradex.app.message.popup.FilterTypePopup
import com.braradex.core.common.platform.LatteViewEvents
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.view.scheduletimeruler.simpleDateFormat4
import com.brirolin.core.cloud.message.MessageCategory
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Alarm message list: the categories of the chosen devices and the messages of one day, page by
 * page. Results are handed to the caller's callback on the main thread.
 */
class AlertMessageListViewModel @AssistedInject constructor(
    @Assisted initialState: AlertMessageListState,
    val deviceManager: DeviceGlobalManager,
    private val queryMessageCategoryUseCase: QueryMessageCategoryUseCase,
    private val queryMessageByDateUseCase: QueryMessageByDateUseCase,
    val context: Context
) : LatteViewModel<AlertMessageListState, AlertMessageListActions, LatteViewEvents>(initialState) {

    companion object : MavericksViewModelFactory<AlertMessageListViewModel, AlertMessageListState> by HiltMavericksViewModelFactory(
        AlertMessageListViewModel::class.java
    ) {
        /** Messages asked for per page. */
        const val PAGE_SIZE = 30
    }

    override fun handle(action: AlertMessageListActions) {
        when (action) {
            is AlertMessageListActions.UpdateFilterDeviceAction ->
                setState { copy(filterDevice = action.deviceInfoBasic) }
        }
    }

    /**
     * The categories reported by [devices]; the "all devices" pseudo entry is left out of the
     * request.
     */
    fun queryCategory(
        devices: List<DeviceEntity>,
        callback: (LatteResult<List<MessageCategory>>) -> Unit
    ) {
        viewModelScope.launch {
            callback(queryMessageCategoryUseCase(realDeviceIds(devices)))
        }
    }

    /**
     * The messages of [devices] on [date] from row [offset] on, limited to [categories] unless
     * they are empty or hold the "all" category. On success the page is put into state and the
     * new state is handed to [callback].
     */
    fun queryFilterMassageList(
        devices: List<DeviceEntity>,
        categories: List<MessageCategory>,
        date: Date,
        offset: Int,
        callback: (LatteResult<AlertMessageListState>) -> Unit
    ) {
        viewModelScope.launch {
            val labels = if (categories.isEmpty() ||
                categories.any { it.categoryLabel == FilterTypePopup.TYPE_ALL }
            ) {
                null
            } else {
                categories.mapNotNull { it.categoryLabel }
            }
            val result = queryMessageByDateUseCase(
                realDeviceIds(devices),
                simpleDateFormat4.format(date),
                labels,
                offset,
                PAGE_SIZE
            )
            when (result) {
                is LatteResult.Success -> {
                    val page = result.data
                    val messages = page.messages.orEmpty().map { AlarmMessage(it) }
                    setState { copy(message = messages, total = page.total ?: 0) }
                    callback(LatteResult.Success(awaitState()))
                }

                is LatteResult.Error -> callback(result)
                else -> callback(LatteResult.Error(-1, "no data"))
            }
        }
    }

    private fun realDeviceIds(devices: List<DeviceEntity>): List<String> =
        devices.map { it.deviceId }.filter { it != FilterDevicePopup.TYPE_ALL }.distinct()

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<AlertMessageListViewModel, AlertMessageListState> {
        override fun create(initialState: AlertMessageListState): AlertMessageListViewModel
    }
}
