/*
 * Drives cloud-storage playback for one device channel: the device's attributes decide whether
 * cloud storage is on and which timezone defines "today", and then either an open-service prompt
 * is shown or that day's recordings are loaded. Record time ranges, category filters and event
 * messages arrive as CloudPlayBackViewModel state and are pushed into the time ruler, filter popup
 * and event list. Ruler scrolls, event taps and calendar picks turn into seekTo or QueryRecord
 * calls, and the view model answers with PlayRecordIndex or NoFindRecord4List events that start or
 * stop videoPlayer. Player progress moves the ruler cursor back, and completion requests the next
 * record, unless the ruler is being scrolled.
 */
package com.braradex.app.device.activity.play.multi.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.activityViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.vm.CloudPlayBackActions
import com.braradex.app.device.vm.CloudPlayBackEvent
import com.braradex.app.device.vm.CloudPlayBackState
import com.braradex.app.device.vm.CloudPlayBackViewModel
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.app.device.vm.DeviceState
import com.braradex.app.message.popup.FilterTypePopup
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.view.scheduletimeruler.model.toDayTime
import com.braradex.core.ui.view.scheduletimeruler.simpleDateFormatMD
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNoDataException
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNoServiceException
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNotFindRecord4List
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.core.cloud.message.Message
import com.brirolin.core.device.manage.DeviceTimezone
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class CloudChannelFragment : BaseChannelBackPlayFragment() {


    /**
     * Both view models are scoped to the host activity, so their state is shared with the activity
     * and any other fragment that asks for them.
     */
    private val vm: CloudPlayBackViewModel by activityViewModel()

    private val rootVM: DevicePlayViewModel by activityViewModel()

    // 是否开启云存储
    private var isOpenStorage: Boolean? = null

    /**
     * Set to the seek time of each PlayRecordIndex event and reset to 0 when no record is found.
     */
    private var seekToTimes = 0L

    /**
     * Kept so that a repeated tap cancels the previous coroutine, which may still be waiting for
     * the device state, before a new one starts.
     */
    private var openServerJob: Job? = null

    /**
     * Inflated on first access, so any visibility change below, even setting it to GONE, creates
     * this layout.
     */
    private val noServerView by lazy {
        val view = binding.layoutNoServer.inflate()
        val btn = view.findViewById<View>(R.id.btn_open_service)
        btn.visibility = View.VISIBLE
        btn.debouncedClicks {
            openServerH5()
        }
        view
    }

    // 是否首次进入，若为true，表示进入，若为false则表示是资源update的返回
    private val firstLoaded = AtomicBoolean(true)

    /**
     * Confirmed filters are applied only when storage is known to be open, and a null selection is
     * sent as an empty list.
     */
    private val filterTypePopup by lazy {
        FilterTypePopup(requireActivity()).onConfirmListener {
            if (isOpenStorage == true) {
                vm.filterEventList(it ?: ArrayList())
            }
        }
    }

    override fun initClicks() {
        super.initClicks()
        binding.btnSelectDate.debouncedClicks {
            showCalendarDialog()
        }
        binding.btnAllEvent.debouncedClicks {
            showCategoryDialog()
        }

        getEventAdapter().debouncedItemClicks { i ->
            (getEventAdapter().getItem(i) as? Message)?.apply {
                vm.pauseRecord()
                binding.timeRuler.setCursorTimeValue(startTime ?: binding.timeRuler.cursorTimeValue)
                vm.seekTo(startTime ?: 0L)
            }
        }
    }

    override fun initData() {
        rootVM.getDeviceFacadeDelegate()?.deviceId?.let { deviceId ->
            observeOnEach(rootVM.getDeviceAttrValue(deviceId)) { result ->
                if (result !is LatteResult.Success) {
                    return@observeOnEach
                }
                // A missing or non-Boolean attribute counts as false, so after the first
                // successful result isOpenStorage is never null again.
                isOpenStorage = result.data.data["is_open_storage"] as? Boolean ?: false
                if (isOpenStorage == false) {
                    showOpenCloudView()
                } else {
                    // firstLoaded is cleared only inside the queryStorageService coroutine, so
                    // later attribute emissions skip the timezone and date setup.
                    if (firstLoaded.get()) {
                        // 若是资源更新则不走此流程了
                        timeZone = DeviceTimezone(result.data.data["device_time_zone"] as? String).format()
                        LogUtils.e("timeZoneStr >> ${result.data.data["device_time_zone"] as? String}")
                        // When the formatted timezone is null, the date, the container and the
                        // record query are all skipped.
                        timeZone?.let {
                            // Today is taken in the device's timezone, then parsed back to a Date,
                            // so the calendar and the view model both use the device's day rather
                            // than the phone's.
                            val dateString = DateUtil.getTodayDate(it)
                            val date = DateUtil.string2Date(dateString, "yyyy-MM-dd")
                            calendarPopup.setToday(date)
                            vm.handle(CloudPlayBackActions.UpdateDate(date))
                            binding.playbackContainer.visibility = View.VISIBLE
                            queryStorageService(result.data.deviceId)
                        }
                    }
                }
            }
        }

        vm.onEach {
            // Runs on every state change, so the date button always shows the state's date as
            // month and day.
            binding.btnSelectDate.text = simpleDateFormatMD.format(it.date)
            if (it.isLoading) {
                return@onEach
            }
        }

        vm.onAsync(CloudPlayBackState::curCategoryList) {
            // Names are joined with the default comma separator, and a null name adds empty text.
            binding.btnAllEvent.text = it.joinToString { info ->
                info.categoryName ?: ""
            }
        }
        vm.onAsync(CloudPlayBackState::categoryList) {
            filterTypePopup.submitList(it)
        }
        vm.onAsync(CloudPlayBackState::cloudRecordTimeModels) {
            noServerView.visibility = View.GONE
            if (it.isEmpty()) {
                showEmpty()
            } else {
                binding.llEmpty.visibility = View.GONE
            }
            // setData is posted 50 ms later to the ruler, after the empty and no-server views have
            // been updated.
            binding.timeRuler.postDelayed({
                binding.timeRuler.setData(it)
            }, 50)
        }
        // A failed message request clears the list instead of leaving the previous day's events.
        vm.onAsync(CloudPlayBackState::messageList , onFail = {getEventAdapter().submitList(emptyList())}) {
            getEventAdapter().submitList(it)
            binding.eventList.scrollToPosition(0)
        }

        observeViewEvents(vm) {
            if (it is CloudPlayBackEvent.PlayRecordIndex) {
                binding.timeRuler.setCursorTimeValue(it.seekTime)
                seekToTimes = it.seekTime
                videoPlayer?.play()
                // The record is set as source index 0 before the seek, so the seek applies to the
                // new record.
                videoPlayer?.setRecordDataSource(0, it.record)
                videoPlayer?.seekTo(it.seekTime)
            } else if (it is CloudPlayBackEvent.NoFindRecord4List) {
                seekToTimes = 0L
                videoPlayer?.stop()
                // Playback is stopped before the error is reported to the channel controller.
                channelController?.onError(BackPlayNotFindRecord4List(it.message))
            }
        }
    }

    private fun showCalendarDialog() {
        // A null value, meaning the attributes have not arrived yet, blocks the calendar just like
        // a closed service.
        if (isOpenStorage == null || isOpenStorage == false) return
        lifecycleScope.launch {
            // awaitState suspends, hence the coroutine; the popup opens with the state's current
            // date preselected.
            calendarPopup.setSelectDate(vm.awaitState().date)
                .onDateChange {
                    videoPlayer?.pause()
                    binding.timeRuler.setCursorTimeValue(it.toDayTime(0, 0, 0))
                    // The ruler is emptied and its cursor put at midnight of the picked day until
                    // the new records arrive.
                    binding.timeRuler.setData(ArrayList())
                    queryRecordList(it)
                }.show()
        }
    }

    private fun showCategoryDialog() {
        // No popup is shown until the category list has been submitted.
        if (filterTypePopup.typeList.isEmpty()) {
            return
        }
        xPopup
            .enableDrag(false)
            .asCustom(filterTypePopup)
            .show()
    }

    private fun openServerH5() {
        rootVM.getDeviceFacadeDelegate()?.deviceId?.let { deviceId ->
            openServerJob?.cancel()
            openServerJob = lifecycleScope.launch {
                // Navigation happens only on a successful device state, and once per tap.
                rootVM.getDevice(deviceId).first { it is DeviceState.Success }
                // Opens the web route with a play URL built for this device.
                ARouter.getInstance().build("/web/main")
                    .withString("url", UrlCommon.createPlayUrl(deviceId, "1"))
                    .withBoolean("showTitle", false)
                    .withString("title", " ")
                    .navigation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e("CloudPlayBackFragment onResume $isHidden")
        if (isAdded && !isHidden) {
            // A null isOpenStorage falls through to the seek, so resuming before the attributes
            // load seeks to the current cursor.
            if (isOpenStorage != null && isOpenStorage == false) {
                showOpenCloudView()
            } else {
                vm.seekTo(binding.timeRuler.cursorTimeValue)
            }
        }
    }

    private fun queryStorageService(deviceId: String) {
        if (isOpenStorage == null || isOpenStorage == false) {
            return
        }
        lifecycleScope.launch {
            // Checked inside the coroutine; if the fragment is hidden here, firstLoaded stays true
            // and the next attribute emission repeats the setup.
            if (isHidden || !isAdded) {
                return@launch
            }
            checkPlayList(deviceId)
            firstLoaded.set(false)
        }
    }

    private fun checkPlayList(deviceId: String) {
        lifecycleScope.launch {
            // A null record list means nothing has been queried yet, so the state's date is
            // loaded; otherwise the current record is replayed unless the initial load is still
            // running.
            if (vm.awaitState().cloudRecordTimeModels() == null) {
                val state = vm.awaitState()
                queryRecordList(state.date)
                return@launch
            }
            val state = vm.awaitState()
            if (!state.initLoading) {
                vm.replay()
            }
        }
    }

    private fun queryRecordList(date: Date) {
        // Without a device id in the view model, nothing is queried and the ruler is left
        // unchanged.
        val deviceId = vm.deviceId ?: return
        // The ruler spans the whole day, from 00:00 of the date to 24:00, which is 00:00 of the
        // next day, and the cursor starts at midnight.
        val dayStartTime = date.toDayTime(0, 0, 0)
        binding.timeRuler.setRange(
            dayStartTime,
            date.toDayTime(24, 0, 0)
        )
        binding.timeRuler.setCursorTimeValue(dayStartTime)
        channelController?.onShowLoading()
        vm.handle(CloudPlayBackActions.QueryRecord(deviceId, date))
    }


    /**
     * Unlike showEmpty, this hides the playback container and the error text and shows the
     * open-service button.
     */
    private fun showOpenCloudView() {
        channelController?.onError(BackPlayNoServiceException(getString(R.string.playback_empty)))
        binding.llEmpty.visibility = View.VISIBLE
        binding.llErrorText.visibility = View.GONE
        noServerView.visibility = View.VISIBLE
        binding.playbackContainer.visibility = View.GONE
    }

    private fun showEmpty() {
        // The error is reported only while cloud playback is active, but the empty view is shown
        // either way.
        if (isCloudPlayback()) {
            channelController?.onError(BackPlayNoDataException(getString(R.string.playback_empty)))
        }
        binding.llEmpty.visibility = View.VISIBLE
        binding.llErrorText.visibility = View.VISIBLE
        noServerView.visibility = View.GONE
        binding.playbackContainer.visibility = View.VISIBLE
    }

    override fun timeRulerScrollStart() {
        super.timeRulerScrollStart()
    }

    override fun timeRulerScrolled(time: Long) {
        // Ruler callbacks can arrive before the view exists; they are ignored then.
        if (!isViewCreated) {
            return
        }
        super.timeRulerScrolled(time)
        vm.seekTo(time)
    }

    override fun invalidate() {

    }

    override fun onPlaybackProgress(cameraIndex: Int, curTime: Long, startTime: Long) {
        if (!isViewCreated) {
            return
        }
        super.onPlaybackProgress(cameraIndex, curTime, startTime)
        // Only camera 0 moves the cursor, and only when the ruler is not being scrolled, so
        // playback does not fight a drag.
        if (isCloudPlayback() && cameraIndex == 0 && timeRulerScrollState == 0) {
            binding.timeRuler.setCursorTimeValue(curTime)
        }
    }

    override fun onPlaybackComplete(cameraIndex: Int, startTime: Long) {
        if (!isViewCreated) {
            return
        }
        super.onPlaybackComplete(cameraIndex, startTime)
        if (isCloudPlayback() && cameraIndex == 0 && timeRulerScrollState == 0) {
            // The finished record's start time lets the view model pick the record that follows
            // it.
            vm.handle(CloudPlayBackActions.PlayNextRecord(startTime = startTime))
        }
    }

    override fun onRetry() {
        super.onRetry()
        if (isAdded && !isHidden) {
            lifecycleScope.launch {
                // Retry reloads the date held in the view-model state, not today's date.
                queryRecordList(vm.awaitState().date)
            }
        }
    }


}
