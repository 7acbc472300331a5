package com.braradex.app.device.vm

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.braradex.core.data.result.LatteException
import com.braradex.core.ui.view.scheduletimeruler.model.CardModel
import com.brirolin.core.cloud.message.Message
import com.brirolin.core.cloud.message.MessageCategory
import com.brirolin.core.value.added.service.StorageAbility
import java.util.Date

/**
 * Cloud playback of one day ([date]): the recordings and events drawn on the time ruler
 * ([cardModels]), the alarm messages of the day ([messages], after the category filter), the
 * categories chosen for the filter ([categories]), every category of the device
 * ([deviceCategories]) and the device's cloud storage ability (null: no service).
 */
data class CloudPlayBackState(
    val date: Date = Date(),
    val isLoading: Boolean = false,
    val cardModels: Async<List<CardModel>> = Uninitialized,
    val messages: Async<List<Message>> = Uninitialized,
    val categories: Async<MutableList<MessageCategory>> = Uninitialized,
    val deviceCategories: Async<MutableList<MessageCategory>> = Uninitialized,
    val storageAbility: Async<StorageAbility?> = Uninitialized,
) : MavericksState {

    /** Ruler models (records and events). */
    val cards: Async<List<CardModel>>
        get() = cardModels

    val cloudRecordTimeModels: Async<List<CardModel>>
        get() = cardModels

    /** Messages shown in the event list. */
    val records: Async<List<Message>>
        get() = messages

    val messageList: Async<List<Message>>
        get() = messages

    /** Categories chosen in the filter. */
    val curCategoryList: Async<MutableList<MessageCategory>>
        get() = categories

    /** Every category of the device, offered by the filter. */
    val unusedEvents: Async<MutableList<MessageCategory>>
        get() = deviceCategories

    val categoryList: Async<MutableList<MessageCategory>>
        get() = deviceCategories

    /** True while the record list of the chosen date is loading. */
    val initLoading: Boolean
        get() = isLoading
}

typealias CloudPlayBackReducer = CloudPlayBackState.() -> CloudPlayBackState

internal fun updateDateReducer(action: CloudPlayBackActions.UpdateDate): CloudPlayBackReducer = {
    copy(date = action.date)
}

internal val clearStorageState: CloudPlayBackReducer = { copy(storageAbility = Loading()) }

internal fun storageState(storageAbility: StorageAbility?): CloudPlayBackReducer = {
    copy(storageAbility = Success(storageAbility))
}

internal val resetRecordListState: CloudPlayBackReducer = {
    copy(isLoading = true, cardModels = Loading(), messages = Loading())
}

internal val resetEventFilterState: CloudPlayBackReducer = { copy(messages = Loading()) }

/**
 * No filter: every cached message of the day.
 */
internal fun allEventsState(vm: CloudPlayBackViewModel): CloudPlayBackReducer = {
    copy(messages = Success(vm.messageCacheList))
}

internal fun filteredEventState(events: List<Message>, category: List<MessageCategory>): CloudPlayBackReducer = {
    copy(messages = Success(events), categories = Success(category.toMutableList()))
}

internal val resetCategoryState: CloudPlayBackReducer = { copy(deviceCategories = Loading()) }

internal fun categoryListState(categories: MutableList<MessageCategory>, vm: CloudPlayBackViewModel): CloudPlayBackReducer = {
    copy(deviceCategories = Success(categories))
}

internal fun categoryErrorState(vm: CloudPlayBackViewModel): CloudPlayBackReducer = {
    copy(deviceCategories = Fail(LatteException(-1, "message category query failed")))
}
