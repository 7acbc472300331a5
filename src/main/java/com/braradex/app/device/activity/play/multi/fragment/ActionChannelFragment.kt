/*
 * Shows a two-column grid of device control tiles and the cloud and 4G service status panels for a
 * shared multi-channel camera, and turns tile taps into device commands or navigation. initData
 * subscribes to the control-status flow, which refills the adapter with submitList. It also
 * subscribes to the device record, which stores cloudStatus and service4GStatus and picks the
 * Wi-Fi or 4G status panel. The click listeners set up in initView read those two fields, so until
 * the first successful device result they still hold 0. itemClick dispatches on
 * DeviceControl.type; most toggles send the negation of the tile's current value to the device
 * facade held by DevicePlayViewModel.
 */
package com.braradex.app.device.activity.play.multi.fragment

import android.content.res.ColorStateList
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.activityViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.activity.play.multi.SharedChannelPlayActivity
import com.braradex.app.device.databinding.FragmentCameraActionsBinding
import com.braradex.app.device.databinding.LayoutActionItemBinding
import com.braradex.app.device.event.UnbindDeviceEvent
import com.braradex.app.device.utils.AbiProperties.*
import com.braradex.app.device.view.channelcontroller.ChannelVideoController
import com.braradex.app.device.vm.DeviceControl
import com.braradex.app.device.vm.DeviceControlAction
import com.braradex.app.device.vm.DeviceControlViewModel
import com.braradex.app.device.vm.DeviceControlViewState
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.sharing.DeviceSharing
import com.brirolin.core.universal.instructions.PictureInstruction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Both view models come from activityViewModel, so they are the activity-scoped instances and
 * their state is shared with the activity's other fragments.
 */
class ActionChannelFragment : BaseBindingFragment<FragmentCameraActionsBinding>() {

    private val vm: DeviceControlViewModel by activityViewModel()
    private val rootVM: DevicePlayViewModel by activityViewModel()

    private val controlAdapter = ControlAdapter()

    override fun initView() {
        binding.list.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.list.adapter = controlAdapter
        // A tap reports an adapter position, which is turned back into its DeviceControl; a
        // position with no item is ignored.
        controlAdapter.debouncedItemClicks { position ->
            controlAdapter.getItem(position)?.let {
                itemClick(it)
            }
        }
        binding.apply {
            operationsContainer.isVisible = true
            operationsCloudContainer.setOnClickListener {
                // A cloudStatus of 2 shows as "service in use", so the tap switches the activity
                // to camera tab 2 instead of opening the purchase page. Any other value opens the
                // page with type "1", and this includes the default 0 seen before the device
                // record loads.
                if (cloudStatus == 2) {
                    (requireActivity() as? SharedChannelPlayActivity)?.setCamTabSelected(2)
                } else {
                    openPayH5(rootVM.deviceFacadeDelegate!!.deviceId, "1")
                }
            }
            operationsCloudSmallContainer.setOnClickListener {
                if (cloudStatus == 2) {
                    (requireActivity() as? SharedChannelPlayActivity)?.setCamTabSelected(2)
                } else {
                    openPayH5(rootVM.deviceFacadeDelegate!!.deviceId, "1")
                }
            }
            // The 4G tile always opens the purchase page, with type "0", whatever service4GStatus
            // holds.
            operations4gSmallContainer.setOnClickListener {
                openPayH5(rootVM.deviceFacadeDelegate!!.deviceId, "0")
            }
        }
    }

    /**
     * Each branch reads the tile's data field only when it has the type that branch expects, so a
     * tile with missing or wrong-typed data does nothing. Types not listed fall to the empty else
     * branch.
     */
    private fun itemClick(deviceControl: DeviceControl) {
        when (deviceControl.type) {
            CUSTOM_STORAGE_CLOUD -> {
                gotoPayService()
            }

            CUSTOM_SHARE -> {
                rootVM.deviceFacadeDelegate?.deviceId?.let {
                    actionShare(it)
                }
            }

            // The current active flag is passed through, and updateAutoTracking negates it. An
            // active tile (true) therefore sends false to the device.
            AUTO_TRACKING -> {
                updateAutoTracking(deviceControl.active)
            }

            CUSTOM_HUMAN_BODY -> {
                // Here the negation happens at the call site, because updateHumanBodyState
                // forwards its argument unchanged.
                updateHumanBodyState(!deviceControl.active)
            }

            ALERT_SOUND -> {
                (deviceControl.data as? Boolean)?.let {
                    updateAlarmBuzzerStatus(it)
                }
            }

            // In the three angle branches, data true sends PictureMode.NORMAL and false sends that
            // branch's mode. For example, ANGLE_MIRROR with data false sends MIRROR.
            ANGLE_FLIP -> {
                (deviceControl.data as? Boolean)?.let {
                    updatePictureRotateMode(if (it) PictureInstruction.PictureMode.NORMAL else PictureInstruction.PictureMode.FLIP)
                }
            }

            ANGLE_MIRROR -> {
                (deviceControl.data as? Boolean)?.let {
                    updatePictureRotateMode(if (it) PictureInstruction.PictureMode.NORMAL else PictureInstruction.PictureMode.MIRROR)
                }
            }

            ANGLE_FLIP_MIRROR -> {
                (deviceControl.data as? Boolean)?.let {
                    updatePictureRotateMode(if (it) PictureInstruction.PictureMode.NORMAL else PictureInstruction.PictureMode.FLIP_MIRROR)
                }
            }

            // Unlike the other toggles, the Boolean goes to the view model unchanged rather than
            // negated.
            MD_ENABLE -> {
                (deviceControl.data as? Boolean)?.let {
                    vm.updateMotionDetect(rootVM.deviceFacadeDelegate!!, it)
                }
            }

            DEVICE_SWITCH -> {
                (deviceControl.data as? Boolean)?.let {
                    lifecycleScope.launch {
                        // Loading is shown when collection of the switch flow starts. The flow is
                        // started in lifecycleScope, so it stops when the fragment's lifecycle
                        // ends.
                        rootVM.deviceFacadeDelegate?.updateDeviceSwitch(!it)?.onStart {
                            showLoading()
                        }?.observeOnEach { }
                    }
                }
            }

            DAY_NIGHT -> {
                // Only String data is handled. Status "3" opens the night light vision page, "2"
                // opens the night vision plus page, and any other string does nothing.
                if (deviceControl.data is String) {
                    val status =
                        deviceControl.data as? String ?: "0"
                    if (status == "3") {
                        ARouter.getInstance()
                            .build("/device/night_light_vision")
                            .withString("deviceId", rootVM.deviceFacadeDelegate?.deviceId).navigation()
                    } else if (status == "2") {
                        ARouter.getInstance()
                            .build("/device/night_vision_plus")
                            .withString("deviceId", rootVM.deviceFacadeDelegate?.deviceId).navigation()
                    }
                }
            }

            // The Boolean only gates navigation to the SD card settings page; its value is not
            // forwarded.
            CUSTOM_SD_RECORD -> {
                (deviceControl.data as? Boolean)?.let {
                    ARouter.getInstance()
                        .build("/device/settings_sdcard_v1")
                        .withString("deviceId", rootVM.deviceFacadeDelegate?.deviceId)
                        .navigation()
                }
            }

            // CAP_DEFENCE and STATE_LED each send the negated Boolean. Their flows are collected
            // inside lifecycleScope so the request runs while the fragment is alive.
            CAP_DEFENCE -> {
                (deviceControl.data as? Boolean)?.let {
                    lifecycleScope.launch {
                        rootVM.deviceFacadeDelegate?.updateSoundAlarmStateFlow(
                            !it
                        )?.collect { }
                    }
                }
            }

            STATE_LED -> {
                (deviceControl.data as? Boolean)?.let { state ->
                    LogUtils.e("STATE_LED state: $state")
                    lifecycleScope.launch {
                        rootVM.deviceFacadeDelegate?.updateStatusLightFlow(
                            !state
                        )?.collect { }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Sends the chosen picture mode and collects the result with an empty handler. Nothing happens
     * when there is no device facade delegate.
     */
    private fun updatePictureRotateMode(mode: PictureInstruction.PictureMode) {
        rootVM.deviceFacadeDelegate?.updatePictureRotateMode(mode)?.observeOnEach { }
    }

    /**
     * 打开套餐页面
     */
    private fun gotoPayService() {
        // Loads the device row for the current delegate's id on rootVM.io, and drops the emission
        // when the row is null. A missing delegate skips the query.
        val device = rootVM.deviceFacadeDelegate
        device?.let {
            flow {
                emit(rootVM.daoWrapper.deviceDao.getDevice(device.deviceId))
            }.filterNot { it == null }.flowOn(rootVM.io)
                .observeOnEach { }
        }
    }

    /**
     * Negates the flag before sending, so the request asks for the opposite of the tile's state.
     */
    private fun updateAutoTracking(active: Boolean) {
        lifecycleScope.launch {
            rootVM.deviceFacadeDelegate?.updateAutoTracking(!active)
                ?.observeOnEach { }
        }
    }

    /**
     * 蜂鸣器
     *
     * @param active
     */
    private fun updateAlarmBuzzerStatus(active: Boolean) {
        // Like updateAutoTracking, this sends the opposite of the given state to the device.
        lifecycleScope.launch {
            rootVM.deviceFacadeDelegate?.updateAlarmBuzzerStatus(!active)
                ?.observeOnEach { }
        }
    }

    /**
     * 人形检测
     *
     * @param active
     */
    private fun updateHumanBodyState(active: Boolean) {
        rootVM.deviceFacadeDelegate?.updateHumanBodyStatus(active)?.observeOnEach { }
    }

    /**
     * Every value emitted by the device lookup starts quitShare for the same id.
     */
    private fun actionShare(deviceId: String) {
        rootVM.getDevice(deviceId).observeOnEach { quitShare(deviceId) }
    }

    /**
     * The loading indicator is shown before the request and hidden in the callback. On success, an
     * UnbindDeviceEvent is posted and the host activity is finished. On failure, the returned
     * message is shown as a short toast.
     */
    internal fun quitShare(deviceId: String) {
        showLoading()
        DeviceSharing.quit(deviceId) { ret ->
            hideLoading()
            if (ret.success) {
                postEvent(UnbindDeviceEvent(deviceId))
                requireActivity().finish()
            } else {
                ToastUtils.showShort(ret.message)
            }
        }
    }

    override fun initData() {
        // Queries controls with an empty string argument. Result handling here is empty, so the
        // tiles come from getCurrentControlStatus below.
        vm.handle(DeviceControlAction.QueryControl(""))
        vm.onAsync(DeviceControlViewState::initDatAsync, onSuccess = { })
        observeViewEvents(vm) { }
        rootVM.deviceFacadeDelegate?.deviceId?.let {
            // Each emitted list replaces the adapter's contents, so the grid always mirrors the
            // latest control status.
            vm.getCurrentControlStatus(it).observeOnEach { controlStatus ->
                LogUtils.e("device status count :: ${controlStatus.size}")
                controlAdapter.submitList(controlStatus)
            }

            // Only Success results update the panels. cloudStatus and service4GStatus are stored
            // on the fragment, and the initView click listeners read them later.
            rootVM.getDeviceAndAttr(it).observeOnEach { result ->
                if (result is LatteResult.Success) {
                    val wifi = result.data.device.isWifi
                    cloudStatus = result.data.device.cloudStatus!!
                    service4GStatus = result.data.device.service4GStatus!!
                    // Wi-Fi devices show only the cloud panel. Other devices show the combined
                    // cloud and 4G panel and also update the 4G badge. In the branches that
                    // follow, 0 and 1 use the red background with the "not enabled" and "expired"
                    // texts, 2 uses the green background with "in use", and any other value leaves
                    // the badge unchanged.
                    if (wifi) {
                        binding.operationsCloudContainer.isVisible = true
                        binding.operationsCloud4gContainer.isVisible = false
                        when (cloudStatus) {
                            0 -> {
                                binding.operationsWifiDeviceCloudStatus.setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                binding.operationsWifiDeviceCloudStatus.text =
                                    getString(R.string.service_not_enabled)
                            }

                            1 -> {
                                binding.operationsWifiDeviceCloudStatus.setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                binding.operationsWifiDeviceCloudStatus.text =
                                    getString(R.string.service_expired)
                            }

                            2 -> {
                                binding.operationsWifiDeviceCloudStatus.setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                                binding.operationsWifiDeviceCloudStatus.text =
                                    getString(R.string.service_using)
                            }
                        }
                    } else {
                        binding.operationsCloudContainer.isVisible = false
                        binding.operationsCloud4gContainer.isVisible = true
                        when (cloudStatus) {
                            0 -> {
                                binding.operationsCloudStatus.setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                binding.operationsCloudStatus.text =
                                    getString(R.string.service_not_enabled)
                            }

                            1 -> {
                                binding.operationsCloudStatus.setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                binding.operationsCloudStatus.text =
                                    getString(R.string.service_expired)
                            }

                            2 -> {
                                binding.operationsCloudStatus.setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                                binding.operationsCloudStatus.text =
                                    getString(R.string.service_using)
                            }
                        }
                        when (service4GStatus) {
                            0 -> {
                                binding.operations4gStatus.setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                binding.operations4gStatus.text = getString(R.string.service_not_enabled)
                            }

                            1 -> {
                                binding.operations4gStatus.setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                binding.operations4gStatus.text = getString(R.string.service_expired)
                            }

                            2 -> {
                                binding.operations4gStatus.setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                                binding.operations4gStatus.text = getString(R.string.service_using)
                            }
                        }
                    }
                }
            }

            if (rootVM.deviceFacadeDelegate != null) {
                LogUtils.e(
                    "currentMotionDetectArea",
                    "rootVM.deviceFacadeDelegate.isConnected():${rootVM.deviceFacadeDelegate?.isConnected()}"
                )
                // Poll until the device is connected, then query once
                lifecycleScope.launch {
                    // Checks the connection every 500 ms. isActive ends the loop once
                    // lifecycleScope is cancelled, so a device that never connects does not keep
                    // it running.
                    while (isActive) {
                        if (rootVM.deviceFacadeDelegate?.isConnected() == true) {
                            // After the first connected check, the motion detection area and the
                            // sound alarm state are each queried once, and the loop then exits.
                            vm.currentMotionDetectArea(rootVM.deviceFacadeDelegate!!.deviceFacade)
                            rootVM.deviceFacadeDelegate!!.querySoundAlarmState()
                            break
                        } else {
                            delay(500L)
                        }

                    }
                }
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCameraActionsBinding {
        // Inflates without attaching to the container; the fragment framework adds the returned
        // root view itself.
        return FragmentCameraActionsBinding.inflate(inflater, container, false)
    }

    /**
     * Resolved on first access, which needs the fragment to be attached. The value is null when
     * the host is not a SharedChannelPlayActivity.
     */
    internal val controller: ChannelVideoController? by lazy { (requireActivity() as? SharedChannelPlayActivity)?.getChannelController() }

    /**
     * Left empty because the views are updated by the flows collected in initData, not by
     * re-rendering from state here.
     */
    override fun invalidate() {

    }

    /**
     * Binds DeviceControl items to tiles; each tile shows an icon, a label and a tinted summary
     * badge.
     */
    class ControlAdapter :
        BaseQuickAdapter<DeviceControl, ControlAdapter.CVH>() {

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): CVH {
            return CVH(
                LayoutActionItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }

        class CVH(internal val binding: LayoutActionItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onBindViewHolder(holder: CVH, position: Int, item: DeviceControl?) {
            /**
             * Null items are skipped and keep whatever the recycled holder showed before.
             */
            if (item == null) return
            holder.binding.icon.setImageResource(item.icon)
            holder.binding.text1.setText(item.label)
            holder.binding.summary.setText(item.summary)
            holder.binding.summary.backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        item.typeColor
                    )
                )

            /**
             * A transparent typeColor means the summary has no badge. It then gets no horizontal
             * padding and a 60% black text color. Any other color gets dp_8 side padding and white
             * text. Vertical padding is dp_2 in both cases.
             */
            val colorIsEmpty = item.typeColor == android.R.color.transparent
            val lrPadding =
                if (colorIsEmpty) 0 else context.resources.getDimensionPixelSize(com.braradex.core.ui.R.dimen.dp_8)
            val tbPadding = context.resources.getDimensionPixelSize(com.braradex.core.ui.R.dimen.dp_2)
            holder.binding.summary.setPadding(lrPadding, tbPadding, lrPadding, tbPadding)
            if (colorIsEmpty) {
                holder.binding.summary.setTextColor(ContextCompat.getColor(context, R.color.color_black_60))
            } else {
                holder.binding.summary.setTextColor(context.getColor(com.braradex.core.ui.R.color.white))
            }
            /**
             * The selected state follows item.active, so the tile's selected styling tracks the
             * control's current value.
             */
            holder.binding.root.isSelected = item.active
        }


    }

    /**
     * Both fields start at 0, which the click listeners treat as "not in use" until initData
     * stores the device's values.
     */
    private var service4GStatus: Int = 0
    private var cloudStatus: Int = 0

    /**
     * Runs the block with the facade only when the host activity implements ICameraPlayView.
     */
    private fun withDeviceFacade(block: (DeviceFacade) -> Unit) {
        val facade = requireActivity() as? ICameraPlayView
        facade?.withDeviceFacade { block(it) }
    }

    private fun openPayH5(
        deviceId: String,
        type: String,
    ) {
        // Opens the web page built by UrlCommon.createPlayUrl for this device. The cloud tiles
        // pass type "1" and the 4G tile passes "0". The title bar is hidden and the title is a
        // single space.
        ARouter.getInstance()
            .build("/web/main")
            .withString("url", UrlCommon.createPlayUrl(deviceId, type))
            .withBoolean("showTitle", false)
            .withString("title", " ")
            .navigation()
    }
}
