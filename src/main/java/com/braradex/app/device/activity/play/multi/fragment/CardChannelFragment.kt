/*
 * Drives SD-card playback for one channel. It watches the device's attribute values to learn
 * whether a card is present, sets the calendar's today in the device's time zone, and asks for the
 * recording list of the selected date. The recording segments in CardPlayBackViewModel fill the
 * time ruler, and its play-time and storage events move the ruler cursor and start or seek the
 * player. While the device is offline, the requested date is held in willRequestDate and a connect
 * is started; the DeviceConnected event then sends that request. The hasSDCard flag gates loading
 * in onResume, checkSDCardDataList and queryStorageList.
 */
package com.braradex.app.device.activity.play.multi.fragment

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.activityViewModel
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentCamPlayBackBinding
import com.braradex.app.device.utils.hasSDCard
import com.braradex.app.device.vm.CardPlayBackAction
import com.braradex.app.device.vm.CardPlayBackEvent
import com.braradex.app.device.vm.CardPlayBackState
import com.braradex.app.device.vm.CardPlayBackViewModel
import com.braradex.app.device.vm.DeviceControlViewModel
import com.braradex.app.device.vm.DevicePlayEvents
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.view.scheduletimeruler.model.toDayTime
import com.braradex.core.ui.view.scheduletimeruler.simpleDateFormatMD
import com.braradex.core.ui.widget.channelplayer.player.onError
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNoDataException
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNoSDCardException
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNotFindRecord4List
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.core.device.manage.DeviceTimezone
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class CardChannelFragment : BaseChannelBackPlayFragment() {

    private val vm: CardPlayBackViewModel by activityViewModel()

    private val rootVM: DevicePlayViewModel by activityViewModel()

    private val controlViewModel: DeviceControlViewModel by activityViewModel()

    /**
     * Last playback position taken from a PlayStorage event; reset to 0 when no record is found.
     */
    private var seekToTimes: Long = 0

    /** 是否有 SD 卡 */
    private var hasSDCard: Boolean? = false

    /**
     * Date queued while the device is disconnected; cleared by the DeviceConnected handler or by a
     * queryStorageList call made while connected.
     */
    private var willRequestDate: Date? = null

    /**
     * Set by the first attribute result that shows a card, so today's date and the first list load
     * run once; cleared when the card disappears, so a reinserted card runs them again.
     */
    private var loadDataState = AtomicBoolean(false)

    /**
     * 初始化 View
     */
    override fun initView() {
        super.initView()
        // INVISIBLE rather than GONE, so the filter row keeps its layout space while hidden.
        binding.llEventFilter.visibility = View.INVISIBLE
    }

    /**
     * 初始化事件监听
     */
    override fun initClicks() {
        super.initClicks()
        binding.btnAllEvent.isEnabled = false
        binding.btnSelectDate.debouncedClicks {
            showCalendarDialog()
        }
    }

    /**
     * 数据初始化（观察事件、主动拉取数据）
     */
    override fun initData() {
        observeViewEvents(vm) { event ->
            when (event) {
                is CardPlayBackEvent.PlayTimeUpdate -> {
                    // Follow playback only while the user is not dragging the ruler, otherwise the
                    // cursor would jump under the finger.
                    if (timeRulerScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        binding.timeRuler.setCursorTimeValue(event.time)
                    }
                }
                is CardPlayBackEvent.PlayStorage -> {
                    seekToTimes = event.time
                    binding.timeRuler.setCursorTimeValue(event.time)
                    videoPlayer?.play()
                    videoPlayer?.seekTo(seekToTimes)
                }
                is CardPlayBackEvent.NoFindRecord4List -> {
                    seekToTimes = 0L
                    videoPlayer?.stop()
                    videoPlayer?.onError(BackPlayNotFindRecord4List(event.message))
                }
                is CardPlayBackEvent.DeviceConnected -> {
                    // Sends the request queued while offline, only when a card is known; clearing
                    // the date afterwards stops a second connect event from querying again.
                    if (hasSDCard == true) {
                        willRequestDate?.let {
                            queryStorageList(it)
                            willRequestDate = null
                        }
                    }
                }
                else -> {}
            }
        }

        observeViewEvents(rootVM) { event ->
            when (event) {
                is DevicePlayEvents.ScreenRecordEvent -> {
                    binding.invalidArea.isVisible = event.isRecording
                }
                else -> {}
            }
        }

        // 监听属性值变更主动获取属性值
        rootVM.deviceFacadeDelegate?.let { delegate ->
            observeOnEach(
                flow = controlViewModel.getAttrValue(delegate.deviceId),
            ) { result ->
                if (result is LatteResult.Success) {
                    // The local value shadows the field, so the field is written through this.
                    val hasSDCard = hasSDCard(result.data)
                    this.hasSDCard = hasSDCard
                    binding.btnSelectDate.isEnabled = hasSDCard
                    binding.llNoCard.isVisible = !hasSDCard
                    if (hasSDCard) {
                        // Only the first Success with a card passes, because the flag flips from
                        // false to true exactly once until it is reset.
                        if (loadDataState.compareAndSet(false, true)) {
                            // 获取设备当前时间
                            val timeZone = DeviceTimezone(result.data.data["device_time_zone"] as? String).format()
                            // When the time zone cannot be formatted, the date is left as it is,
                            // but the list check below still runs.
                            timeZone?.let {
                                // 这个时间需要用设备的时区
                                val today = DateUtil.getTodayDate(it)

                                val todayDate = DateUtil.string2Date(today, "yyyy-MM-dd")
                                calendarPopup.setToday(todayDate)
                                vm.handle(CardPlayBackAction.UpdateDate(todayDate))
                            }

                            checkSDCardDataList()
                        }
                    } else {
                        // Reset so that reinserting the card repeats the first-load setup.
                        loadDataState.set(false)
                        if (isCardPlayback()) {
                            channelController?.onError(BackPlayNoSDCardException(getString(R.string.playback_no_sdcard)))
                        }
                    }
                }
            }
        }

        // 监听回放录像片段列表
        vm.onAsync(CardPlayBackState::storageList) { list ->
            LogUtils.e("card storageList size ===== ${list.size}")
            binding.timeRuler.setData(list)
            // Hides the no-card banner once any list arrives, including an empty one.
            binding.llNoCard.isVisible = false
            // An empty list is reported as an error only while card playback is the active mode.
            if (list.isEmpty() && isCardPlayback()) {
                channelController?.onError(BackPlayNoDataException(getString(R.string.playback_empty)))
            }
        }

        vm.onEach {
            binding.btnSelectDate.text = simpleDateFormatMD.format(it.date)

            // The range runs from 00:00 up to hour 24 of the selected date, so the ruler spans the
            // whole day.
            val start = it.date.toDayTime(0, 0, 0)
            val end = it.date.toDayTime(24, 0, 0)

            binding.timeRuler.setRange(start, end)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e("CardPlayBackFragment onResume ${isHidden()}")
        // Reloads only when the fragment is attached and shown, so a hidden tab does not start
        // loading.
        if (this.isAdded && !this.isHidden) {
            if (hasSDCard == true) {
                channelController?.onShowLoading()
                checkSDCardDataList()
            } else {
                // Both false and null for hasSDCard end here and show the no-card error.
                channelController?.onError(BackPlayNoSDCardException(getString(R.string.playback_no_sdcard)))
            }
        }
    }

    private fun showCalendarDialog() {
        lifecycleScope.launch {
            val currentDate = vm.awaitState().date
            // The calendar opens on the view model's current date.
            calendarPopup.setSelectDate(currentDate).onDateChange {
                // Pauses, moves the cursor to the start of the new day and clears the ruler before
                // the query, so the segments of the old day are not drawn under the new date.
                videoPlayer?.pause()
                binding.timeRuler.setCursorTimeValue(it.toDayTime(0, 0, 0))
                binding.timeRuler.setData(ArrayList())
                queryStorageList(it)
            }.show()
        }
    }

    private fun checkSDCardDataList() {
        lifecycleScope.launch {
            val date = vm.awaitState().date

            // A null hasSDCard is treated like no card, and the loading indicator is not shown.
            if (hasSDCard == false || hasSDCard == null) {
                return@launch
            }

            channelController?.onShowLoading()

            // Uninitialized or an empty Success queries the list again; a non-empty Success
            // resumes at the ruler cursor through timeRulerScrolled; Loading and Fail only leave
            // the loading indicator shown.
            when (val storageList = vm.awaitState().storageList) {
                is Uninitialized -> {
                    queryStorageList(date)
                }

                is Success -> {
                    if (storageList.invoke().isEmpty()) {
                        queryStorageList(date)
                    } else {
                        timeRulerScrolled(binding.timeRuler.getCursorTimeValue())
                    }
                }
                else -> {}
            }
        }
    }

    fun queryStorageList(date: Date) {
        // Does nothing when there is no device facade, not even showing the loading indicator.
        rootVM.deviceFacadeDelegate?.deviceFacade?.let {

            channelController?.onShowLoading()

            if (it.connected()) {
                willRequestDate = null
                vm.queryStorageList(it, date)
            } else {
                // Only the latest date is kept, so picking several dates while offline queries
                // just the last one.
                if (willRequestDate != date) {
                    willRequestDate = date
                }

                if (hasSDCard == true) {
                    // Connects only when a card is known; otherwise the date stays queued.
                    it.connect()
                }
            }
        }
    }

    override fun invalidate() {}

    override fun timeRulerScrolled(time: Long) {
        super.timeRulerScrolled(time)
        // Scroll callbacks that arrive before the view exists are ignored.
        if (!isViewCreated) return
        vm.seekTo(time)
    }

    /** 播放时间轴更新 */
    override fun onPlaybackProgress(cameraIndex: Int, curTime: Long, startTime: Long) {
        super.onPlaybackProgress(cameraIndex, curTime, startTime)
        if (!isViewCreated) return
        // Only camera index 0 moves the cursor, and only while card playback is active and the
        // ruler is not being dragged.
        if (isCardPlayback() && cameraIndex == 0 && timeRulerScrollState == RecyclerView.SCROLL_STATE_IDLE) {
            binding.timeRuler.setCursorTimeValue(curTime)
        }
    }
}
