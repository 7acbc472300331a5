/*
 * Drives a cloud-storage playback screen: for a device and date it fetches that day's event
 * messages and recorded video index, turns both into time-ruler cards, and tells the view which
 * record to play by posting view events. Screen data moves through setState reducers. The record
 * list, message list and current play position live in private fields that seekTo, replay and
 * playNextRecord all share. Those three methods do nothing until queryRecordList has filled the
 * record cache. Category filtering, apart from the "all" case, works on the messages cached by the
 * last record query.
 */
package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.domain.CloudStoragePlaybackQueryUseCase
import com.braradex.app.device.domain.ValueServiceOfDeviceUseCase
import com.braradex.app.message.domain.QueryMessageCategoryUseCase
import com.braradex.app.message.popup.FilterTypePopup
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.result.LatteException
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.braradex.core.ui.view.scheduletimeruler.model.CardModel
import com.braradex.core.ui.view.scheduletimeruler.simpleDateFormat4
import com.brirolin.core.cloud.message.CloudMessage
import com.brirolin.core.cloud.message.Message
import com.brirolin.core.cloud.message.MessageCategory
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import com.brirolin.core.value.added.service.StorageAbility
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Mavericks view model built through the assisted Factory below; network queries for records and
 * categories run on the injected IO dispatcher.
 */
class CloudPlayBackViewModel @AssistedInject constructor(
    @Assisted initialState: CloudPlayBackState,
    internal val context: Context,
    private val cloudStoragePlaybackQueryUseCase: CloudStoragePlaybackQueryUseCase,
    private val valueServiceOfDeviceUseCase: ValueServiceOfDeviceUseCase,
    private val queryMessageCategoryUseCase: QueryMessageCategoryUseCase,
    @Dispatcher(LatteDispatchers.IO)
    private val io: CoroutineDispatcher
): LatteViewModel<CloudPlayBackState, CloudPlayBackActions, CloudPlayBackEvent>(initialState) {

    /**
     * Renaming the setter's JVM name keeps it from clashing with setDeviceId, which has the same
     * JVM signature.
     */
    @set:JvmName("assignDeviceId")
    var deviceId: String? = null

    fun setDeviceId(id: String?) {
        deviceId = id
    }

    /**
     * Cancelled by clearTime before a new record is played or advanced to.
     */
    private var job: Job? = null
    var isAutoPlay: Boolean = true
    /**
     * Index in recordIndexCacheList of the record last sent for playback; -1 means none is chosen
     * yet and is restored at the start of every record query.
     */
    private var playRecordIndex: Int = -1

    /**
     * Messages of the last queried date; emptied when that date has no recordings.
     */
    internal var messageCacheList = emptyList<Message>()
    /**
     * Records kept in the order the query returned them, unsorted, so indices here may differ from
     * the sorted card order.
     */
    private var recordIndexCacheList = emptyList<CloudVideoIndex.Record>()

    /**
     * Routes each action to its handler; StartTime is accepted but does nothing.
     */
    override fun handle(action: CloudPlayBackActions) {
        when (action) {
            is CloudPlayBackActions.QueryRecord -> queryRecordList(action)
            is CloudPlayBackActions.QueryService -> queryService(action)
            is CloudPlayBackActions.PlayRecord -> playRecord(action)
            is CloudPlayBackActions.PlayNextRecord -> playNextRecord(action)
            is CloudPlayBackActions.NoFindRecord4List -> _viewEvents.post(CloudPlayBackEvent.NoFindRecord4List(context.getString(R.string.no_video_please_to_scroll)))
            is CloudPlayBackActions.StartTime -> {}
            is CloudPlayBackActions.QueryCategory -> queryCategory(action)
            is CloudPlayBackActions.UpdateDate -> setState(updateDateReducer(action))
            is CloudPlayBackActions.FilterByCategories -> filterEventList(action.categories ?: emptyList())
        }
    }

    /**
     * Linear scan for the first record whose inclusive range holds the time. With records
     * 1000..5000 and 6000..9000, time 5500 matches neither and posts NoFindRecord4List, while 7000
     * selects index 1 and plays from 7000 rather than from 6000. A record missing either bound
     * throws.
     */
    fun seekTo(time: Long) {
        viewModelScope.launch {
            if (recordIndexCacheList.isNotEmpty()) {
                var index = -1
                for(i in recordIndexCacheList.indices) {
                    val startTime = recordIndexCacheList[i].startTime!!
                    val endTime = recordIndexCacheList[i].endTime!!
                    if (time in startTime..endTime) {
                        index = i
                        break
                    }
                }
                if (index != -1) {
                    playRecordIndex = index
                    postPlayRecordIndex(recordIndexCacheList[index], time)
                }else {
                    _viewEvents.post(CloudPlayBackEvent.NoFindRecord4List(context.getString(R.string.no_video_please_to_scroll)))
                }
            }
        }
    }

    private fun queryService(action: CloudPlayBackActions.QueryService) {
        viewModelScope.launch {
        }
    }

    /**
     * Cold flow that does nothing until collected. It takes the storage ability of the first
     * service that has one; an empty list or any non-success result yields null, which is both
     * stored in state and emitted.
     */
    fun queryCloudStorageService(deviceId: String): Flow<StorageAbility?> {
        return flow {
            setState(clearStorageState)
            val result = valueServiceOfDeviceUseCase(deviceId)
            val storageAbility = when (result) {
                is LatteResult.Success -> {
                    result.data.services
                        ?.firstOrNull { service -> service.abilities?.storage != null }
                        ?.abilities?.storage
                }
                else -> null
            }
            setState(storageState(storageAbility))
            emit(storageAbility)
        }
    }

    /**
     * A null time posts nothing.
     */
    fun updateTime(time: Long?) {
        time?.let {
            _viewEvents.post(CloudPlayBackEvent.PlayTimeUpdate(time))
        }
    }

    fun clearTime() {
        job?.cancel()
    }

    fun pauseRecord() {
        _viewEvents.post(CloudPlayBackEvent.PauseRecord)
    }

    /**
     * Queries messages first and then the record index, one after the other on the IO dispatcher,
     * and publishes both in a single state update at the end.
     */
    private fun queryRecordList(action: CloudPlayBackActions.QueryRecord) = viewModelScope.launch(io) {
        setState(resetRecordListState)
        playRecordIndex = -1
        // The same formatted date string keys both queries.
        val dateStr = simpleDateFormat4.format(action.date)
        //查询当前集合
        val messageResult = tgRequest<List<Message>?> { continuation ->
            CloudMessage.queryAllMessageOfDate(
                action.deviceId,
                dateStr
            ) {
                continuation.resume(it.asResult())
            }
        }

        // Kept as a var because an empty record list later replaces it with an empty success.
        var messageState: Async<List<Message>> = when (messageResult) {
            is LatteResult.Success -> {
                // A successful but null payload is treated as an empty list.
                messageCacheList = messageResult.data ?: kotlin.collections.ArrayList()
                Success(messageCacheList)
            }
            is LatteResult.Error -> Fail(LatteException(messageResult.code, messageResult.message))
            else -> Fail(LatteException(-99, "data error"))
        }

        //查询当前录像集合
        val cardModelsState: Async<List<CardModel>> = tgRequest<List<CloudVideoIndex.Record>> { continuation ->
            CloudVideoIndex(action.deviceId).query(dateStr) {
                continuation.resume(it.asResult())
            }
        }.run {
            when (this) {
                is LatteResult.Success -> {
                    recordIndexCacheList = this.data ?: emptyList()
                    // With no recordings, events are hidden too, even when the message query
                    // succeeded.
                    if (recordIndexCacheList.isEmpty()) {
                        messageCacheList = emptyList()
                        messageState = Success(emptyList())
                    }
                    LogUtils.e("recordIndexCacheList size = ${recordIndexCacheList.size}")
                    val cardModels = convertRecordToCardModel(recordIndexCacheList)
                    // Playback starts at the first record in query order, not at the earliest
                    // card.
                    if (recordIndexCacheList.isNotEmpty()) {
                        playRecordIndex = 0
                        postPlayRecordIndex(recordIndexCacheList[0])
                    }else {
                        _viewEvents.post(CloudPlayBackEvent.QueryEmpty(context.getString(R.string.sd_playback_empty)))
                    }
                    Success(cardModels)
                }
                is LatteResult.Error -> {
                    // Error code -100 is reported as an empty day with an empty card list instead
                    // of a failure.
                    if (code == -100) {
                        _viewEvents.post(CloudPlayBackEvent.QueryEmpty(context.getString(R.string.sd_playback_empty)))
                        Success(kotlin.collections.ArrayList())
                    }else {
                        Fail(LatteException(code, message))
                    }
                }
                else -> Fail(LatteException(-99, "data error"))
            }
        }

        // Categories are reset to a single "all" entry on every date load, so any previous filter
        // is dropped.
        setState {
            copy(
                date = action.date,
                isLoading = false,
                cardModels = cardModelsState,
                messages = messageState,
                categories = Success(mutableListOf(FilterTypePopup.createAllCategory(context)))
            )
        }
    }

    /**
     * Restarts from the first cached record; does nothing before a successful query.
     */
    fun replay() {
        viewModelScope.launch {
            if (recordIndexCacheList.isNotEmpty()) {
                playRecordIndex = 0
                postPlayRecordIndex(recordIndexCacheList[playRecordIndex])
            }
        }
    }

    /**
     * Without a time, playback starts at the record's start, or 0 if that is null.
     */
    fun playRecordIndex(index: Int, record: CloudVideoIndex.Record, time: Long = record.startTime ?: 0) {
        playRecordIndex = index
        postPlayRecordIndex(record, time)
    }

    private fun postPlayRecordIndex(record: CloudVideoIndex.Record, time: Long = record.startTime ?: 0) {
        _viewEvents.post(CloudPlayBackEvent.PlayRecordIndex(record, time, record.id()))
    }

    /**
     * Record cards come first, sorted by start time, then event cards are appended. An empty or
     * null record list returns no cards at all, events included.
     */
    private fun convertRecordToCardModel(data: List<CloudVideoIndex.Record>?): List<CardModel> {
        return if (data.isNullOrEmpty()) emptyList() else buildList {
            data.sortedBy { it.startTime }.forEach {
                add(CardModel(
                    startTime = it.startTime ?: 0,
                    endTime = it.endTime ?: 0,
                    background = R.color.custom_time_ruler_card,

                ))
            }
            messageCacheList
                .filter { it.startTime != null && it.endTime != null }
                .forEach {
                    add(
                        CardModel(
                        startTime = it.startTime ?: -1,
                        endTime = (it.endTime!!.takeIf { _it -> _it > it.startTime!! }) ?: (it.startTime!! + 5000),
                        background = R.color.custom_time_ruler_card_event,

                    )
                )
            }
        }
    }

    private fun getRecordColor(record: Message?) = if (record == null) com.braradex.core.ui.R.color.black15 else com.braradex.core.ui.R.color.event_color_active

    /**
     * An empty selection or the single "_all_" label shows every event. Otherwise a message is
     * kept when its event's category label equals any selected label.
     */
    fun filterEventList(category: List<MessageCategory>) {
        viewModelScope.launch {
            setState(resetEventFilterState)
            if (category.isEmpty() || (category.size == 1 && category[0].categoryLabel == "_all_")) {
                setState(allEventsState(this@CloudPlayBackViewModel))
            } else {
                val filteredEvents =
                    messageCacheList.filter { msg -> category.any { it.categoryLabel == msg.event?.categoryLabel } } as MutableList<Message>
                setState(filteredEventState(filteredEvents, category))
            }
        }
    }

    /**
     * Result types other than success and error leave the reset category state in place.
     */
    private fun queryCategory(action: CloudPlayBackActions.QueryCategory) {
        viewModelScope.launch(io) {
            setState(resetCategoryState)
            val result = queryMessageCategoryUseCase(mutableListOf(action.deviceId))
            when (result) {

                is LatteResult.Success -> {
                    val categories = result.data as MutableList<MessageCategory>
                    LogUtils.e("queryCategory >>>", categories)
                    setState(categoryListState(categories, this@CloudPlayBackViewModel))
                }
                is LatteResult.Error -> {
                    setState(categoryErrorState(this@CloudPlayBackViewModel))
                }
                else -> {}
            }
        }
    }

    /**
     * Passes the record, seek time and index straight to the view. It does not update
     * playRecordIndex, so a later playNextRecord continues from the index last tracked here.
     */
    private fun playRecord(action: CloudPlayBackActions.PlayRecord) {
        clearTime()
        _viewEvents.post(
            CloudPlayBackEvent.PlayRecord(
                cloudVideoIndex = action.record,
                startTime = action.seekTime,
                id = action.record.id(),
                itemIndex = action.index
            )
        )
    }

    /**
     * 播放下一条录像
     */
    private fun playNextRecord(action: CloudPlayBackActions.PlayNextRecord) {
        // Advances one record or reports completion. With 3 records, index 2 posts
        // PlayComplete(2), while index -1 from a fresh query advances to 0.
        clearTime()
        viewModelScope.launch {
            if (recordIndexCacheList.isNotEmpty()) {
                if (playRecordIndex >= recordIndexCacheList.size - 1) {
                    _viewEvents.post(CloudPlayBackEvent.PlayComplete(playRecordIndex))
                }else {
                    playRecordIndex += 1
                    postPlayRecordIndex(recordIndexCacheList[playRecordIndex])
                }
            }
        }
    }

    /**
     * Lets Hilt create the view model with the initial state supplied by Mavericks.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<CloudPlayBackViewModel, CloudPlayBackState> {
        override fun create(state: CloudPlayBackState): CloudPlayBackViewModel
    }

    /**
     * Makes Mavericks build this view model through Hilt's factory.
     */
    companion object :
        MavericksViewModelFactory<CloudPlayBackViewModel, CloudPlayBackState> by HiltMavericksViewModelFactory(CloudPlayBackViewModel::class.java)
}
