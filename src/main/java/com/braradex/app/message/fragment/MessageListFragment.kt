/*
 * Shows a paged list of alarm messages for one chosen day, filtered by device and by message
 * category. The device list from DeviceBoundViewModel fills the device filter popup and the
 * adapter. onLoadData then asks the view model for the categories of the selected devices, fills
 * the type popup and calls queryMessageList, which fetches pages and tracks them in curOffset.
 * isLoading stops loads from overlapping and blocks date and filter changes while one runs.
 * hasEvent and isInit let onResume reload after a device event, or when the stored day is no
 * longer today.
 */
package com.braradex.app.message.fragment

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import com.airbnb.mvrx.activityViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R as DeviceR
import com.braradex.app.device.activity.play.adapter.DateAdapter
import com.braradex.app.device.databinding.FragmentMessageListBinding
import com.braradex.app.device.utils.DateUtils
import com.braradex.app.device.view.RefreshCustomHeader
import com.braradex.app.device.vm.DeviceBoundViewModel
import com.braradex.app.message.adapter.AlertMessageAdapter
import com.braradex.app.message.event.DeviceMessageEvent
import com.braradex.app.message.popup.CalendarPopup
import com.braradex.app.message.popup.FilterDevicePopup
import com.braradex.app.message.popup.FilterTypePopup
import com.braradex.app.message.vm.AlarmMessage
import com.braradex.app.message.vm.AlertMessageListActions
import com.braradex.app.message.vm.AlertMessageListViewModel
import com.braradex.core.common.R as CoreCommonR
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.R as CoreUI
import com.braradex.core.ui.view.scheduletimeruler.simpleDateFormat4
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.michalsvec.singlerowcalendar.utils.DateUtils as CalendarDateUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.brirolin.core.cloud.message.CloudMessage
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageListFragment : BaseBindingFragment<FragmentMessageListBinding>() {

    /**
     * Obtained with activityViewModel, so the instance is scoped to the hosting activity rather
     * than to this fragment.
     */
    private val vm: AlertMessageListViewModel by activityViewModel()
    private val deviceBoundViewModel: DeviceBoundViewModel by activityViewModel()
    private val messageAdapter = AlertMessageAdapter()
    /**
     * Set by onEvent, and by initCalender when curDate is not today; onResume consumes it to
     * trigger a single onLoadData.
     */
    private val hasEvent = AtomicBoolean(false)
    /**
     * False until the first onResume finishes, so the event check in onResume is skipped on the
     * very first resume unless initCalender has already set it.
     */
    private val isInit = AtomicBoolean(false)
    private var curDate = Date()
    private val dateAdapter = DateAdapter()
    /**
     * True while a category or message query is in flight; the date strip, both filter popups and
     * the device-list observer check it before starting anything.
     */
    val isLoading = AtomicBoolean(false)
    /**
     * Changing the device selection reruns the whole onLoadData chain from page 0, because the
     * category list depends on which devices are selected.
     */
    val filterDevicePopup by lazy {
        FilterDevicePopup(requireActivity()).onClickListener {
            updateDeviceFilterText()
            curOffset = 0
            onLoadData()
        }
    }
    /**
     * Confirming a category choice leaves the category list as it is, so only the message query is
     * rerun from page 0.
     */
    private val filterTypePopup by lazy {
        FilterTypePopup(requireActivity()).onConfirmListener {
            updateCategoryFilterText()
            curOffset = 0
            queryMessageList()
        }
    }
    /**
     * Number of non-empty pages loaded so far; 0 means the next result replaces the list. The
     * request offset is curOffset * 30, so after two non-empty pages the next request asks for
     * offset 60.
     */
    private var curOffset = 0

    init {
        bindEventBus()
    }

    override fun invalidate() {}

    override fun initView() {
        initRefresh()
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = messageAdapter
        binding.btnShowCalender.debouncedClicks {
            showCalendar()
        }
        binding.llDeviceFilter.debouncedClicks {
            showDeviceFilterDialog()
        }
        binding.llTypeFilter.debouncedClicks {
            showTypeFilterDialog()
        }
        binding.btnCalendar.debouncedClicks {
            showCalendar()
        }
        // A tap opens the detail screen only when the message's deviceId matches a device in the
        // filter popup's list; otherwise it does nothing.
        messageAdapter.addOnItemChildClickListener(DeviceR.id.container) { _, _, position ->
            messageAdapter.getItem(position)?.let { message ->
                filterDevicePopup.deviceList.find {
                    it.deviceId == message.message.deviceId
                }?.let { _ ->
                    ARouter.getInstance().build("/message/detail")
                        .withObject("message", message.message)
                        .navigation()
                }
            }
        }
        messageAdapter.addOnItemChildClickListener(DeviceR.id.btn_delete) { _, _, position ->
            messageAdapter.getItem(position)?.let { message ->
                showDeleteDialog(message, position)
            }
        }

        // 天数选择列表
        binding.calenderList.apply {
            // 配置滚动行为
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            ).apply {
                // 初始预加载3个item
                initialPrefetchItemCount = 3
            }

            // Makes the horizontal date strip settle on a single day after a fling.
            LinearSnapHelper().attachToRecyclerView(this)

            // 设置适配器
            overScrollMode = View.OVER_SCROLL_ALWAYS
            adapter = dateAdapter
            // Posted so the scroll runs after the list has been laid out; scrolling before layout
            // would not bring the selected day into view.
            post { scrollToPosition(dateAdapter.selectedPosition) }
        }
    }

    override fun initClicks() {
        super.initClicks()
        binding.titleBar.leftView.isEnabled = false
        debouncedItemClicks(dateAdapter) { item ->
            if (!isLoading.get() && dateAdapter.selectedPosition != item) {
                dateAdapter.selectedPosition = item
                val date = dateAdapter.getItem(item) as? Date
                date?.let {
                    binding.smartRefresh.autoRefreshAnimationOnly()
                    curDate = date
                    curOffset = 0
                    queryMessageList()
                    binding.monthDay.text = DateUtils.formatMonthDay(requireContext(), curDate)
                }
            }
        }
    }

    private fun showDeleteDialog(message: AlarmMessage, position: Int) {
        // Styles the confirm popup when it is created: grey-black cancel text, centred message and
        // orange confirm text; the title is left empty.
        xPopup.setPopupCallback(object : SimpleCallback() {
            override fun onCreated(popupView: BasePopupView) {
                super.onCreated(popupView)
                (popupView as? ConfirmPopupView)?.apply {
                    cancelTextView.setTextColor(
                        ContextCompat.getColor(
                            this@MessageListFragment.context!!,
                            CoreUI.color.black90
                        )
                    )
                    contentTextView.gravity = Gravity.CENTER
                    confirmTextView.setTextColor(
                        ContextCompat.getColor(
                            this@MessageListFragment.context!!,
                            CoreCommonR.color.global_customize_fixed_color_orange
                        )
                    )
                }
            }
        })
            .asConfirm(
                "",
                getString(DeviceR.string.message_delete_tip),
                {
                    deleteMessage(message, position)
                },
                {

                }).show()
    }

    /**
     * Messages without an id are ignored. On success the row at the position captured when the
     * dialog opened is removed; on failure the server's message is shown as a toast.
     */
    private fun deleteMessage(message: AlarmMessage, position: Int) {
        message.message.id?.let { id ->
            showLoading()
            CloudMessage.deleteMessageById(id) { ret ->
                hideLoading()
                if (ret.success) {
                    messageAdapter.removeAt(position)
                } else {
                    ToastUtils.showShort(ret.message)
                }
            }
        }
    }

    override fun initData() {
        // On each successful device list the adapter and the filter popup both get the list, and a
        // load starts unless one is already running or the fragment is hidden; results other than
        // success are ignored.
        observeOnEach(deviceBoundViewModel.deviceListState) { result ->
            when (result) {
                is LatteResult.Success -> {
                    messageAdapter.deviceList = result.data
                    filterDevicePopup.submitList(result.data)
                    if (!isLoading.get() && !isHidden) {
                        onLoadData()
                    }
                }

                else -> {

                }
            }
        }
    }

    /**
     * Label rules: an entry with deviceId "_all_" shows its own name, one device shows its name,
     * and several are comma-joined. For example, selecting A and B gives "A,B" and "(2)". The
     * count is shown only when there is no "_all_" entry and more than one device.
     */
    fun updateDeviceFilterText() {
        val selectList = getFilterDevices()
        val all = selectList.find { it.deviceId == "_all_" }
        val devices = selectList.filter { it.deviceId != "_all_" }
        binding.btnAllDevice.text = all?.name ?: (if (devices.size == 1) {
            devices[0].name
        } else {
            devices.map { it.name }.joinToString(",")
        })
        binding.deviceCount.text = "(${devices.size})"
        binding.deviceCount.visibility = when {
            all != null -> View.GONE
            devices.size > 1 -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * Same label rules as for devices, but here the count visibility depends only on having more
     * than one non-"_all_" entry, even when an "_all_" entry is present.
     */
    fun updateCategoryFilterText() {
        val selectList = filterTypePopup.getSelectedTypeList()
        val all = selectList.find { it.categoryLabel == "_all_" }
        val devices = selectList.filter { it.categoryLabel != "_all_" }
        binding.btnAllType.text = all?.categoryName ?: (
                if (devices.size == 1) {
                    devices[0].categoryName
                } else {
                    devices.map { it.categoryName }.joinToString(",")
                })
        binding.typeCount.text = "(${devices.size})"
        binding.typeCount.visibility = if (devices.size > 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }


    /**
     * Opens only when no load is running and devices are known. The arrow turns 0→180 on open and
     * 180→360 on dismiss, which brings it back to its resting position.
     */
    private fun showDeviceFilterDialog() {
        if (!isLoading.get() && filterDevicePopup.deviceList.isNotEmpty()) {
            rotateArrow(binding.allDeviceArrow, false)
            xPopup.setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    rotateArrow(binding.allDeviceArrow, true)
                }
            })
                .moveUpToKeyboard(false)
                .asCustom(filterDevicePopup).show()
        }
    }


    private fun showTypeFilterDialog() {
        if (!isLoading.get() && filterTypePopup.getTypeList().isNotEmpty()) {
            rotateArrow(binding.allTypeArrow, false)
            xPopup.setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    super.onDismiss(popupView)
                    rotateArrow(binding.allTypeArrow, true)
                }
            })
                .moveUpToKeyboard(false)
                .asCustom(filterTypePopup).show()
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMessageListBinding {
        return FragmentMessageListBinding.inflate(inflater, container, false)
    }

    /**
     * Rebuilds the strip on each resume: the 30 dates from getPastDates, reversed, followed by the
     * current moment. The selected day is found by comparing simpleDateFormat4 strings. If curDate
     * is not in the list, it falls back to the last entry. For example, a fragment left open on a
     * previous day fails isToday, so both flags are set and onResume reloads.
     */
    private fun initCalender() {
        if (!TimeUtils.isToday(curDate)) {
            isInit.set(true)
            hasEvent.set(true)
        }
        val dateList = CalendarDateUtils.getPastDates(30).reversed() + listOf(Date())
        dateAdapter.submitList(dateList)
        val index =
            dateList.indexOfFirst { simpleDateFormat4.format(it) == simpleDateFormat4.format(curDate) }
        if (index < 0) {
            curDate = dateList.last()
            dateAdapter.selectedPosition = dateList.size - 1
        } else {
            dateAdapter.selectedPosition = index
        }
        binding.monthDay.text = DateUtils.formatMonthDay(requireContext(), curDate)
    }


    /**
     * Pulling down resets to page 0; load-more fetches the next page. Load-more stays disabled
     * until a page returns data (see queryMessageList). The initial autoRefreshAnimationOnly only
     * shows the spinner until the first load finishes it.
     */
    private fun initRefresh() {
        binding.smartRefresh.apply {
            // 设置自定义刷新头
            setRefreshHeader(
                RefreshCustomHeader(requireContext())
            )
            setRefreshFooter(ClassicsFooter(requireContext()))
        }
        binding.smartRefresh.setOnRefreshListener {
            curOffset = 0
            queryMessageList()
        }
        binding.smartRefresh.setEnableLoadMore(false)
        binding.smartRefresh.setOnLoadMoreListener {
            queryMessageList()
        }
        binding.smartRefresh.autoRefreshAnimationOnly()
    }


    private fun onRefreshListener() {
        lifecycleScope.launch { }
    }


    /**
     * The popup starts on the strip's selected date; picking a day moves the strip selection,
     * scrolls the strip to it and reloads from page 0.
     */
    private fun showCalendar() {
        val popupView =
            CalendarPopup(requireActivity()).setSelectDate(dateAdapter.selectedDate)
                .onDateChange {
                    dateAdapter.setSelectDate(it)
                    curDate = it
                    binding.calenderList.smoothScrollToPosition(dateAdapter.selectedPosition)
                    curOffset = 0
                    queryMessageList()
                    binding.monthDay.text = DateUtils.formatMonthDay(requireContext(), it)
                }
        xPopup
            .isCenterHorizontal(true)
            .asCustom(popupView).show()
    }

    override fun onResume() {
        // Runs before the flag check below, because it can set isInit and hasEvent when the day
        // has changed.
        initCalender()
        super.onResume()
        LogUtils.e("---------onResume----------")

        // 1. 快速检查初始化状态（无锁）
        if (isInit.get()) {
            // 2. 原子更新检查事件标志
            if (hasEvent.compareAndSet(true, false)) {
                // 3. 处理事件（标志已被重置）
                hasEvent.set(false) // 二次保险
                // Runs only after an earlier resume (or a day change) and only when hasEvent was
                // true; compareAndSet clears the flag, so several events received while away cause
                // one reload.
                onLoadData()
            }
        }
        isInit.set(true)
    }


    fun onLoadData() {
        // compareAndSet claims the loading flag atomically. If another load holds it, the else
        // branch only ends the refresh animation after 500 ms.
        if (isLoading.compareAndSet(false, true)) {
            if (!binding.smartRefresh.isRefreshing) {
                binding.smartRefresh.autoRefreshAnimationOnly()
            }
            if (filterDevicePopup.deviceList.isEmpty()) {
                // With no devices there is nothing to query: the flag is released, both animations
                // end and the empty view is shown.
                isLoading.set(false)
                binding.smartRefresh.finishRefresh()
                binding.smartRefresh.finishLoadMore()
                binding.llEmpty.isVisible = true
            } else {
                val selectDevices = getFilterDevices()
                vm.queryCategory(selectDevices) { result ->
                    when (result) {
                        is LatteResult.Success -> {
                            // The type list is rebuilt for the current devices before messages are
                            // queried; queryMessageList keeps isLoading set until its own callback
                            // runs.
                            filterTypePopup.submitList(result.data, arrayListOf())
                            queryMessageList()
                        }

                        is LatteResult.Error -> {
                            // On error the flag is released so the next refresh or filter change
                            // can retry; other result types leave it set.
                            binding.smartRefresh.finishRefresh(500)
                            binding.smartRefresh.finishLoadMore(500)
                            isLoading.set(false)
                        }

                        else -> {}
                    }
                }
            }
        } else {
            binding.smartRefresh.finishRefresh(500)
        }
    }


    /**
     * An empty selection means all devices: the full list is copied and the popup's selection is
     * reset to empty. The result is always a new list, so callers never hold the popup's own list.
     */
    private fun getFilterDevices(): List<DeviceEntity> {
        val selectDevices = filterDevicePopup.getSelectedDevices()
        val devices = arrayListOf<DeviceEntity>()
        if (selectDevices.isEmpty()) {
            devices.addAll(filterDevicePopup.deviceList)
            filterDevicePopup.setSelectedDevices(arrayListOf())
        } else {
            devices.addAll(selectDevices)
        }
        return devices
    }

    fun queryMessageList() {
        // The list is cleared before the request so stale rows from another day or filter do not
        // stay visible while it runs.
        if (curOffset == 0) {
            messageAdapter.submitList(arrayListOf())
        }
        if (filterDevicePopup.deviceList.isEmpty()) {
            isLoading.set(false)
            binding.smartRefresh.finishRefresh(500)
            binding.smartRefresh.finishLoadMore(500)
            binding.llEmpty.isVisible = true
        } else {
            // Set directly rather than with compareAndSet, because callers may already hold the
            // flag from onLoadData.
            isLoading.set(true)
            val selectDevices = getFilterDevices()
            val selectCategoryList = filterTypePopup.getSelectedTypeList()
            vm.queryFilterMassageList(
                selectDevices,
                selectCategoryList,
                curDate,
                curOffset * 30
            ) {
                if (it is LatteResult.Success) {
                    val data = it.data
                    // Page 0 replaces the adapter contents, and later pages are appended.
                    if (curOffset == 0) {
                        messageAdapter.submitList(data.message)
                    } else {
                        messageAdapter.addAll(data.message)
                    }

                    binding.llEmpty.visibility =
                        if (curOffset == 0 && data.message.isEmpty()) View.VISIBLE else View.GONE
                    binding.smartRefresh.finishRefresh(500)
                    // An empty page marks the end and leaves curOffset unchanged; a non-empty page
                    // advances it. For example, a first page with data gives curOffset 1,
                    // load-more is enabled, and the next request uses offset 30.
                    if (data.message.isEmpty()) {
                        binding.smartRefresh.finishLoadMoreWithNoMoreData()
                    } else {
                        curOffset++
                        binding.smartRefresh.finishLoadMore(500)
                    }
                    binding.smartRefresh.setEnableLoadMore(curOffset > 0)
                    LogUtils.e("message total ${data.total}")
                } else {
                    binding.smartRefresh.finishRefresh(500)
                    binding.smartRefresh.finishLoadMore(500)
                }
                // Released on both success and failure, so a failed request never blocks later
                // loads.
                isLoading.set(false)
            }
        }
    }

    private fun rotateArrow(arrow: ImageView, up: Boolean) {
        // The pivot is taken from the view's current size, so the arrow turns about its centre
        // once it has been laid out.
        val pivotX = arrow.width / 2f
        val pivotY = arrow.height / 2f

        val rotate = RotateAnimation(
            if (up) 180f else 0f,
            if (up) 360f else 180f,
            pivotX, pivotY
        ).apply {
            duration = 300
            // Keeps the end angle after the animation, so the arrow stays flipped while the popup
            // is open.
            fillAfter = true
        }
        arrow.startAnimation(rotate)
    }


    /**
     * Delivered on the main thread; it marks that a reload is due on the next onResume and passes
     * the event's device info to the view model as a filter update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeviceMessageEvent) {
        hasEvent.set(true)
        vm.handle(AlertMessageListActions.UpdateFilterDeviceAction(event.deviceInfoBasic))
    }
}
