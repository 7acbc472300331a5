/*
 * Drives a device's cloud playback page: a time ruler, a list of recorded events, and a prompt to
 * open the cloud service when storage is off. The device attributes from the root view model set
 * isOpenStorage. When storage is open, they also supply the device timezone, whose today date goes
 * to CloudPlayBackViewModel. That view model's async categories, records, cards and unused events
 * then fill the button labels, event list, ruler and filter popup. Ruler drags and list taps pause
 * and then seek the view model, and its play events move the ruler cursor back while the ruler is
 * idle.
 */
package com.braradex.app.device.activity.play.fragment

import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import com.airbnb.mvrx.activityViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.vm.CloudPlayBackActions
import com.braradex.app.device.vm.CloudPlayBackEvent
import com.braradex.app.device.vm.CloudPlayBackState
import com.braradex.app.device.vm.CloudPlayBackViewModel
import com.braradex.app.device.vm.DeviceState
import com.braradex.app.device.vm.DevicePlayEvents
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.app.message.popup.CalendarPopup
import com.braradex.app.message.popup.FilterTypePopup
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.view.scheduletimeruler.model.toDayTime
import com.braradex.core.ui.view.scheduletimeruler.simpleDateFormat2
import com.braradex.core.ui.view.scheduletimeruler.simpleDateFormatMD
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.core.cloud.message.Message
import com.brirolin.core.device.manage.DeviceTimezone

import java.util.Date
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class CloudPlayBackFragment : BasePlayBackFragment() {

    /**
     * Both view models are scoped to the host activity, so their state and events are shared with
     * the activity's other fragments rather than created per fragment.
     */
    val vm: CloudPlayBackViewModel by activityViewModel()
    private val rootVM: DevicePlayViewModel by activityViewModel()

    /**
     * Stays null until the device attributes report open storage; it is then built from the
     * device_time_zone attribute.
     */
    private var timeZone: TimeZone? = null
    /**
     * Null means the attributes have not arrived yet. onResume treats null like true and seeks,
     * and only false shows the open-service view. The calendar and the storage query need exactly
     * true.
     */
    private var isOpenStorage: Boolean? = null

    /**
     * Read in initData to gate the timezone and today-date setup.
     */
    private val firstLoaded = AtomicBoolean(true)
    private val timeFormat = simpleDateFormat2

    /**
     * Computed on the first thumbnail bind and reused for every rounded-corner transformation
     * after that.
     */
    private val iconRadius: Float by lazy { iconRadius() }

    /**
     * Binds each Message row: the rounded thumbnail, the category name, the start time formatted
     * with timeFormat, and an icon chosen from the category label.
     */
    private val recordAdapter: BaseEventAdapter<Message> =
        object : BaseEventAdapter<Message>() {
            override fun onBindViewHolder(
                holder: EventVH,
                position: Int,
                item: Message?
            ) {
                super.onBindViewHolder(holder, position, item)
                // A null item gets only the base class binding, and none of the row fields below
                // are set for it.
                item ?: return
                holder.binding.imgShot.apply {
                    val url = item.thumbnail
                    // Coil loads the thumbnail into this ImageView asynchronously, with the
                    // default message image as placeholder, so binding never waits on the network.
                    val request = ImageRequest.Builder(context)
                        .data(url)
                        .target(this)
                        .apply {
                            transformations(RoundedCornersTransformation(iconRadius))
                            placeholder(R.mipmap.ic_default_message)
                        }
                        .build()
                    val imageLoader = context.imageLoader
                    imageLoader.enqueue(request)
                }
                // A missing event or name shows as empty text rather than "null".
                holder.binding.text1.text = item.event?.categoryName ?: ""
                holder.binding.text2.text = item.startTime?.let { timeFormat.format(it) } ?: ""
                // Several labels share one icon. For example, "car" and "pet" both map to the
                // motion icon. Any unknown or null label falls back to the generic active icon.
                val icon = when (item.event?.categoryLabel) {
                    "motion", "car", "body", "pet", "bird",
                    "livestock" -> R.mipmap.ic_camera_setting_md
                    "pir" -> R.mipmap.ic_camera_setting_pir
                    "efence-in", "efence-out", "passby", "stay" -> R.mipmap.ic_camera_setting_device_custom_body
                    "image_abnormal" -> R.mipmap.ic_camera_setting_device_picture
                    "sound" -> R.mipmap.ic_camera_setting_device_sound_alarm
                    "fire" -> R.mipmap.ic_camera_setting_fire
                    "lowbattery" -> R.mipmap.ic_camera_setting_device_low_battery
                    else -> R.mipmap.ic_btn_common_active
                }
                holder.binding.eventIcon.apply {
                    val request = ImageRequest.Builder(context)
                        .data(icon)
                        .target(this)
                        .build()
                    val imageLoader = context.imageLoader
                    imageLoader.enqueue(request)
                }
            }
        }

    /**
     * Built on first use. Confirming sends the chosen categories to the view model, and its list
     * is filled from unusedEvents in initData.
     */
    private val filterTypePopup: FilterTypePopup by lazy {
        FilterTypePopup(requireActivity()).onConfirmListener {
            vm.handle(CloudPlayBackActions.FilterByCategories(it))
        }
    }
    /**
     * Created lazily through xPopup in view mode and reused, so the selected and today dates
     * persist across openings.
     */
    private val calendarPopup: CalendarPopup by lazy {
        xPopup.isViewMode(true)
            .asCustom(CalendarPopup(requireActivity())) as CalendarPopup
    }

    /**
     * The stub inflates on first access, so the first isVisible assignment creates the view. Its
     * open-service button is made visible and leads to the web service page.
     */
    private val noServerView: View by lazy {
        binding.layoutNoServer
            .inflate()
            .apply {
                findViewById<View>(R.id.btn_open_service).apply {
                    isVisible = true
                    debouncedClicks {
                        openServerH5()
                    }
                }
            }
    }

    override fun getEventAdapter(): BaseEventAdapter<Message> {
        return recordAdapter
    }

    override fun invalidate() {
        // disable state listen, use onAsync to render ui
    }

    /**
     * Works only when the fragment is added and visible. It restores cloud play mode first, then
     * either shows the open-service prompt (storage explicitly false) or re-seeks to wherever the
     * ruler cursor is.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.e("CloudPlayBackFragment onResume $isHidden")
        if (isAdded.not()) return
        if (isHidden.not()) {
            withCameraView {
                recoverPlayMode()
            }
            val isOpenStorage = isOpenStorage
            if (isOpenStorage == false) {
                showOpenCloudView()
            } else {
                vm.seekTo(binding.timeRuler.getCursorTimeValue())
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.e("CloudPlayBackFragment onPause")
        // Clears the view model's time on pause, so onResume starts again from the ruler cursor.
        vm.clearTime()
    }

    override fun initView() {
        super.initView()
        binding.btnSelectDate.debouncedClicks {
            showCalendarDialog()
        }
        binding.btnAllEvent.debouncedClicks {
            showCategoryDialog()
        }
        // Tapping an event pauses playback, then moves the ruler cursor to the event's startTime
        // and seeks there.
        getEventAdapter().debouncedItemClicks { position: Int ->
            getEventAdapter().getItem(position)?.apply {
                vm.pauseRecord()
                binding.timeRuler.setCursorTimeValue(startTime ?: binding.timeRuler.getCursorTimeValue())
                vm.seekTo(startTime ?: 0)
            }
        }
    }

    /**
     * Opens only with storage confirmed open. It preselects the date currently in state, and
     * picking a new date sends UpdateDate.
     */
    private fun showCalendarDialog() {
        val isOpenStorage = isOpenStorage
        if (isOpenStorage == true) {
            lifecycleScope.launch {
                val state = vm.awaitState()
                val date = state.date
                calendarPopup
                    .setSelectDate(date)
                    .onDateChange(calendarDateChange@{
                        vm.handle(CloudPlayBackActions.UpdateDate(it))
                    })
                    .show()
            }
        }
    }

    private fun showCategoryDialog() {
        // The list stays empty until unusedEvents has been delivered, so the tap is ignored before
        // that.
        if (filterTypePopup.typeList.isEmpty()) {
            return
        }
        xPopup.enableDrag(false)
            .moveUpToKeyboard(false)
            .asCustom(filterTypePopup)
            .show()
    }

    /**
     * Holds the latest navigation coroutine. A new tap cancels the previous one, so quick repeated
     * taps lead to at most one page open.
     */
    private var openServerJob: Job? = null

    private fun openServerH5() {
        withDeviceFacade { facade ->
            openServerJob?.cancel()
            openServerJob = lifecycleScope.launch {
                // Navigation happens only on a successful device state, and once per tap.
                rootVM.getDevice(facade.deviceId).first { it is DeviceState.Success }
                ARouter.getInstance().build("/web/main")
                    .withString("url", UrlCommon.createPlayUrl(facade.deviceId, "1"))
                    .withBoolean("showTitle", false)
                    .withString("title", " ")
                    .navigation()
            }
        }
    }

    override fun initData() {
        // Re-labels the date button as month/day on every state change.
        vm.onEach { state ->
            binding.btnSelectDate.text = simpleDateFormatMD.format(state.date)
            if (state.isLoading) return@onEach
        }
        // Labels the filter button with the selected category names joined by the default ", ". A
        // null name contributes an empty entry.
        vm.onAsync(CloudPlayBackState::categories, onSuccess = {
            binding.btnAllEvent.text = it.joinToString(transform = {
                it.categoryName ?: ""
            })
        })
        // A failed query clears the list instead of leaving stale rows. A success replaces the
        // list and scrolls back to the top.
        vm.onAsync(CloudPlayBackState::records, onFail = {
            getEventAdapter().submitList(emptyList())
        }, onSuccess = {
            getEventAdapter().submitList(it)
            binding.eventList.scrollToPosition(0)
        })
        // Ignored while hidden. The player error UI is updated only in play mode 1, and an empty
        // card list shows the empty state.
        vm.onAsync(CloudPlayBackState::cards, onSuccess = {
            if (isHidden) return@onAsync
            noServerView.isVisible = false
            // play mode 1: cloud playback
            if (cameraPlayView?.currentPlayMode() == 1) {
                cameraPlayView?.updateErrorUi(it.isEmpty(), R.mipmap.ic_no_data_play_back, R.string.playback_empty, 0, true)
            }
            if (it.isEmpty()) {
                showEmpty()
            } else {
                binding.llEmpty.isVisible = false
            }
            binding.timeRuler.postDelayed({
                binding.timeRuler.setShowTimeModels(it)
                binding.timeRuler.requestLayout()
                checkPlayList(vm.deviceId ?: return@postDelayed)
            }, 50)
        })
        observeViewEvents(vm) {
            when (it) {
                is CloudPlayBackEvent.PlayRecord -> {
                    binding.timeRuler.setCursorTimeValue(it.seekTime)
                }
                is CloudPlayBackEvent.UpdatePlayProgress -> {
                    // The cursor follows progress only while timeRulerScrollState is 0. When
                    // updateTime equals endTime, the cursor is set 1000 ms past it. For example,
                    // an end at 10:00:00.000 leaves the cursor at 10:00:01.000.
                    if (timeRulerScrollState == 0) {
                        binding.timeRuler.setCursorTimeValue(it.updateTime)
                        if (it.updateTime == it.endTime) {
                            binding.timeRuler.setCursorTimeValue(it.updateTime + 1000)
                        }
                    }
                }
                is CloudPlayBackEvent.PlayTimeUpdate -> {
                    if (timeRulerScrollState == 0) {
                        binding.timeRuler.setCursorTimeValue(it.time)
                    }
                }
                else -> {
                }
            }
        }
        // The categories not currently in use feed the filter popup, which is what makes
        // showCategoryDialog do anything.
        vm.onAsync(CloudPlayBackState::unusedEvents, onSuccess = {
            filterTypePopup.submitList(it)
        })
        // Attributes are observed only if the root view model already knows the device id.
        rootVM.deviceFacadeDelegate?.deviceId?.let {
            observeOnEach(rootVM.getDeviceAttrValue(it)) { result ->
                when (result) {
                    is LatteResult.Success -> {
                        val data = result.data.data
                        // A missing or non-Boolean is_open_storage counts as closed.
                        isOpenStorage = data["is_open_storage"] as? Boolean ?: false
                        if (isOpenStorage == false) {
                            showOpenCloudView()
                        } else if (firstLoaded.get()) {
                            val deviceTimeZone = data["device_time_zone"] as? String
                            // Today is computed in the device's timezone as a yyyy-MM-dd string,
                            // then parsed back to a Date. That Date becomes the calendar's today
                            // and the view model's date before the playback container is shown and
                            // storage is queried.
                            timeZone = DeviceTimezone(deviceTimeZone).format()
                            timeZone?.let { timeZone ->
                                val today = DateUtil.string2Date(
                                    DateUtil.getTodayDate(timeZone),
                                    "yyyy-MM-dd"
                                )
                                calendarPopup.setToday(today)
                                vm.handle(CloudPlayBackActions.UpdateDate(today))
                                binding.playbackContainer.isVisible = true
                                queryStorageService(result.data.deviceId)
                            }
                        }
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
        // During screen recording, the invalid area overlay is shown over the page.
        observeOnEach(rootVM.viewEvents.stream()) {
            when (it) {
                is DevicePlayEvents.ScreenRecordEvent -> {
                    binding.invalidArea.isVisible = it.isRecording
                }
                else -> {
                }
            }
        }
    }

    /**
     * Pausing when a drag starts stops playback from fighting the user's scroll. timeRulerScrolled
     * then seeks to the time where the drag ended.
     */
    override fun timeRulerScrollStart() {
        super.timeRulerScrollStart()
        vm.pauseRecord()
    }

    override fun timeRulerScrolled(time: Long) {
        super.timeRulerScrolled(time)
        vm.seekTo(time)
    }

    /**
     * Unlike showEmpty, this hides the playback container and error text and shows the
     * open-service view.
     */
    private fun showOpenCloudView() {
        if (isHidden.not()) {
            cameraPlayView?.updateErrorUi(true, R.mipmap.ic_no_data_play_back, R.string.playback_empty, 0, true)
        }
        binding.llEmpty.isVisible = true
        binding.llErrorText.isVisible = false
        noServerView.isVisible = true
        binding.playbackContainer.isVisible = false
    }

    /**
     * Keeps the playback container visible and shows the empty message with its error text,
     * because the service exists but has no recordings.
     */
    private fun showEmpty() {
        binding.llEmpty.isVisible = true
        binding.llErrorText.isVisible = true
        noServerView.isVisible = false
        binding.playbackContainer.isVisible = true
    }

    /**
     * Sets the ruler to cover the whole day from 00:00 to 24:00 of the given date and puts the
     * cursor at midnight. It then shows loading and asks the view model for that day's records.
     * Nothing happens without a device id.
     */
    private fun queryRecordList(date: Date) {
        val deviceId = vm.deviceId ?: return

        val startTime = date.toDayTime(0, 0, 0)
        binding.timeRuler.setRange(startTime, date.toDayTime(24, 0, 0))
        binding.timeRuler.setCursorTimeValue(startTime)

        cameraPlayView?.showLoading()
        vm.handle(CloudPlayBackActions.QueryRecord(deviceId, date))
    }

    /**
     * If no record time models are loaded yet, it queries the current date. Otherwise it replays
     * the loaded models, unless the view model is still in its initial loading.
     */
    private fun checkPlayList(deviceId: String) {
        lifecycleScope.launch {
            val state = vm.awaitState()
            if (state.cloudRecordTimeModels.invoke().isNullOrEmpty()) {
                queryRecordList(vm.awaitState().date)
            } else {
                if (!vm.awaitState().initLoading) {
                    vm.replay()
                }
            }
        }
    }

    /**
     * Requires storage confirmed open and the fragment both visible and added. The play list check
     * runs only through withCameraView.
     */
    private fun queryStorageService(deviceId: String) {
        if (isOpenStorage == true) {
            lifecycleScope.launch {
                if (!isHidden && isAdded) {
                    withCameraView {
                        checkPlayList(deviceId)
                    }
                }
            }
        }
    }

    /** Puts the player back into cloud playback (play mode 1) when this page shows again. */
    private fun recoverPlayMode() {
        cameraPlayView?.onChangeMedia(1)
    }
}
