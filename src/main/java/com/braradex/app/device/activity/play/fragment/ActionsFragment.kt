/*
 * Shows the device's control tiles in a two-column grid and turns each tap into a device command
 * or a screen navigation. The tile list comes from vm.getCurrentControlStatus and is handed to
 * ControlAdapter; debounced taps go to itemClick, which branches on DeviceControl.type. Most
 * toggles send the inverse of the tile's current state through rootVM.deviceFacadeDelegate and
 * show a failure toast for each LatteResult.Error. initData also polls the connection every 500 ms
 * and, once connected, queries the motion detect area and the sound alarm state once. Both view
 * models are scoped to the activity, so their state is shared with the activity's other fragments.
 */
package com.braradex.app.device.activity.play.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.activityViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentCameraActionsBinding
import com.braradex.app.device.databinding.LayoutActionItemBinding
import com.braradex.app.device.event.UnbindDeviceEvent
import com.braradex.app.device.utils.AbiProperties
import com.braradex.app.device.vm.DeviceControl
import com.braradex.app.device.vm.DeviceControlAction
import com.braradex.app.device.vm.DeviceControlState
import com.braradex.app.device.vm.DeviceControlViewModel
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.app.device.vm.DeviceState
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.sharing.DeviceSharing
import com.brirolin.core.universal.instructions.PictureInstruction
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ActionsFragment : BaseBindingFragment<FragmentCameraActionsBinding>() {
    private val vm: DeviceControlViewModel by activityViewModel()
    /**
     * Every device command goes through rootVM.deviceFacadeDelegate; most branches do nothing when
     * it is null, but MD_ENABLE and the connection poll use !! on it.
     */
    private val rootVM: DevicePlayViewModel by activityViewModel()
    private val controlAdapter = ControlAdapter()
    override fun initView() {
        binding.list.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.list.adapter = controlAdapter
        // getItem can return null for a position that no longer exists, so the let skips such
        // clicks.
        debouncedItemClicks(controlAdapter) { position ->
            controlAdapter.getItem(position)?.let(::itemClick)
        }
    }

    /**
     * Each tile type maps to exactly one action; any type not listed falls into the empty else
     * branch and is ignored.
     */
    private fun itemClick(deviceControl: DeviceControl) {
        when (deviceControl.type) {
            AbiProperties.CUSTOM_STORAGE_CLOUD -> {
                gotoPayService()
            }

            AbiProperties.CUSTOM_SHARE -> {
                // Sharing needs both a delegate and its deviceId; without either the tap does
                // nothing.
                rootVM.deviceFacadeDelegate?.deviceId?.let { actionShare(it) }
            }

            AbiProperties.AUTO_TRACKING -> {
                // The current active flag is passed as is, and updateAutoTracking inverts it, so
                // active=true sends false.
                updateAutoTracking(deviceControl.active)
            }

            AbiProperties.CUSTOM_HUMAN_BODY -> {
                // The flag is inverted here, and updateHumanBodyState sends it unchanged, so the
                // net effect is the same toggle as auto tracking.
                updateHumanBodyState(!deviceControl.active)
            }

            AbiProperties.CUSTOM_SD_RECORD -> {
                ARouter.getInstance().build("/device/settings_sdcard")
                    .withString("deviceId", rootVM.deviceFacadeDelegate?.deviceId)
                    .navigation()
            }

            AbiProperties.DAY_NIGHT -> {
                // data must be a String; any other type or null ends the click without action.
                val name: String = deviceControl.data as? String ?: return
                // "3" opens the night light vision screen and "2" opens the night vision plus
                // screen; any other value navigates nowhere.
                if (name == "3") {
                    ARouter.getInstance().build("/device/night_light_vision")
                        .withString("deviceId", rootVM.deviceFacadeDelegate?.deviceId)
                        .navigation()
                } else if (name == "2") {
                    ARouter.getInstance().build("/device/night_vision_plus")
                        .withString("deviceId", rootVM.deviceFacadeDelegate?.deviceId)
                        .navigation()
                }
            }

            AbiProperties.ALERT_SOUND -> {
                // Non-Boolean data is ignored; the buzzer is then set to the inverse of this
                // state.
                val state = deviceControl.data as? Boolean ?: return
                updateAlarmBuzzerStatus(state)
            }

            AbiProperties.CAP_DEFENCE -> {
                val state = deviceControl.data as? Boolean ?: return
                lifecycleScope.launch {
                    // Sends !state and collects in lifecycleScope, so collection stops with the
                    // fragment's lifecycle; every Error emission shows its own toast.
                    rootVM.deviceFacadeDelegate?.updateSoundAlarmStateFlow(!state)?.collect {
                        if (it is LatteResult.Error)
                            ToastUtils.showShort(R.string.control_failed)
                    }
                }
            }

            AbiProperties.ANGLE_FLIP -> {
                // true requests NORMAL and false requests FLIP, so each tap switches between the
                // two modes; the mirror branches below work the same way.
                deviceControl.data.let { it as? Boolean }
                    ?.let {
                        updatePictureRotateMode(
                            if (it) PictureInstruction.PictureMode.NORMAL
                            else PictureInstruction.PictureMode.FLIP
                        )
                    }
            }

            AbiProperties.ANGLE_MIRROR -> {
                deviceControl.data.let { it as? Boolean }
                    ?.let {
                        updatePictureRotateMode(
                            if (it) PictureInstruction.PictureMode.NORMAL
                            else PictureInstruction.PictureMode.MIRROR
                        )
                    }
            }

            AbiProperties.ANGLE_FLIP_MIRROR -> {
                deviceControl.data.let { it as? Boolean }
                    ?.let {
                        updatePictureRotateMode(
                            if (it) PictureInstruction.PictureMode.NORMAL
                            else PictureInstruction.PictureMode.FLIP_MIRROR
                        )
                    }
            }

            AbiProperties.MD_ENABLE -> {
                val state = deviceControl.data as? Boolean ?: return
                LogUtils.e("MD_ENABLE", "state:${state}")
                // Unlike the other branches, a null delegate throws here instead of being skipped.
                vm.updateMotionDetect(rootVM.deviceFacadeDelegate!!, state)
            }

            AbiProperties.DEVICE_SWITCH -> {
                val state = deviceControl.data as? Boolean ?: return
                LogUtils.e("DEVICE_SWITCH state: $state")
                lifecycleScope.launch {
                    // The switch is set to the inverse of the tile's state, e.g. data=true turns
                    // the device off.
                    rootVM.deviceFacadeDelegate?.updateDeviceSwitch(!state)?.collect {
                        if (it is LatteResult.Error)
                            ToastUtils.showShort(R.string.control_failed)
                    }
                }
            }

            AbiProperties.STATE_LED -> {
                val state = deviceControl.data as? Boolean ?: return
                LogUtils.e("STATE_LED state: $state")
                lifecycleScope.launch {
                    // The status light follows the same pattern: it is set to the inverse of data,
                    // with a toast for each Error.
                    rootVM.deviceFacadeDelegate?.updateStatusLightFlow(!state)?.collect {
                        if (it is LatteResult.Error)
                            ToastUtils.showShort(R.string.control_failed)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * All three angle branches use this; with no delegate no command is sent and nothing is
     * observed.
     */
    private fun updatePictureRotateMode(mode: PictureInstruction.PictureMode) {
        rootVM.deviceFacadeDelegate?.updatePictureRotateMode(mode)?.let {
            observeOnEach(it) { result ->
                if (result is LatteResult.Error) {
                    ToastUtils.showShort(R.string.control_failed)
                }
            }
        }
    }

    private fun gotoPayService() {
        rootVM.deviceFacadeDelegate?.let { delegate ->
            val device: Flow<DeviceEntity?> = flow {
                emit(rootVM.daoWrapper.deviceDao.getDevice(delegate.deviceId))
            }
            // Null entities are dropped, so entity!! in the collector below only ever receives a
            // device that exists.
            val notEmpty: Flow<DeviceEntity?> = device.filterNot { it == null }
            val flow: Flow<DeviceEntity?> = notEmpty.flowOn(rootVM.io)
            // Opens the web page for the play service with the deviceId and a "1"/"0" isWifi flag;
            // the title bar is hidden and the title is a single space.
            observeOnEach(flow) { entity ->
                ARouter.getInstance().build("/web/main")
                    .withString("url", UrlCommon.createPlayUrl(
                        entity!!.deviceId,
                        if (entity.isWifi) "1" else "0",
                    ))
                    .withBoolean("showTitle", false)
                    .withString("title", " ")
                    .navigation()
            }
        }
    }

    /**
     * updateAutoTracking and updateAlarmBuzzerStatus invert their argument before sending;
     * updateHumanBodyState sends it unchanged.
     */
    private fun updateAutoTracking(active: Boolean) {
        lifecycleScope.launch {
            rootVM.deviceFacadeDelegate?.updateAutoTracking(!active)?.let { f ->
                observeOnEach(f) { result ->
                    if (result is LatteResult.Error) {
                        ToastUtils.showShort(R.string.control_failed)
                    }
                }
            }
        }
    }

    private fun updateAlarmBuzzerStatus(active: Boolean) {
        lifecycleScope.launch {
            rootVM.deviceFacadeDelegate?.updateAlarmBuzzerStatus(!active)?.let { f ->
                observeOnEach(f) { result ->
                    if (result is LatteResult.Error) {
                        ToastUtils.showShort(R.string.control_failed)
                    }
                }
            }
        }
    }

    /**
     * The caller has already inverted the value, so it is forwarded as given.
     */
    private fun updateHumanBodyState(active: Boolean) {
        rootVM.deviceFacadeDelegate?.updateHumanBodyStatus(active)?.let { f ->
            observeOnEach(f) { result ->
                if (result is LatteResult.Error) {
                    ToastUtils.showShort(R.string.control_failed)
                }
            }
        }
    }

    private fun actionShare(deviceId: String) {
        // Only DeviceState.Success emissions are acted on. The owner goes to the share screen with
        // the device name; anyone else gets a confirm dialog offering to leave the share.
        observeOnEach(rootVM.getDevice(deviceId)) {
            if (it !is DeviceState.Success) return@observeOnEach
            if (it.device.isOwner) {
                ARouter.getInstance().build("/device/share")
                    .withString("deviceId", deviceId)
                    .withString("deviceName", it.device.name)
                    .navigation()
            } else {
                xPopup.asConfirm(
                    "",
                    getString(R.string.settings_exit_share_confirm),
                    getString(R.string.action_cancel),
                    getString(R.string.action_remove),
                    {
                        // The confirm button runs quitShare; the cancel side has no listener.
                        quitShare(deviceId)
                    },
                    null,
                    false
                ).show()
            }
        }
    }

    /**
     * The loading indicator stays up until DeviceSharing.quit calls back. On success an
     * UnbindDeviceEvent is posted and the host activity is finished; on failure the returned
     * message is shown as a toast.
     */
    fun quitShare(deviceId: String) {
        showLoading()
        DeviceSharing.quit(deviceId) {
            this.hideLoading()
            if (it.success) {
                postEvent(UnbindDeviceEvent(deviceId))
                this.requireActivity().finish()
            } else {
                ToastUtils.showShort(it.message)
            }
        }
    }

    override fun initData() {
        // The control query is sent with an empty string argument before the status flow is
        // observed.
        vm.handle(DeviceControlAction.QueryControl(""))
        vm.onAsync(DeviceControlState::initData) {
        }
        observeViewEvents(vm) {

        }
        rootVM.deviceFacadeDelegate?.deviceId?.let {
            // Each emission replaces the whole adapter list with the latest control states.
            observeOnEach(vm.getCurrentControlStatus(it)) { controls ->
                LogUtils.e("device status count :: ${controls.size}")
                controlAdapter.submitList(controls)
            }
        }
        rootVM.deviceFacadeDelegate?.deviceId?.let {
            observeOnEach(vm.getCurrentControlStatus(it)) { controls ->
                LogUtils.e("device status count :: ${controls.size}")
                controlAdapter.submitList(controls)
            }
        }

        // The poll starts only when a delegate exists when initData runs.
        if (rootVM.deviceFacadeDelegate != null) {
            LogUtils.e("currentMotionDetectArea", "rootVM.deviceFacadeDelegate.isConnected():${rootVM.deviceFacadeDelegate?.isConnected().toString()}")
            // Poll until the device is connected, then query its state once.
            lifecycleScope.launch {
                // The loop ends either after one successful query or when lifecycleScope cancels
                // it; while disconnected it checks every 500 ms.
                while (isActive) {
                    val isConnected = rootVM.deviceFacadeDelegate?.isConnected() ?: false
                    if (isConnected) {
                        // The delegate is read again with !!, so it must still be present at the
                        // moment of connection.
                        vm.currentMotionDetectArea(rootVM.deviceFacadeDelegate!!.deviceFacade)

                        rootVM.deviceFacadeDelegate!!.querySoundAlarmState()
                        break
                    } else {
                        delay(500)
                    }
                }
            }
        }
    }

    override fun invalidate() {

    }

    /**
     * Binds each DeviceControl to a LayoutActionItemBinding row; the row's look depends on
     * typeColor and active.
     */
    class ControlAdapter :
        BaseQuickAdapter<DeviceControl, ControlAdapter.CVH>() {

        class CVH(internal val binding: LayoutActionItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onBindViewHolder(holder: CVH, position: Int, item: DeviceControl?) {
            /**
             * A null item leaves the holder as it was.
             */
            item ?: return
            holder.binding.icon.setImageResource(item.icon)
            holder.binding.text1.setText(item.label)
            holder.binding.summary.setText(item.summary)
            holder.binding.summary
                .setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, item.typeColor)))

            /**
             * A transparent typeColor means the summary has no badge: it gets zero horizontal
             * padding and black_60 text. Any other color gets 8dp horizontal padding and white
             * text on the tinted background, and vertical padding is 2dp in both cases.
             */
            val noColor = item.typeColor == android.R.color.transparent

            val padding = if (!noColor) {
                context.resources.getDimensionPixelSize(com.braradex.core.ui.R.dimen.dp_8)
            } else {
                0
            }
            val paddingVertical = context.resources.getDimensionPixelSize(com.braradex.core.ui.R.dimen.dp_2)

            holder.binding.summary.setPadding(padding, paddingVertical, padding, paddingVertical)
            if (noColor) {
                holder.binding.summary.setTextColor(ContextCompat.getColor(context, R.color.color_black_60))
            } else {
                holder.binding.summary.setTextColor(context.getColor(com.braradex.core.ui.R.color.white))
            }
            /**
             * The root's selected state follows item.active, so active and inactive tiles can be
             * told apart.
             */
            holder.binding.root.isSelected = item.active
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): CVH {
            // The row is inflated without attaching it, so the RecyclerView adds it itself.
            return CVH(LayoutActionItemBinding.inflate(LayoutInflater.from(context), parent, false))
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentCameraActionsBinding.inflate(inflater, container, false)


    /**
     * The block runs only when the activity implements ICameraPlayView, and it is skipped with a
     * toast when connected() returns false.
     */
    private fun withDeviceFacade(block: (DeviceFacade) -> Unit) {
        (requireActivity() as? ICameraPlayView)?.withDeviceFacade { facade ->
            if (facade.connected() == false) {
                ToastUtils.showShort("设备未连接")
                return@withDeviceFacade
            }
            block(facade)
        }
    }
}
