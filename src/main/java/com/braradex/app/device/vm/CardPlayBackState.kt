package com.braradex.app.device.vm

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.braradex.core.ui.view.scheduletimeruler.model.CardModel
import com.brirolin.core.cloud.message.Message
import com.brirolin.core.cloud.message.MessageCategory
import com.brirolin.core.media.source.impl.local.DeviceStoragePlayback
import java.util.Date
import java.util.TreeMap

/**
 * SD card playback of one day ([date]): the recorded segments drawn on the time ruler
 * ([events]), the alarm messages of the day after filtering, the device's message categories
 * and the categories selected for the filter.
 */
data class CardPlayBackState(
    val date: Date = Date(),
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isLoadFinish: Async<Boolean> = Uninitialized,
    val events: Async<List<CardModel>> = Uninitialized,
    val storageMap: Async<TreeMap<Long, DeviceStoragePlayback.Index>> = Uninitialized,
    val filteredEventList: Async<List<Message>> = Uninitialized,
    val currentEvents: Async<List<MessageCategory>> = Uninitialized,
    val deviceCategory: Async<MutableList<MessageCategory>> = Uninitialized,
) : MavericksState {

    /** Recorded segments of the day, for the time ruler. */
    val cardModelListState: Async<List<CardModel>>
        get() = events

    val storageList: Async<List<CardModel>>
        get() = events

    /** Alarm messages left after the category filter. */
    val eventListState: Async<List<Message>>
        get() = filteredEventList

    /** Categories chosen in the filter (empty: all). */
    val selectCategoryState: Async<List<MessageCategory>>
        get() = currentEvents

    /** Every message category of the device. */
    val allCategoryState: Async<MutableList<MessageCategory>>
        get() = deviceCategory
}
