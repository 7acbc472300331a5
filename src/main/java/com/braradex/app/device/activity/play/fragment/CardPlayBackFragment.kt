/*
 * Shows SD-card playback for one device, with a time ruler and an event list for a chosen day.
 * Each device attribute result goes through checkSDCardStatus, and the first valid one sets the
 * device-local date and calls checkSDCardDataList. That call reaches queryStorageList, which
 * either queries at once or, while the device is disconnected, keeps the date in willRequestDate
 * until a DeviceConnected event replays it. State from CardPlayBackViewModel feeds the date
 * button, the ruler range, the filter popup and the event adapter, and ruler scrolls and item
 * clicks seek through vm.seekTo. The flags hasSDCard, sdCardIsAbnormal, willRequestDate and
 * isFormatDialogShowing are shared by the lifecycle callbacks and the observers.
 */
package com.braradex.app.device.activity.play.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.activityViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.utils.hasSDCard
import com.braradex.app.device.vm.CardPlayBackAction
import com.braradex.app.device.vm.CardPlayBackEvent
import com.braradex.app.device.vm.CardPlayBackState
import com.braradex.app.device.vm.CardPlayBackViewModel
import com.braradex.app.device.vm.DeviceControlViewModel
import com.braradex.app.device.vm.DevicePlayEvents
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.app.message.popup.CalendarPopup
import com.braradex.app.message.popup.FilterTypePopup
import com.braradex.core.data.database.model.DeviceAttributeValueEntity
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.view.scheduletimeruler.getSimpleDateFormat2
import com.braradex.core.ui.view.scheduletimeruler.getSimpleDateFormatMD
import com.braradex.core.ui.view.scheduletimeruler.model.toDayTime
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.core.cloud.message.Message
import com.brirolin.core.device.manage.DeviceTimezone
import com.brirolin.core.universal.instructions.StorageInstruction
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CardPlayBackFragment : BasePlayBackFragment() {

    /**
     * All three view models are scoped to the activity, so their state is shared with other
     * fragments of the same activity and survives this fragment's view being recreated.
     */
    private val vm: CardPlayBackViewModel by activityViewModel()

    private val rootVM: DevicePlayViewModel by activityViewModel()

    private val controlViewModel: DeviceControlViewModel by activityViewModel()

    private var job: Job? = null

    private val timeFormat = getSimpleDateFormat2()

    /**
     * Lazy, so the radius is first computed when the first thumbnail is bound.
     */
    private val iconRadius by lazy {
        calcIconRadius()
    }

    /**
     * Every check compares with true, so null and false both mean no card; it stays false until
     * the first attribute result arrives.
     */
    private var hasSDCard: Boolean? = false

    // 是否允许再次加载数据
    val loadDataState = AtomicBoolean(false)

    /**
     * Empty until rootVM has a facade; onResume uses that emptiness to skip the format dialog.
     */
    private var deviceId: String = ""
    /**
     * Stops repeated attribute results or resumes from stacking format dialogs; onDismiss clears
     * it.
     */
    private var isFormatDialogShowing = false
    /**
     * Kept so that onResume shows the format dialog again instead of loading data.
     */
    private var sdCardIsAbnormal = false
    /**
     * Date asked for while the device was disconnected; DeviceConnected queries it and clears it.
     */
    private var willRequestDate: Date? = null

    private val recordAdapter =
        object : BaseEventAdapter<Message>() {
            override fun onBindViewHolder(
                holder: BasePlayBackFragment.BaseEventAdapter.EventVH,
                position: Int,
                item: Message?,
            ) {
                super.onBindViewHolder(holder, position, item)

                if (item == null) {
                    return
                }
                // Coil shows the placeholder while loading and keeps it when the thumbnail fails
                // to load.
                holder.binding.imgShot.load(item.thumbnail) {
                    transformations(RoundedCornersTransformation(iconRadius))
                    placeholder(R.mipmap.ic_default_message)
                }
                holder.binding.text1.text = item.event?.categoryName ?: ""
                // A message without startTime gets empty text instead of a formatted time.
                holder.binding.text2.text = item.startTime?.let { timeFormat.format(it) } ?: ""
                // Several detection labels share the motion icon, and a null event or an unlisted
                // label falls to the default icon; for example "efence-in" maps to the custom body
                // icon.
                holder.binding.eventIcon.load(
                    when (item.event?.categoryLabel) {
                        "motion",
                        "car",
                        "pet",
                        "bird",
                        "body",
                        "livestock",
                        -> R.mipmap.ic_camera_setting_md

                        "pir" -> R.mipmap.ic_camera_setting_pir
                        "sound" -> R.mipmap.ic_camera_setting_device_sound_alarm
                        "lowbattery" -> R.mipmap.ic_camera_setting_device_low_battery
                        "efence-out" -> R.mipmap.ic_camera_setting_device_custom_body
                        "efence-in" -> R.mipmap.ic_camera_setting_device_custom_body
                        "fire" -> R.mipmap.ic_camera_setting_fire
                        "passby" -> R.mipmap.ic_camera_setting_device_custom_body

                        "stay" -> R.mipmap.ic_camera_setting_device_custom_body
                        "image_abnormal" -> R.mipmap.ic_camera_setting_device_picture
                        else -> R.mipmap.ic_btn_common_active
                    }
                )
            }
        }

    override fun getEventAdapter(): BaseEventAdapter<Message> = recordAdapter

    /**
     * The confirm listener sends the selected ids as a FilterCategory action; the popup's list is
     * filled later from allCategoryState.
     */
    private val filterTypePopup by lazy {
        FilterTypePopup(requireActivity())
            .onConfirmListener { selectedIds ->
                vm.handle(CardPlayBackAction.FilterCategory(selectedIds))
            }
    }

    /**
     * setToday is called on this popup with the device-local date once the timezone is known.
     */
    private val calendarPopup by lazy {
        xPopup.isViewMode(true).asCustom(CalendarPopup(requireActivity())) as CalendarPopup
    }

    override fun initView() {
        super.initView()
        // INVISIBLE keeps the row's space in the layout. The All-events button stays disabled
        // until allCategoryState yields a non-empty list.
        binding.llEventFilter.visibility = View.INVISIBLE
        binding.btnAllEvent.isEnabled = false
        binding.btnSelectDate.debouncedClicks {
            showCalendarDialog()
        }
        binding.btnAllEvent.debouncedClicks {
            showCategoryDialog()
        }
        // Items without a startTime are ignored; otherwise playback is paused before the cursor
        // moves and the seek starts.
        recordAdapter.debouncedItemClicks { position ->
            getEventAdapter().getItem(position)?.startTime?.let { time ->
                vm.pauseRecord()
                binding.timeRuler.setCursorTimeValue(time)
                vm.seekTo(time)
            }
        }
    }

    private fun showCategoryDialog() {
        // An empty typeList means the categories have not arrived yet, so no popup is shown.
        if (filterTypePopup.typeList.isEmpty()) {
            return
        }
        xPopup.enableDrag(false)
            .moveUpToKeyboard(false)
            .asCustom(filterTypePopup)
            .show()
    }

    private fun showCalendarDialog() {
        // awaitState suspends, so the calendar opens from a coroutine on the date currently held
        // in state.
        lifecycleScope.launch {
            val curDate = vm.awaitState().date
            calendarPopup
                .setSelectDate(curDate)
                .onDateChange { date ->
                    vm.pauseRecord()
                    // The cursor moves to midnight of the newly picked date, and the ruler is
                    // cleared before the new list arrives.
                    binding.timeRuler.setCursorTimeValue(date.toDayTime(0, 0, 0))
                    binding.timeRuler.setData(arrayListOf())
                    queryStorageList(date)
                }
                .show()
        }
    }

    override fun initData() {
        withDeviceFacade {
            if (!it.connected()) {
                it.connect()
            }
        }
        // Every state emission resets the ruler range from 00:00 to 24:00 of the state's date.
        vm.onEach { card ->
            binding.btnSelectDate.text = getSimpleDateFormatMD().format(card.date)
            binding.timeRuler.setRange(card.date.toDayTime(0, 0, 0), card.date.toDayTime(24, 0, 0))
        }
        // joinToString uses ", " as its separator, so two selected categories show as "A, B".
        vm.onAsync(CardPlayBackState::selectCategoryState, onSuccess = { selectedCategory ->
            binding.btnAllEvent.text = selectedCategory.joinToString { it.categoryName ?: "" }
            filterTypePopup.setSelectedCategory(selectedCategory)
        })
        vm.onAsync(CardPlayBackState::allCategoryState, onSuccess = { allCategory ->
            binding.btnAllEvent.isEnabled = allCategory.isNotEmpty()
            filterTypePopup.submitList(allCategory)
        })
        // A failed query clears the list instead of leaving the previous day's events visible.
        vm.onAsync(CardPlayBackState::eventListState, onSuccess = {
            binding.llEmpty.visibility = View.GONE
            recordAdapter.submitList(it)
        }, onFail = {
            recordAdapter.submitList(emptyList())
        })
        rootVM.deviceFacadeDelegate?.let { facade ->
            deviceId = facade.deviceId
            // Each attribute result re-runs the card check, so the date button and the no-card
            // view follow the latest value.
            controlViewModel.getAttrValue(facade.deviceId).observeOnEach {
                if (it is LatteResult.Success) {
                    checkSDCardStatus(it.data) {
                        // 控制只允许加载一次
                        if (loadDataState.compareAndSet(false, true)) {
                            // If the timezone cannot be formatted, the date stays unchanged, but
                            // the storage list is still checked.
                            val timeZone = DeviceTimezone(it.data.data["device_time_zone"] as? String).format()
                            if (timeZone != null) {
                                // Today's date string in the device timezone is parsed back to a
                                // Date for that day, so the calendar and state use the device's
                                // day instead of the phone's.
                                val today = DateUtil.string2Date(DateUtil.getTodayDate(timeZone), "yyyy-MM-dd")
                                calendarPopup.setToday(today)
                                vm.handle(CardPlayBackAction.UpdateDate(date = today))
                            }
                            checkSDCardDataList()
                        }
                    }
                }
            }
        }
        // The empty-playback error is shown only while the fragment is visible and the camera view
        // reports play mode 2, the same value onResume passes to onChangeMedia.
        vm.onAsync(CardPlayBackState::cardModelListState, onSuccess = { card ->
            binding.timeRuler.setData(card)
            binding.llNoCard.visibility = View.GONE
            if (!isHidden) {
                if (card.isEmpty()) {
                    cameraPlayView?.run {
                        if (currentPlayMode() == 2) {
                            updateErrorUi(true, R.mipmap.ic_no_data_play_back, R.string.playback_empty, hideLoading = true)
                        }
                    }
                }
            }
        })
        this.observeViewEvents(vm) {
            when (it) {
                is CardPlayBackEvent.PlayTimeUpdate -> {
                    // The cursor follows playback only while the ruler is idle, so progress
                    // updates do not fight a user's drag.
                    if (timeRulerScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        binding.timeRuler.setCursorTimeValue(it.time)
                    }
                }

                // 播放列表定位游标
                is CardPlayBackEvent.PlayStorage -> {
                    binding.timeRuler.setCursorTimeValue(it.time)
                }

                // 连接成功后，请求录像列表
                is CardPlayBackEvent.DeviceConnected -> {
                    // The pending date is cleared after use, so a later reconnect does not repeat
                    // the query.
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

        rootVM.viewEvents.stream()
            .observeOnEach {
                if (it is DevicePlayEvents.ScreenRecordEvent) {
                    binding.invalidArea.isVisible = it.isRecording
                }
            }
    }

    /**
     * When the card is missing, loadDataState is reset and, if visible in mode 2, the no-card
     * error is shown. When sd_state is ABNORMAL, the format dialog opens and onValid is never
     * called, so no data loads.
     */
    private fun checkSDCardStatus(attrValue: DeviceAttributeValueEntity, onValid: (() -> Unit)) {
        val status = attrValue.hasSDCard()
        hasSDCard = status
        binding.btnSelectDate.isEnabled = status
        binding.llNoCard.isVisible = !status
        if (status) {
            sdCardIsAbnormal = false
            val state = attrValue.data["sd_state"] as? String
            LogUtils.e("CardPlayBackFragment", "SDCard State:$state")
            // The attribute value is compared with the enum constant's name, so it must match that
            // text exactly.
            if (state == StorageInstruction.State.ABNORMAL.name) {
                sdCardIsAbnormal = true
                showFormatDialog(deviceId)
            } else {
                onValid()
            }
        } else {
            loadDataState.set(false)
            cameraPlayView?.run {
                if (currentPlayMode() == 2 && !isHidden) {
                    updateErrorUi(true, R.mipmap.ic_no_tf_play_back, R.string.playback_no_sdcard, hideLoading = true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a visible, attached fragment switches the camera view to media 2 and checks the
        // card again; the flags come from the last attribute result.
        if (isAdded && !isHidden) {
            withCameraView {
                it.onChangeMedia(2)
                if (hasSDCard == true) {
                    if (sdCardIsAbnormal && deviceId.isNotEmpty()) {
                        showFormatDialog(deviceId)
                    } else {
                        it.showLoading()
                        checkSDCardDataList()
                    }
                } else {
                    it.updateErrorUi(true, R.mipmap.ic_no_data_play_back, R.string.playback_no_sdcard, hideLoading = true)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        job?.cancel()
    }

    /**
     * Rendering is done through the onEach and onAsync subscriptions in initData, so the Mavericks
     * invalidate callback has nothing to do.
     */
    override fun invalidate() = Unit

    override fun timeRulerScrollStart() {
        super.timeRulerScrollStart()
    }

    override fun timeRulerScrolled(dateTimeInMillis: Long) {
        super.timeRulerScrolled(dateTimeInMillis)
        // Every ruler scroll step also seeks playback to the time under the cursor.
        vm.seekTo(dateTimeInMillis)
    }

    /**
     * A cached non-empty list is reused: loading and errors are hidden and checkLiveCredential
     * runs. An empty or uninitialized list triggers a query, and any other async state, such as
     * Loading or Fail, falls to the empty else branch.
     */
    fun checkSDCardDataList() {
        lifecycleScope.launch {
            val curDate = vm.awaitState().date
            // The date is read before this check, but nothing runs without a card, not even the
            // loading indicator.
            if (hasSDCard != true) {
                return@launch
            }
            withCameraView {
                it.showLoading()
            }
            val storageList = vm.awaitState().storageList
            when (storageList) {
                is Success -> if (storageList().isEmpty()) {
                    queryStorageList(curDate)
                } else {
                    withCameraView {
                        it.hideLoading(true)
                        it.hideErrorUi(true)
                        it.checkLiveCredential(deviceId)
                    }
                }

                is Uninitialized -> queryStorageList(curDate)
                // 如果是加载中状态，则不处理，状态会自动变化
                else -> {}
            }
        }
    }

    /**
     * For example, picking a date while disconnected stores it in willRequestDate and connects if
     * a card is known; the DeviceConnected event then calls this again with that date, now
     * connected, and the query runs.
     */
    fun queryStorageList(date: Date) {
        cameraPlayView?.showLoading()
        withDeviceFacade {
            if (!it.connected()) {
                if (willRequestDate != date) {
                    willRequestDate = date
                }
                if (hasSDCard == true) {
                    it.connect()
                }
            } else {
                // Once connected, any pending date is dropped because the given date is queried
                // directly.
                willRequestDate = null
                vm.queryStorageList(it, date)
            }
        }
    }

    /**
     * The deviceId is passed in so that the confirm button can open the SD-card settings route for
     * that device.
     */
    private fun showFormatDialog(deviceId: String) {
        if (isFormatDialogShowing) {
            return
        }
        isFormatDialogShowing = true
        xPopup
            .setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    (popupView as? ConfirmPopupView)?.confirmTextView?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            com.braradex.core.ui.R.color.global_customize_main_color
                        )
                    )
                }

                override fun onDismiss(popupView: BasePopupView?) {
                    super.onDismiss(popupView)
                    isFormatDialogShowing = false
                }
            })
            .asConfirm(
                null,
                getString(R.string.sdcard_abnormal_tips),
                getString(android.R.string.cancel),
                getString(R.string.sdcard_format_go_format),
                {
                    ARouter.getInstance().build(
                        "/device/settings_sdcard",
                    ).withString("deviceId", deviceId)
                        .navigation()
                },
                null,
                false
            )
            .show()
    }
}
