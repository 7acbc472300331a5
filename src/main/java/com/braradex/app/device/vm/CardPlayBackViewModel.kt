/*
 * Drives card-storage playback for one chosen day. queryStorageList asks DeviceStoragePlayback for
 * that day's recording index. The callback either clears the event lists on failure or passes the
 * index to updateIndexData, which caches it, picks a start time and publishes timeline cards into
 * state. Seeks go through postPlayRecord, which clamps the time to the day start and remembers the
 * target in proSeekTime; timeUpdate then holds back player time reports until playback lands near
 * that target. Category filtering reads messageCacheList, and outcomes for the screen are posted
 * as CardPlayBackEvent values.
 */
package com.braradex.app.device.vm

import android.content.Context
import androidx.core.util.Consumer
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.utils.isSameDay
import com.braradex.app.message.domain.QueryMessageCategoryUseCase
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.view.scheduletimeruler.getSimpleDateFormat4
import com.braradex.core.ui.view.scheduletimeruler.model.CardModel
import com.braradex.core.ui.view.scheduletimeruler.model.toDayTime
import com.brirolin.core.cloud.message.Message
import com.brirolin.core.cloud.message.MessageCategory
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.media.source.impl.local.DeviceStoragePlayback
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.Date
import java.util.TreeMap
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CardPlayBackViewModel @AssistedInject constructor(
    @Assisted initialState: CardPlayBackState,
    val context: Context,
    @Dispatcher(LatteDispatchers.IO) private val io: CoroutineDispatcher,
    private val queryMessageCategoryUseCase: QueryMessageCategoryUseCase,
) : LatteViewModel<CardPlayBackState, CardPlayBackAction, CardPlayBackEvent>(initialState) {
    /**
     * Created on the first queryStorageList call and reused afterwards, so a later call with a
     * different facade still queries through the first one.
     */
    private var deviceStoragePlayback: DeviceStoragePlayback? = null
    private var job: Job? = null
    /**
     * Last seek target posted as PlayStorage; 0 means no seek is pending. postPlayRecord sets it
     * and timeUpdate clears it.
     */
    private var proSeekTime: Long = 0
    /**
     * Index from the latest query result; seekTo checks requested times against these clip ranges.
     */
    var recordCacheList: List<DeviceStoragePlayback.Index> = listOf()


    @AssistedFactory
    interface Factory : AssistedViewModelFactory<CardPlayBackViewModel, CardPlayBackState> {
        override fun create(state: CardPlayBackState): CardPlayBackViewModel
    }


    companion object : MavericksViewModelFactory<CardPlayBackViewModel, CardPlayBackState> by HiltMavericksViewModelFactory<CardPlayBackViewModel, CardPlayBackState>(
        CardPlayBackViewModel::class.java
    )

    /**
     * The query result can arrive on any thread, so handling moves to the IO dispatcher before it
     * reads or changes state.
     */
    private val callback = Consumer<Resp<List<DeviceStoragePlayback.Index>>> {
        LogUtils.e("CardPlayBackViewModel query storage list result success ${it.success}")
        viewModelScope.launch(io) {
            if (it.success.not()) {
                LogUtils.e("查询失败... $it")
                // On failure playback is paused and both event lists become empty successes, so
                // the screen stops showing a loading state.
                _viewEvents.post(CardPlayBackEvent.PauseRecord)
                setState {
                    copy(
                        events = Success(ArrayList()),
                        filteredEventList = Success(ArrayList())
                    )
                }
            } else {
                // The date read here is the one queryStorageList stored in state before it issued
                // the query.
                val state = awaitState()
                updateIndexData( state.date, it.data)
            }
        }
    }

    /**
     * A null list is treated as empty, so no seek is posted and no cards are built.
     */
    internal fun updateIndexData(date: Date, data: List<DeviceStoragePlayback.Index>?) {
        LogUtils.e("data:: ${GsonUtils.toJson(data)}")
        recordCacheList = data ?: listOf()
        val currentTimeMillis = System.currentTimeMillis()
        // For today, start five minutes before the end of the last clip, but not before its start:
        // a 10:00–10:20 clip gives 10:15, and a 10:00–10:03 clip gives 10:00. For other days,
        // start at the first clip.
        if (date.isSameDay(Date(currentTimeMillis))) {
            recordCacheList.lastOrNull()?.let {
                postPlayRecord(max(it.end - 5 * 60 * 1000, it.start))
            }
        } else {
            recordCacheList.getOrNull(0)?.let {
                postPlayRecord(it.start)
            }
        }
        try {
            val dataArrayList = ArrayList<CardModel>()
            if (data != null) {
                // Entries that share a start time are reduced to the first one, so each start time
                // gets a single card.
                val list = data.distinctBy { it.start }
                for (dataExt in list) {
                    dataArrayList.add(
                        CardModel(
                            startTime = dataExt.start,
                            endTime = dataExt.end,
                            background = R.color.custom_time_ruler_card
                        )
                    )
                }
            }
            // With no recordings for the day there are no messages to filter either, so
            // filterEventList then yields an empty list.
            if (recordCacheList.isEmpty()) {
                messageCacheList = listOf()
            }
            LogUtils.e("卡回放片断总数: ${dataArrayList.size}")
            // storageMap is reset to an empty TreeMap on every load and never filled here.
            setState {
                copy(
                    events = Success(dataArrayList), storageMap = Success(TreeMap()),
                    isLoadFinish = Success(true),
                    isError = false
                )
            }

        } catch (e: Exception) {
            LogUtils.e(e)
            e.printStackTrace()
            setState {
                copy(
                    isError = true,
                    isLoadFinish = Success(true),
                    isLoading = false,
                    events = Success(emptyList())
                )
            }
        }
    }

    private fun getRecordColor(label: String?): Int {
        return if (label.isNullOrEmpty()) {
            // 无事件纯视频录制
            com.braradex.core.ui.R.color.black15
        } else {
            com.braradex.core.ui.R.color.event_color_active
        }
    }

    /**
     * Source list for filterEventList; updateIndexData empties it when the day has no recordings.
     */
    internal var messageCacheList: List<Message> = ArrayList()

    override fun handle(action: CardPlayBackAction) {
        when (action) {
            is CardPlayBackAction.PlayRecord -> {
                _viewEvents.post(CardPlayBackEvent.PlayStorage(action.time))
            }
            is CardPlayBackAction.QueryAction -> {
                setState { copy(isLoading = action.loading) }
            }
            is CardPlayBackAction.UpdateSDCardAction -> {
                setState { copy(isLoading = false) }
            }
            is CardPlayBackAction.QueryEmpty -> {
                // The message is resolved from resources here, so the view only displays the
                // string it receives.
                val string = context.getString(R.string.sd_playback_empty)
                _viewEvents.post(CardPlayBackEvent.QueryEmpty(string))
            }

            is CardPlayBackAction.NoFindRecord4List -> {
                val string = context.getString(R.string.no_video_please_to_scroll)
                _viewEvents.post(CardPlayBackEvent.NoFindRecord4List(string))
            }
            is CardPlayBackAction.UpdateDate -> {
                // Clears every per-day result and sets isLoadFinish to false, so cards from the
                // previous day do not remain while the new day loads.
                setState {
                    copy(
                        events = Success(emptyList()),isLoadFinish = Success(false),
                        filteredEventList = Success(emptyList()), currentEvents = Success(emptyList()),
                        storageMap = Success(TreeMap()),isError = false, isLoading = false, date = action.date
                    )
                }
            }
            is CardPlayBackAction.FilterCategory -> filterEventList(action.categories ?: emptyList())
        }
    }


    fun filterEventList(category: List<MessageCategory>) {
        viewModelScope.launch {
            setState { copy(filteredEventList = Loading(), currentEvents = Success(emptyList())) }

            // An empty selection, or a single category labelled "_all_", means no filtering and
            // the full cache is shown.
            val isAll = category.isEmpty() || (category.size == 1 && category[0].categoryLabel == "_all_")

            if (isAll) {
                setState { copy(filteredEventList = Success(messageCacheList)) }
            } else {
                // A message is kept when its event label equals the label of any selected
                // category. A message with a null event only matches a category whose label is
                // also null.
                val filtered: List<Message> = messageCacheList.filter { message ->
                    category.any { it.categoryLabel == message.event?.categoryLabel }
                }

                // 更新视图状态，包含分类后的消息列表和原始分类列表（用于存储到 currentEvents）
                setState { copy(filteredEventList = Success(filtered), currentEvents = Success(category)) }
            }
        }
    }

    fun pauseRecord() {
        _viewEvents.post(CardPlayBackEvent.PauseRecord)
    }

    private var updateSeekTimeCount = 0

    fun seekTo(time: Long) {
        viewModelScope.launch {
            LogUtils.e("seek to :: $time")
            // Both bounds are inclusive, so a time equal to a clip's end still counts as playable.
            val index = recordCacheList.indexOfFirst {
                val start = it.start
                val end = it.end
                time in start..end
            }
            // A time that falls in no clip causes no seek; the user gets the scroll hint instead.
            if (index > -1) {
                postPlayRecord(time)
            } else {
                val string = context.getString(R.string.no_video_please_to_scroll)
                _viewEvents.post(CardPlayBackEvent.NoFindRecord4List(string))
            }
        }

    }

    fun queryStorageList(facade: DeviceFacade, date: Date = Date()) {
        // The date must be in state before the query starts, because the callback reads it when
        // the result arrives.
        setState { copy(isLoading = true, isError = false, date = date) }
        deviceStoragePlayback = deviceStoragePlayback ?: DeviceStoragePlayback(facade)
        LogUtils.e("开始查询设备卡回放数据")
        val dateStr = getSimpleDateFormat4().format(date)
        deviceStoragePlayback?.query(dateStr, callback)
    }

    fun queryCategory(deviceId: String) {
        viewModelScope.launch(io) {
            // Any previous category selection is cleared while the new list loads.
            setState { copy(deviceCategory = Loading(), currentEvents = Success(emptyList())) }
            val result = queryMessageCategoryUseCase.invoke(mutableListOf(deviceId))

            when (result) {
                is LatteResult.Success -> {
                    val mutableList = result.data as MutableList<MessageCategory>
                    LogUtils.e("queryCategory >>>", mutableList)
                    setState { copy(deviceCategory = Success(mutableList)) }
                }
                is LatteResult.Error -> {
                    // An error becomes a Fail state. Any other result kind leaves deviceCategory
                    // as Loading.
                    setState { copy(deviceCategory = Fail(RuntimeException("失败，查询事件分类列表"))) }
                }
                else -> {}
            }
        }
    }

    internal fun postPlayRecord(time: Long) {
        viewModelScope.launch {
            val state = awaitState()
            var newTime = time
            // A time before midnight of the selected date is raised to midnight, so playback never
            // starts on the previous day.
            val toDayTime = toDayTime(state.date, 0, 0, 0)
            if (newTime < toDayTime) {
                newTime = toDayTime
            }
            // A target equal to the pending seek is not posted again, so repeated requests for the
            // same time do not restart playback.
            if (newTime != proSeekTime) {
                proSeekTime = newTime
                _viewEvents.post(CardPlayBackEvent.PlayStorage(proSeekTime))
            }
        }
    }

    /**
     * A null time is ignored. While a seek is pending, reports more than 3 s from the target are
     * dropped: with a target of 60000, a report of 61500 is forwarded and clears the seek, while
     * 70000 is dropped.
     */
    fun timeUpdate(time: Long?) {
        time ?: return
        LogUtils.e("timeUpdate", "timeUpdate:$time")
        val abs = abs(proSeekTime - time)
        if (proSeekTime == 0L || abs < 3_000) {
            proSeekTime = 0
            _viewEvents.post(CardPlayBackEvent.PlayTimeUpdate(time))
        } else {
            // The counter is only reset here, so it carries across seeks. On every fourth dropped
            // report the pending seek is abandoned, and the next report goes through.
            updateSeekTimeCount++
            if (updateSeekTimeCount > 3) {
                updateSeekTimeCount = 0
                proSeekTime = 0
            }
        }
    }

    fun sendConnectedEvent() {
        // This only posts the event and changes no state.
        _viewEvents.post(CardPlayBackEvent.DeviceConnected)
    }
}
