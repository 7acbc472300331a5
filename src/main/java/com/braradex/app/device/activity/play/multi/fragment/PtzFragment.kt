/*
 * Shows the pan-tilt pad, preset popup, cruise-track popup and cloud/4G service badges for one
 * channel of the shared multi-camera play screen. Taps and presses on the pad become move, zoom
 * and preset commands. They are sent to the player given by attach for the camera index given by
 * setPtzCameraIndex, and while either is missing no command is sent. initData reads device
 * attributes once to choose the preset type, the preset limit and the badges. The cached preset
 * list (pspList) and controlViewModel.pspCount are refreshed by successful preset saves and by the
 * two event-bus handlers at the end. Cruise selections go through checkTrackState, which either
 * selects a track directly or asks first.
 */
package com.braradex.app.device.activity.play.multi.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.airbnb.mvrx.activityViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.multi.SharedChannelPlayActivity
import com.braradex.app.device.activity.play.popup.CustomCruisePopup
import com.braradex.app.device.activity.play.popup.CustomPSPopup
import com.braradex.app.device.databinding.FragmentChannelYunControlBinding
import com.braradex.app.device.event.PresetCountEvent
import com.braradex.app.device.event.PresetDeleteEvent
import com.braradex.app.device.popup.CommonActionBottom
import com.braradex.app.device.popup.CommonActionItem
import com.braradex.app.device.vm.DeviceControlState
import com.braradex.app.device.vm.DeviceControlViewModel
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.common.ktx.atViewRect
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.showNoneToast
import com.braradex.core.common.ktx.showSuccessToast
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.braradex.core.ui.view.pan.PanView
import com.braradex.core.ui.widget.channelplayer.controller.IControlChannelComponent
import com.braradex.core.ui.widget.videoplayer.controller.IPtzInstruction
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.brirolin.core.universal.instructions.CruiseInstruction
import com.brirolin.core.universal.instructions.PresetInstruction
import com.brirolin.core.universal.instructions.PtzInstruction
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as a player control component: the host passes in the player, the PTZ camera index and
 * camera-selection changes through the overrides near the end.
 */
class PtzFragment : BaseBindingFragment<FragmentChannelYunControlBinding>(), IControlChannelComponent {

    private val rootVM: DevicePlayViewModel by activityViewModel()
    private val controlViewModel: DeviceControlViewModel by activityViewModel()
    /**
     * Holds the camera most recently reported by onCameraSelectedChange. ptzContainer is visible
     * only while this equals ptzCameraIndex.
     */
    private var currentIndex: Int = 0

    /**
     * Every move and turnTo casts this to IPtzInstruction. A player that does not implement that
     * interface makes those calls do nothing.
     */
    private var videoPlayer: IVideoPlayerControl? = null
    /**
     * Stays null until setPtzCameraIndex runs. While it is null, every move, zoom and stop command
     * is skipped and ptzContainer stays hidden.
     */
    private var ptzCameraIndex: Int? = null

    //能力类型（用于设置预置点）
    private var abilityTypeName =
        PresetInstruction.PresetType.BY_INDEX_NO_NAME.name

    //缓存预置点列表
    private var pspList: List<PresetInstruction.PresetPoint> = listOf()

    //wifi设备 云存状态 0:未开启 1:已过期 2:正常
    private var cloudStatus = 0

    //4G设备  4G服务状态
    private var service4GStatus = 0

    /**
     * Measured once on the first global layout. In this file it is only logged.
     */
    private var contentHeight = 0

    init {
        bindEventBus(this)
    }


    /**
     * Built lazily on first use, when requireActivity is valid. Saving a preset goes to setPsp and
     * the list button goes to openPspList. The go-to callback is reattached in showPopup on every
     * emission.
     */
    private val customPSPopup: CustomPSPopup by lazy {
        getXPopup()
            .hasShadowBg(false)
            .enableDrag(false)
            .moveUpToKeyboard(false)
            .asCustom(
                CustomPSPopup(requireActivity()).setOnSetPsp {
                    setPsp(it)
                }.setOnShowList {
                    openPspList()
                }
            ) as CustomPSPopup
    }
    /**
     * Built lazily; its item-click listener, track data and height are set again each time
     * showCruisePopup gets a Success.
     */
    private val customCruisePopup: CustomCruisePopup by lazy {
        getXPopup()
            .hasShadowBg(false)
            .moveUpToKeyboard(false)
            .enableDrag(false)
            .asCustom(CustomCruisePopup(requireActivity())) as CustomCruisePopup
    }


    /**
     * Confirmation sheet shown when the tapped track differs from the running one.
     * showChangeActionPop acts only when the tapped item's label is action_change.
     */
    private val cruiseChangePopup by lazy {
        getXPopup()
            .moveUpToKeyboard(false)
            .asCustom(
                CommonActionBottom(requireActivity()).setTitle(requireContext().getString(R.string.cruise_action_change_title)).submit(mutableListOf(
                    CommonActionItem(R.string.action_change, com.braradex.core.ui.R.color.global_customize_main_color),
                    CommonActionItem(R.string.action_cancel),
                ))
            ) as CommonActionBottom
    }

    /**
     * Confirmation sheet shown when the running track is tapped again. showStopActionPop acts only
     * on the action_stop item.
     */
    private val cruiseStopPopup by lazy {
        getXPopup()
            .moveUpToKeyboard(false)
            .asCustom(
                CommonActionBottom(requireActivity()).setTitle(requireContext().getString(R.string.cruise_action_stop_title)).submit(mutableListOf(
                    CommonActionItem(R.string.action_stop, com.braradex.core.ui.R.color.global_customize_main_color),
                    CommonActionItem(R.string.action_cancel),
                ))
            ) as CommonActionBottom
    }


    /**
     * 返回当前摇杆控制区域顶部到屏幕底部的距离
     */
    private fun getPopupMaxHeight(): Int {
        // Subtracts the control area's top from the screen height. For example, a screen height of
        // 2000 and a top of 1200 give a popup limit of 800.
        val loc = binding.root.atViewRect()
        return ScreenUtils.getScreenHeight() - loc.top
    }

    private fun showCruisePopup() {
        // The later !! on deviceFacadeDelegate relies on this early return.
        if (rootVM.deviceFacadeDelegate == null) return
        customCruisePopup.setDeviceId(rootVM.deviceFacadeDelegate!!.deviceId)
        rootVM.deviceFacadeDelegate!!.let {
            // Each emission of the query is handled separately. A Success configures and shows the
            // popup again, an Error shows its message as a toast, and any other result is ignored.
            controlViewModel.queryCruiseTrack(it)
                .observeOnEach {
                    when (val result = it.first) {
                        is LatteResult.Success -> {
                            // The height is recomputed at show time, so the popup never extends
                            // past the bottom of the screen below the control area.
                            customCruisePopup.setMaxHeight(getPopupMaxHeight())
                                .setCruiseTrack(result.data)
                                .setOnItemClickListener { track, index ->
                                    checkTrackState(track, index)
                                }
                                .show()
                        }
                        is LatteResult.Error -> {
                            ToastUtils.showShort(result.message)
                        }
                        else -> {}
                    }
                }
        }
    }


    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentChannelYunControlBinding {
        return FragmentChannelYunControlBinding.inflate(inflater,container,false)
    }

    /**
     * Both cloud entries share the same logic. With status 2 (in use) the host switches to tab 2,
     * but only when it is a SharedChannelPlayActivity. Any other status opens the pay page with
     * type "1". The !! throws if no device delegate is set.
     */
    override fun initView() {
        binding.operationsCloudContainer.setOnClickListener {
            if (cloudStatus == 2) {
                val parent = requireActivity()
                if (parent is SharedChannelPlayActivity) {
                    parent.setCamTabSelected(2)
                }
            } else {
                openPayH5(rootVM.deviceFacadeDelegate!!.deviceId, "1")
            }
        }
        binding.operationsCloudSmallContainer.setOnClickListener {
            if (cloudStatus == 2) {
                val parent = requireActivity()
                if (parent is SharedChannelPlayActivity) {
                    parent.setCamTabSelected(2)
                }
            } else {
                openPayH5(rootVM.deviceFacadeDelegate!!.deviceId, "1")
            }
        }
        // The 4G entry always opens the pay page with type "0", whatever the 4G status is.
        binding.operations4gSmallContainer.setOnClickListener {
            openPayH5(rootVM.deviceFacadeDelegate!!.deviceId, "0")
        }
    }

    override fun initData() {
        // When there is no device delegate, none of the attributes, badges or pad visibility below
        // is set.
        rootVM.deviceFacadeDelegate?.apply {
            rootVM.getDeviceAndAttr(deviceId)
                .observeOnEach {
                    if (it is LatteResult.Success) {
                        // A missing attribute map is treated as empty, so the preset type and
                        // limit below fall back to their defaults.
                        val deviceAttrValue = it.data.attrValue?.data ?: mutableMapOf()
                        val deviceAttr = it.data.attr
                        // A value that is missing or not a String falls back to BY_INDEX_NO_NAME.
                        // setPsp later passes this value to updatePreset.
                        abilityTypeName =
                            (deviceAttrValue["ability_type"] as? String
                                ?: PresetInstruction.PresetType.BY_INDEX_NO_NAME.name)
                        // Any Number type is accepted through toInt, for example 128L or 128.0
                        // both become 128. A missing value means 256.
                        customPSPopup.setMax((deviceAttrValue["ability_max"] as? Number)?.toInt() ?: 256)
                        //根据设备属性显示云台
                        val isHasYun = deviceAttr?.isSupportPTZ() ?: false
                        binding.panView.setVisibility(if (isHasYun) View.VISIBLE else View.GONE)
                        // The zoom controls on the pad are always hidden here, whatever the device
                        // supports.
                        binding.panView.setZoomVisible(false)

                        //刷新服务信息
                        val isWifi = it.data.device.isWifi
                        // The !! throws if the device has no cloud status, and the same applies to
                        // the 4G status on the next line.
                        cloudStatus = it.data.device.cloudStatus!!
                        service4GStatus = it.data.device.service4GStatus!!

                        // Wi-Fi devices show only the cloud badge; other devices show the combined
                        // container with both cloud and 4G badges. A status outside 0 to 2 leaves
                        // that badge as it was.
                        if (isWifi) {
                            binding.operationsCloudContainer.visibility = View.VISIBLE
                            binding.operationsCloud4gContainer.visibility = View.GONE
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
                            binding.operationsCloudContainer.visibility = View.GONE
                            binding.operationsCloud4gContainer.visibility = View.VISIBLE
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
                                    binding.operations4gStatus.text =
                                        getString(R.string.service_not_enabled)
                                }
                                1 -> {
                                    binding.operations4gStatus.setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                    binding.operations4gStatus.text =
                                        getString(R.string.service_expired)
                                }
                                2 -> {
                                    binding.operations4gStatus.setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                                    binding.operations4gStatus.text =
                                        getString(R.string.service_using)
                                }
                            }
                        }
                    }
                }
        }

        // Only logs zoom value updates; nothing in the UI reacts to them.
        controlViewModel.onAsync(DeviceControlState::zoomValue) {
            LogUtils.e("DeviceControlState::zoomValue = $it")
        }
    }

    override fun initClicks() {
        super.initClicks()
        // Pad position codes: 1 is left, 2 is up, 3 is right and 5 is the centre, which does
        // nothing. Any other code is treated as down. A long press starts a continuous move that
        // runs until release.
        binding.panView.setOnPositionChange(object : PanView.OnPositionChangeListener {
            override fun onLongPress(position: Int) {
                when (position) {
                    // 中心点击
                    5 -> {
                    }
                    1 -> ptzCameraIndex?.let {
                        (videoPlayer as? IPtzInstruction)?.move(
                            PtzInstruction.Direction.LEFT, it)
                    }
                    2 -> ptzCameraIndex?.let {
                        (videoPlayer as? IPtzInstruction)?.move(
                            PtzInstruction.Direction.UP, it)
                    }
                    3 -> ptzCameraIndex?.let {
                        (videoPlayer as? IPtzInstruction)?.move(
                            PtzInstruction.Direction.RIGHT, it)
                    }
                    else -> ptzCameraIndex?.let {
                        (videoPlayer as? IPtzInstruction)?.move(
                            PtzInstruction.Direction.DOWN, it)
                    }
                }
            }

            override fun onClickUp(position: Int, isLongPress: Boolean) {
                // A long press starts a continuous move in onLongPress, so releasing it sends
                // STOP; a short tap sends a single SHORT_ step, except on the centre (5), which
                // sends nothing.
                if (isLongPress) {
                    // STOP is sent for any released long press, including one on the centre, where
                    // no move was started.
                    ptzCameraIndex?.let {
                        (videoPlayer as? IPtzInstruction)?.move(
                            PtzInstruction.Direction.STOP, it)
                    }
                } else {
                    when (position) {
                        // 中心点击
                        5 -> {
                        }
                        1 -> ptzCameraIndex?.let {
                            (videoPlayer as? IPtzInstruction)?.move(
                                PtzInstruction.Direction.SHORT_LEFT, it)
                        }
                        2 -> ptzCameraIndex?.let {
                            (videoPlayer as? IPtzInstruction)?.move(
                                PtzInstruction.Direction.SHORT_UP, it)
                        }
                        3 -> ptzCameraIndex?.let {
                            (videoPlayer as? IPtzInstruction)?.move(
                                PtzInstruction.Direction.SHORT_RIGHT, it)
                        }
                        else -> ptzCameraIndex?.let {
                            (videoPlayer as? IPtzInstruction)?.move(
                                PtzInstruction.Direction.SHORT_DOWN, it)
                        }
                    }
                }
            }
        })
        // Zoom codes: 1 and 2 both call updateZoomValue, with 2 passing false. 3 zooms in, 4 zooms
        // out and 0 stops; any other code is ignored. Inside each branch, the inner it is still
        // the camera index, and it1 is the facade.
        binding.panView.setOnClickEventListener {
            when (it) {
                1 -> {
                    ptzCameraIndex?.let {
                        rootVM.deviceFacadeDelegate?.apply {
                            deviceFacade?.let { it1 -> controlViewModel.updateZoomValue(it1,it) }
                        }}
                }
                2 -> {
                    ptzCameraIndex?.let {
                        rootVM.deviceFacadeDelegate?.apply {
                            deviceFacade?.let { it1 -> controlViewModel.updateZoomValue(it1, it, false) }
                        }}
                }
                3 -> {
                    ptzCameraIndex?.let {
                        rootVM.deviceFacadeDelegate?.apply {
                            deviceFacade?.let { it1 -> controlViewModel.updateZoomIn(it1, it)
                            }}
                    }
                }
                4 -> {
                    ptzCameraIndex?.let {
                        rootVM.deviceFacadeDelegate?.apply {
                            deviceFacade?.let { it1 -> controlViewModel.updateZoomOut(it1, it)
                            }}
                    }
                }
                0 -> {
                    ptzCameraIndex?.let {
                        rootVM.deviceFacadeDelegate?.apply {
                            deviceFacade?.let { it1 -> controlViewModel.updateZoomStop(it1, it)
                            }}
                    }
                }
            }

        }

        // Debounced, so rapid taps do not start several preset queries.
        binding.btnLookLocal.debouncedClicks {
            showPopup()
        }
        binding.btnCruise.debouncedClicks {
            showCruisePopup()
        }

        // The listener removes itself before measuring, so the height is read only after the first
        // layout pass.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                contentHeight = binding.root.measuredHeight
                LogUtils.e("height >>> $contentHeight")
            }
        })
    }

    /**
     * Applies the latest camera selection, including any change that onCameraSelectedChange
     * received while the fragment was not added.
     */
    override fun onResume() {
        super.onResume()
        binding.ptzContainer.visibility =
            if (ptzCameraIndex == null || ptzCameraIndex != currentIndex) View.GONE else View.VISIBLE
    }

    private fun showPopup() {
        // The !! throws if no device delegate is set. Every emission overwrites pspList, and a
        // non-Success result empties it, so a later go-to reports that the preset is not set.
        controlViewModel.queryPresetAll(rootVM.deviceFacadeDelegate!!.deviceFacade)
            .observeOnEach {
                pspList =
                    (it as? LatteResult.Success)?.data?.array ?: emptyList()
                customPSPopup.setOnGoPsp {
                    presetTurnTo(it)
                }.show()
            }
    }

    fun presetTurnTo(index: Int) {
        // The index is compared as a Short. For example, index 3 with cached indices {1, 3} turns
        // to preset 3, while index 2 shows the not-set toast.
        val exists = pspList.firstOrNull { it.index == index.toShort() } != null
        if (!exists) {
            requireActivity().showNoneToast(R.string.preset_not_set)
        } else {
            (videoPlayer as? IPtzInstruction)?.turnTo(index, null)
        }
    }

    /**
     * Opens the preset list page for the current device; does nothing when there is no delegate.
     */
    fun openPspList() {
        rootVM.deviceFacadeDelegate?.let {
            ARouter.getInstance()
                .build("/device/psp_list")
                .withString("deviceId", it.deviceId)
                .navigation()
        }
    }

    fun setPsp(index: Int) {
        // A missing device delegate returns here without showing any toast.
        val flow = rootVM.deviceFacadeDelegate?.updatePreset(
            abilityTypeName,
            index
        ) ?: return
        // On each successful emission, the local preset count goes up by one before the list is
        // reloaded for later go-to checks.
        flow.observeOnEach {
            if (isSuccess(it))
                controlViewModel.pspCount += 1
            if (isSuccess(it)) {
                loadPspList()
                requireActivity().showSuccessToast(R.string.set_preset_success)
            }
        }
    }

    /**
     * Unlike showPopup, this keeps the previous cache when the query fails.
     */
    private fun loadPspList() {
        rootVM.deviceFacadeDelegate?.apply {
            deviceFacade?.let {
                controlViewModel
                    .queryPresetAll(facade = it)
                    .observeOnEach {
                        if (it is LatteResult.Success) pspList = it.data.array ?: emptyList()
                    }
            }
        }
    }

    /**
     * Traced cases: using 2 and tapped 5 asks to change, using 2 and tapped 2 asks to stop, using
     * 0 and tapped 4 selects directly. With using 0 and tapped 0, the equality branch is reached
     * and asks to stop.
     */
    fun checkTrackState(track: CruiseInstruction.Track, usingIndex: Short) {
        when {
            //没有选择 或者当前选择的巡航路线已经不存在，无需判断
            usingIndex == Short.MIN_VALUE -> selectCruiseTrack(track)
            //有其它选中的路线
            usingIndex != 0.toShort() && track.index != usingIndex -> {
                showChangeActionPop(track)
            }
            //点的当前已选中的路线
            usingIndex == track.index -> {
                showStopActionPop(track)
            }
            else -> {
                selectCruiseTrack(track)
            }
        }

    }

    private fun selectCruiseTrack(track: CruiseInstruction.Track) {
        // -1: 新建路线，至少需要两个预置点
        if (track.index == (-1).toShort()) {
            // pspCount comes from PresetCountEvent and grows by one with each successful setPsp.
            if (controlViewModel.pspCount < 2) {
                ToastUtils.showShort(R.string.cruise_track_psp_create_tip)
                return
            }
        }
        rootVM.deviceFacadeDelegate?.let {
            // The selection is marked before the request completes and is cleared back to
            // MIN_VALUE if the request emits an Error.
            customCruisePopup.setSelected(track.index)
            controlViewModel.selectCruiseTrack(it, track)
                .observeOnEach {
                    if (it is LatteResult.Error) {
                        customCruisePopup.setSelected(Short.MIN_VALUE)
                    }
                }
        }
    }

    private fun showChangeActionPop(track: CruiseInstruction.Track) {
        // The listener is replaced on every call, so only the most recently tapped track is
        // selected.
        cruiseChangePopup.setOnItemClickListener { item,_ ->
            if (item.label == R.string.action_change) selectCruiseTrack(track)
        }.show()
    }

    private fun showStopActionPop(track: CruiseInstruction.Track) {
        cruiseStopPopup.setOnItemClickListener { item ,_ ->
            if (item.label == R.string.action_stop) {
                // The STOP move and the clearing of the selection both happen only when a camera
                // index is known.
                ptzCameraIndex?.let {
                    (videoPlayer as? IPtzInstruction)?.move(PtzInstruction.Direction.STOP, it)
                    customCruisePopup.setSelected(Short.MIN_VALUE)
                }
            }
        }.show()
    }

    /**
     * Callers pass "1" from the cloud entries and "0" from the 4G entry. The page is opened with
     * its title bar hidden and a blank title.
     */
    private fun openPayH5(deviceId: String, type: String) {
        ARouter.getInstance().build("/web/main")
            .withString("url", UrlCommon.createPlayUrl(deviceId, type))
            .withBoolean("showTitle", false).withString("title", " ")
            .navigation()
    }

    @Subscribe
    fun onPresetCountEvent(event: PresetCountEvent) {
        // Overwrites the local count with the count carried by the event, replacing any increments
        // made by setPsp.
        controlViewModel.pspCount = event.count
    }

    @Subscribe
    fun onPresetDeleteEvent(event: PresetDeleteEvent) {
        // Reloads the cache so a deleted preset no longer passes the check in presetTurnTo.
        loadPspList()
    }

    /**
     * Returns null, so this component adds no view of its own to the player.
     */
    override fun getComponentView(): View? {
        return null
    }

    override fun attach(videoPlayer: IVideoPlayerControl) {
        // Must be called before any PTZ command has an effect, since every command goes through
        // this reference.
        this.videoPlayer = videoPlayer
    }

    override fun setPtzCameraIndex(index: Int) {
        super.setPtzCameraIndex(index)
        // This does not refresh ptzContainer; the new index takes effect on the next onResume or
        // camera change.
        ptzCameraIndex = index
    }

    override fun onCameraSelectedChange(cameraIndex: Int) {
        super.onCameraSelectedChange(cameraIndex)
        currentIndex = cameraIndex
        // currentIndex is stored even when the fragment is not added, so onResume can apply it
        // later. Any exception from the binding access is caught and printed.
        if (isAdded) {
            try {
                binding.ptzContainer.visibility =
                    if (ptzCameraIndex == null || cameraIndex != ptzCameraIndex) View.GONE else View.VISIBLE
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

    }

    /**
     * Left empty; the state updates here come through the flows observed above.
     */
    override fun invalidate() {

    }
}
