/*
 * Runs live, cloud-playback and card-playback video for one multi-channel device, with tabs, a pan
 * pad, zoom controls and per-channel thumbnails. The device comes from route extras; initView
 * builds a DeviceFacadeDelegate and stores it on the play view model. initVideoPlayer, called from
 * initClicks, dereferences that delegate with !!, so initView must run before initClicks.
 * ChannelVideoController is the shared hub: the player view, both control views, the pager
 * fragments and the render captor all register with it. Device and attribute flows feed the title,
 * signal, battery, PTZ channel and thumbnails, while onResume, onPause and onDestroy play, stop
 * and disconnect the player.
 */
package com.braradex.app.device.activity.play.multi

import android.Manifest
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.fragment.CloudPlayBackFragment
import com.braradex.app.device.activity.play.multi.fragment.ActionChannelFragment
import com.braradex.app.device.activity.play.multi.fragment.CardChannelFragment
import com.braradex.app.device.activity.play.multi.fragment.CloudChannelFragment
import com.braradex.app.device.activity.play.multi.fragment.PtzFragment
import com.braradex.app.device.databinding.ActivitySharedChannelPlayBinding
import com.braradex.app.device.databinding.LayoutTabPlayItemBinding
import com.braradex.app.device.event.SharedChannelDeviceSwitchOpenEvent
import com.braradex.app.device.event.SwitchResolutionsEvent
import com.braradex.app.device.event.UnbindDeviceEvent
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.utils.ScreenConfigure
import com.braradex.app.device.utils.convertScreenConfigure
import com.braradex.app.device.utils.getPtzIndex
import com.braradex.app.device.view.channelcontroller.ChannelVideoController
import com.braradex.app.device.view.channelcontroller.component.LandChannelControlView
import com.braradex.app.device.view.videocontroller.OnControlActionListener
import com.braradex.app.device.vm.CloudPlayBackActions
import com.braradex.app.device.vm.CloudPlayBackEvent
import com.braradex.app.device.vm.CloudPlayBackViewModel
import com.braradex.app.device.vm.DeviceControlViewModel
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.app.device.vm.DeviceState
import com.braradex.app.device.vm.LiveNetworkState
import com.braradex.app.device.vm.LiveNetworkViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.common.utils.showLiveAudioPermission
import com.braradex.core.common.utils.showStoragePermissionByPlay
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onBothClick
import com.braradex.core.ui.view.pan.PanView
import com.braradex.core.ui.widget.channelplayer.controller.IControlChannelComponent
import com.braradex.core.ui.widget.channelplayer.player.LayoutStyle
import com.braradex.core.ui.widget.videoplayer.captor.MediaRenderCaptor
import com.braradex.core.ui.widget.videoplayer.controller.IPtzInstruction
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.exception.DeviceCloseException
import com.braradex.core.ui.widget.videoplayer.exception.DeviceOfflineException
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.braradex.core.ui.widget.videoplayer.render.isLive
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.core.universal.instructions.PtzInstruction
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/device/multi/shared/play")
class SharedChannelPlayActivity : BaseBindingActivity<ActivitySharedChannelPlayBinding>(),
    OnControlActionListener {
    /**
     * A null or empty value makes initView finish the activity at once; later code relies on that
     * and dereferences it with !!.
     */
    @JvmField
    @Autowired(name = "deviceId")
    var deviceId: String? = null

    /**
     * Only when true are a CLOUD render and a cloud tab created, so the number of tabs is four
     * with it and three without it.
     */
    @JvmField
    @Autowired(name = "isWifi")
    var isWifi: Boolean = false

    /**
     * Chooses the opening view in initVideoPlayer: 2 selects the tab at position 2 and the CLOUD
     * render, 3 the tab at position 3 and the CARD render, and any other value opens LIVE.
     */
    @JvmField
    @Autowired
    var openIndex: Int = 0

    /**
     * Passed to the player view as its channel count, and sets how many channels get thumbnails
     * and which channels are captured on pause.
     */
    @JvmField
    @Autowired
    var channelCount: Int = 3

    /**
     * Created in initVideoPlayer, so attribute results that arrive earlier reach it only through
     * the safe calls.
     */
    private var landChannelControlView: LandChannelControlView? = null
    private val vm: DevicePlayViewModel by viewModel()
    internal val cloudVM: CloudPlayBackViewModel by viewModel()
    private val controlVM: DeviceControlViewModel by viewModel()
    private val liveNetworkVM: LiveNetworkViewModel by viewModel()
    /**
     * Created on first use; the player view, both control views, the pager fragments and the
     * render captor all register with this one instance.
     */
    internal val controller by lazy { ChannelVideoController(this) }

    //渲染实体类
    private var renderCaptor: MediaRenderCaptor? = null
    /**
     * Taken from the first successful attribute result and never replaced; while null, pan moves
     * and onZoomEvent do nothing.
     */
    private var ptzCameraIndex: Int? = null //云台所对应的index
    /**
     * Set inside the resolution callback, so the stored-quality check in
     * queryCurrentVideoResolutions completes at most once per activity.
     */
    private val isLoadResolutions = AtomicBoolean(false)
    /**
     * Flipped to true once, on the first connect-status callback that runs after the delegate has
     * been stored on the view model.
     */
    val isQueryProperties = AtomicBoolean(false)
    /**
     * Guards showNoServiceTipDialog so its device lookup and prompt run at most once.
     */
    private val showNoServiceTip = AtomicBoolean(false)

    /**
     * Marks that device attributes have arrived; it is one half of the gate in
     * checkAndLoadThumbnailPath.
     */
    private val isLoadThumbnailPath = AtomicBoolean(false)
    /**
     * Marks that the device record has arrived and thumbnailPath holds its thumbnail; this is the
     * other half of the gate.
     */
    private val isLoadDefaultThumbnailPath = AtomicBoolean(false)
    /**
     * The device's own thumbnail, used for any channel that has no cached capture; a null device
     * thumbnail becomes an empty string.
     */
    private var thumbnailPath = ""

    /**
     * Gives fragments and other callers the same controller instance the activity uses.
     */
    fun getChannelController() = controller

    init {
        // Runs at construction, before any lifecycle callback, passing this activity to
        // bindEventBus so the @Subscribe handlers at the end can receive events.
        bindEventBus(this)
    }

    override fun initView() {
        super.initView()
        // Without a device id none of the view models or the facade can be set up, so the screen
        // closes and skips the rest of setup.
        if (deviceId.isNullOrEmpty()) {
            finish()
            return
        }
        cloudVM.setDeviceId(deviceId)
        // deviceId is known to be non-empty here. The delegate is stored on vm below, and most
        // later steps read it from there.
        val deviceFacadeDelegate =
            DeviceFacadeDelegate(applicationContext, deviceId!!, vm.daoWrapper)
        //订阅设备链接状态
        deviceFacadeDelegate.setObserveConnectStatus {
            LogUtils.e("observeConnectStatus  >> ${it.status}")
            //更新设备链接状态
            binding.playerView.onUpdateConnectStatus(it.status)

            if (vm.deviceFacadeDelegate != null) {
                // compareAndSet flips the flag only once, no matter how many status changes
                // follow.
                isQueryProperties.compareAndSet(false, true)
            }
            return@setObserveConnectStatus false
        }
        vm.deviceFacadeDelegate = deviceFacadeDelegate
        // Only a LIVE render whose newly rendered channel is the one on screen starts the
        // resolution check; first frames from other channels or from playback renders are ignored.
        binding.playerView.observeFirstFrameRendered = { index ->
            if (binding.playerView.currentRenderType() == MediaRenderType.LIVE) {
                if (index == binding.playerView.currentChannelIndex()) {
                    queryCurrentVideoResolutions()
                }
            }
        }
        // Reading the lazy adapter creates the pager fragments and registers three of them with
        // the controller as control components.
        binding.viewPager.adapter = viewPagerAdapter
        // Swiping is off; the page changes only through the tab listener in initBottomNav.
        binding.viewPager.isUserInputEnabled = false
        initBottomNav()

        liveNetworkVM.onAsync(LiveNetworkState::liveStatus) { }

        // The pan-pad button on the portrait control view shows or hides panViewContainer and
        // keeps its own selected state matching.
        binding.portChannelControlView.onYunPanClickListener = {
            toggleYunPanView()
        }
    }

    override fun initData() {
        super.initData()
        // the device's value-added services: stores "is_open_storage", which the cloud tab reads
        vm.queryService().launchIn(lifecycleScope)
        deviceId?.let {
            // Cloud service and category are queried once per screen; the cloud playback fragments
            // read the results from cloudVM.
            cloudVM.handle(CloudPlayBackActions.QueryService(it))
            cloudVM.handle(CloudPlayBackActions.QueryCategory(it))
            liveNetworkVM.getMuteState(it)
            // A second observer of the same attribute flow, as well as the one in initObserve;
            // this one only passes zoom and PTZ support to both control views.
            vm.getDeviceAttr(it).observeOnEach { result ->
                if (result is LatteResult.Success) {
                    val properties = result.data
                    landChannelControlView?.setSupportZoom(properties.isSupportZoom())
                    landChannelControlView?.setSupportPtz(properties.isSupportPTZ())
                    binding.portChannelControlView.isSupportPtz = properties.isSupportPTZ()
                }
            }
        }
        // Shows the pan container whenever the portrait view reports a camera as selected, and
        // hides it otherwise.
        binding.portChannelControlView.onCameraSelectedChangeListener = {
            binding.panViewContainer.isVisible = it
        }
    }

    private fun initVideoPlayer() {
        // The channel count must be in place before renders are created, since every render is
        // built on this facade.
        binding.playerView.initDeviceFacade(vm.deviceFacadeDelegate!!.deviceFacade, channelCount)
        binding.playerView.setVideoController(controller)

        binding.portChannelControlView.onControlActionListener = this
        binding.portChannelControlView.deviceId = deviceId!!

        binding.playerView.onScreenChangeListener = { onScreenChange(it) }
        // Renders are created LIVE first, then CLOUD when isWifi is true, then CARD; switch()
        // later chooses among them.
        binding.playerView.createRender(MediaRenderType.LIVE)

        if (isWifi) {
            binding.playerView.createRender(MediaRenderType.CLOUD)
        }
        //加入回放控制层
        binding.playerView.createRender(MediaRenderType.CARD)

        // Default components go in first, then the portrait view, the landscape view and the
        // common mute component, so all are attached before the first switch.
        controller.addDefaultControlComponent()
        controller.addControlComponent(binding.portChannelControlView, false)

        landChannelControlView = LandChannelControlView(this).apply {
            setOnControlActionListener(this@SharedChannelPlayActivity)
            // Landscape layout toggles pass straight to the player view; onLayoutStyleChange, set
            // in initClicks, then updates the surrounding views.
            setOnToggleLayoutStateListener {
                binding.playerView.updateLayoutStyle(it)
            }
            setOnClickEventListener {
                // Landscape zoom buttons use the same event codes as the pan pad and go through
                // onZoomEvent, which adds the PTZ channel index.
                onZoomEvent(it)
            }
        }
        controller.addControlComponent(landChannelControlView!!)
        controller.addControlComponent(commonComponent, false)

        // Every case starts collapsed. For 2 and 3 the matching tab is selected first, and its
        // listener also switches the render and pager page before the explicit switch runs.
        when (openIndex) {
            2 -> {
                binding.playerView.updateLayoutStyle(LayoutStyle.COLLAPSE)
                binding.camTab.getTabAt(openIndex)?.select()
                binding.playerView.switch(MediaRenderType.CLOUD)
            }

            3 -> {
                binding.playerView.updateLayoutStyle(LayoutStyle.COLLAPSE)
                binding.camTab.getTabAt(openIndex)?.select()
                binding.playerView.switch(MediaRenderType.CARD)
            }

            else -> {
                binding.playerView.updateLayoutStyle(LayoutStyle.COLLAPSE)
                binding.playerView.switch(MediaRenderType.LIVE)
            }
        }
    }

    /**
     * Selects by tab position, not id, and a successful select runs the onTabSelected logic in
     * initBottomNav.
     */
    fun setCamTabSelected(openIndex: Int) {
        binding.camTab.getTabAt(openIndex)?.select()
    }

    override fun initClicks() {
        super.initClicks()
        // The title bar reports which side was tapped: 0 goes back through the dispatcher, so
        // onBackPress below handles it, and any other value opens device settings for this device.
        controller.titleBar.onBothClick().observeOnEach {
            if (it == 0) {
                onBackPressedDispatcher.onBackPressed()
            } else {
                ARouter.getInstance().build("/device/settings").withString("deviceId", deviceId)
                    .navigation()
            }
        }
        // Collapsing also hides the pan pad and clears its button, because the collapsed layout
        // hides that button.
        binding.portChannelControlView.setOnToggleLayoutStateListener {
            binding.playerView.updateLayoutStyle(it)

            if (it == LayoutStyle.COLLAPSE) {
                binding.panViewContainer.isVisible = false
                binding.portChannelControlView.setBtnYunPanIsSelected(false)
            }
        }

        binding.playerView.onLayoutStyleChange = {
            updatePortControlViewLayoutParams(it)
        }


        // Registered with this activity as owner, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPress)
        // Turning the device on shows a loading view when the switch request starts, and hides it
        // on each result it emits.
        controller.onOpenDeviceListener = {
            vm.deviceFacadeDelegate?.updateDeviceSwitch(true)
                ?.onStart {
                    showLoading()
                }?.observeOnEach {
                    hideLoading()
                }

        }
        // Player setup runs here, after the click wiring and back handler are in place and after
        // initView has stored the delegate.
        initVideoPlayer()
        binding.yunPan.setOnPositionChange(object : PanView.OnPositionChangeListener {
            override fun onLongPress(position: Int) {
                // Position 5 is the centre of the pad and never moves the camera. The other
                // positions map 1 to LEFT, 2 to UP, 3 to RIGHT and anything else to DOWN, all sent
                // to the PTZ channel.
                if (5 == position) return
                ptzCameraIndex?.let {
                    (binding.playerView as? IPtzInstruction)?.move(
                        when (position) {
                            1 -> PtzInstruction.Direction.LEFT
                            3 -> PtzInstruction.Direction.RIGHT
                            2 -> PtzInstruction.Direction.UP
                            else -> PtzInstruction.Direction.DOWN
                        }, it
                    )
                }
            }

            override fun onClickUp(position: Int, isLongPress: Boolean) {
                val instruction = binding.playerView as? IPtzInstruction
                // A long press is sent as a continuous move and is ended with STOP on release. A
                // plain tap sends one SHORT step instead, except on the centre (5), which sends
                // nothing.
                if (isLongPress) {
                    ptzCameraIndex?.let {
                        instruction?.move(PtzInstruction.Direction.STOP, it)
                    }
                } else if (position != 5) {
                    ptzCameraIndex?.let {
                        instruction?.move(
                            when (position) {
                                1 -> PtzInstruction.Direction.SHORT_LEFT
                                3 -> PtzInstruction.Direction.SHORT_RIGHT
                                2 -> PtzInstruction.Direction.SHORT_UP
                                else -> PtzInstruction.Direction.SHORT_DOWN
                            }, it
                        )
                    }
                }
            }
        })
        // Zoom codes: 3 zooms in, 4 zooms out, 2 and 1 call updateZoomValue with and without
        // explicit arguments, and 0 stops. Unlike onZoomEvent these calls pass no channel index,
        // and they need the delegate to be set.
        binding.yunPan.setOnClickEventListener {
            when (it) {
                3 -> {
                    controlVM.updateZoomIn(vm.deviceFacadeDelegate!!.deviceFacade)
                }

                4 -> {
                    controlVM.updateZoomOut(vm.deviceFacadeDelegate!!.deviceFacade)
                }

                2 -> {
                    controlVM.updateZoomValue(vm.deviceFacadeDelegate!!.deviceFacade, 0, false)
                }

                1 -> {
                    controlVM.updateZoomValue(vm.deviceFacadeDelegate!!.deviceFacade)
                }

                0 -> {
                    controlVM.updateZoomStop(vm.deviceFacadeDelegate!!.deviceFacade)
                }
            }
        }
    }

    override fun initObserve() {
        super.initObserve()
        // Each success re-applies zoom visibility, while the captor, the PTZ index and the
        // thumbnail gate react only to the first success.
        vm.getDeviceAttr(deviceId!!).observeOnEach {
            if (it is LatteResult.Success) {
                val isSupportMicAEC = it.data.isSupportMicAEC()
                val supportZoom = it.data.isSupportZoom()
                binding.yunPan.setZoomVisible(supportZoom)
                configureMediaRenderCaptor(it.data.convertScreenConfigure(), isSupportMicAEC)
                val index = it.data.getPtzIndex()
                // The first index wins; later attribute updates do not move PTZ control to another
                // channel.
                if (ptzCameraIndex == null) {
                    ptzCameraIndex = index
                    binding.playerView.setPtzCameraIndex(index)
                }
                loadThumbnailPath()
            }
        }

        vm.getDeviceAndAttr(deviceId!!).observeOnEach {
            if (it is LatteResult.Success) {
                // Attribute values are read as Number, so both integer and floating values are
                // accepted and truncated by toInt().
                val attr = it.data.attrValue?.data
                //网络信号强度
                val networkType = attr?.get("network_type") as? Number
                val level = attr?.get("signal_level") as? Number
                // Signal is shown only when both network type and level are present. For example,
                // network_type 1 with signal_level 3.0 sends (1, 3) to both signal updaters.
                if (networkType != null && level != null) {
                    controller.updateSignal(networkType.toInt(), level.toInt())
                    controller.defaultControlComponentUpdateSignal(
                        networkType.toInt(), level.toInt()
                    )
                }

                //电量
                val powerNumber = attr?.get("battery_level") as? Number
                // Battery updates on its own, so a report with a level but no signal still changes
                // the battery icon.
                if (powerNumber != null) {
                    controller.updateBattery(powerNumber.toInt())
                }
            }
        }
        vm.getDevice(deviceId!!).observeOnEach {
            if (it is DeviceState.Success) {
                controller.titleBar.apply {
                    setLeftTitle(it.device.name)
                }
                // Only the first device record supplies the fallback thumbnail; later updates keep
                // the first value.
                if (isLoadDefaultThumbnailPath.compareAndSet(false, true)) {
                    thumbnailPath = it.device.thumbnail ?: ""
                    checkAndLoadThumbnailPath()
                }
                LogUtils.e("it.device.online", "it.device.online:${it.device.online}")
                LogUtils.e("it.device.isOpen", "it.device.online:${it.device.isOpen}")
                // Offline is checked before closed, so a device that is both offline and closed
                // shows only the offline error.
                if (!it.device.online) {
                    controller.onError(DeviceOfflineException())
                } else if (!it.device.isOpen) {
                    controller.onError(DeviceCloseException())
                }
            }
        }

        cloudVM.observeViewEvents {
            when (it) {
                //播放完成
                is CloudPlayBackEvent.PlayComplete -> {
                    // When cloud playback finishes, a replay bar is shown, and tapping it restarts
                    // the current render with play().
                    controller.showReplayBottom {
                        binding.playerView.play()
                    }
                }

                else -> {}
            }
        }

        liveNetworkVM.onAsync(LiveNetworkState::liveStatus) {
            // The stored mute state is always applied to channel 0, whichever channel is on
            // screen.
            binding.playerView.mute(0, it.isMute)
        }
    }

    /**
     * -1 is treated as no channel and skipped, and nothing is sent until the delegate and its
     * facade exist.
     */
    private suspend fun queryZoom(index: Int) {
        val deviceFacade = vm.deviceFacadeDelegate?.deviceFacade
        if (deviceFacade != null && index != -1) {
            controlVM.queryZoom(deviceFacade, index)
        }
    }

    private fun loadThumbnailPath() {
        // compareAndSet lets only the first attribute result open its half of the gate; later
        // results skip the thumbnail pass.
        if (isLoadThumbnailPath.compareAndSet(false, true)) {
            checkAndLoadThumbnailPath()
        }
    }

    /**
     * 两个数据都就绪后，为每个通道设置缩略图：优先使用本地缓存，否则使用设备缩略图
     */
    private fun checkAndLoadThumbnailPath() {
        // Both gate callbacks call this, so the lock makes the flag check and the per-channel pass
        // run one caller at a time. Cached captures are keyed as "<deviceId>_<channel>"; for
        // example channel 2 of device abc reads "abc_2" and falls back to the device thumbnail
        // when that is absent.
        synchronized(this::class) {
            if (isLoadThumbnailPath.get() && isLoadDefaultThumbnailPath.get()) {
                for (i in 0 until channelCount) {
                    var cacheThumbnailPath = AccountPreference.getSaveThumbnailPath("${deviceId}_$i")
                    if (cacheThumbnailPath == null) {
                        cacheThumbnailPath = thumbnailPath
                    }
                    binding.playerView.setCameraIndexThumbnail(
                        i,
                        cacheThumbnailPath,
                        R.mipmap.ic_play_default_shot
                    )
                }
            }
        }
    }

    /**
     * 配置渲染实体
     * @param screenConfigure 对应视频分辨率等信息
     */
    private fun configureMediaRenderCaptor(screenConfigure: ScreenConfigure?, supportAEC: Boolean) {
        // Built only once, from the first attribute result. With no screen configuration it uses
        // 320 by 240 and a null codec type.
        if (renderCaptor == null) {
            val facade = vm.deviceFacadeDelegate!!.deviceFacade
            val newInstance = MediaRenderCaptor(
                applicationContext,
                facade,
                binding.playerView,
                supportAEC,
                screenConfigure?.width ?: 320,
                screenConfigure?.height ?: 240,
                screenConfigure?.codecType
            ).apply {
                // The captor and the controller each get a reference to the other, so either side
                // can reach the other.
                setComponentController(controller)
                controller.setCaptorController(this)
            }
            renderCaptor = newInstance
        }
    }

    override fun getBinding(inflater: LayoutInflater): ActivitySharedChannelPlayBinding =
        ActivitySharedChannelPlayBinding.inflate(inflater)


    /**
     * 构建底部标签
     */
    private fun initBottomNav() {
        // Tabs are added as live, control, optional cloud, then card. The listener below maps each
        // tab by id, so the card tab still opens pager page 3 when the cloud tab is missing.
        binding.camTab
            .addTab(
                binding.camTab
                    .newTab()
                    .setId(R.id.play_nav_live)
                    .setText(R.string.play_nav_live_tv)
            )
        binding.camTab
            .addTab(
                binding.camTab
                    .newTab()
                    .setId(R.id.play_nav_control)
                    .setText(R.string.play_nav_control_tv)
            )
        if (isWifi) {
            binding.camTab
                .addTab(
                    binding.camTab
                        .newTab()
                        .setId(R.id.play_nav_cloud)
                        .setText(R.string.play_nav_cloud_tv)
                )
        }

        binding.camTab
            .addTab(
                binding.camTab
                    .newTab()
                    .setId(R.id.play_nav_card)
                    .setText(R.string.play_nav_card_tv)
            )

        binding.camTab
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The pager always holds four pages in the order ptz, action, cloud, card, and
                    // these ids map onto indices 0 to 3 of that order.
                    val index = when (tab?.id) {
                        R.id.play_nav_live -> {
                            binding.playerView.switch(MediaRenderType.LIVE)
                            0
                        }

                        // The control tab keeps the LIVE render and only changes the pager page to
                        // the PTZ controls.
                        R.id.play_nav_control -> {
                            binding.playerView.switch(MediaRenderType.LIVE)
                            1
                        }

                        R.id.play_nav_cloud -> {
                            binding.playerView.switch(MediaRenderType.CLOUD)
                            2
                        }

                        R.id.play_nav_card -> {
                            binding.playerView.switch(MediaRenderType.CARD)
                            3
                        }

                        else -> {
                            0
                        }
                    }
                    LogUtils.e("onTabSelected index = $index")
                    // Cloud and card playback (index 2 and 3) force the collapsed layout; live and
                    // control keep the current layout.
                    if (index > 1) {
                        binding.playerView.updateLayoutStyle(LayoutStyle.COLLAPSE)
                    }
                    // false jumps to the page without a scroll animation.
                    binding.viewPager.setCurrentItem(index, false)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        for (i in 0 until binding.camTab.tabCount) {
        }
    }

    /**
     * Inflates a tab item view against the tab layout without attaching it, then sets its icon and
     * label.
     */
    private fun createCustomItem(labelResId: Int, iconResId: Int): View {
        val itemBinding =
            LayoutTabPlayItemBinding.inflate(layoutInflater, binding.camTab, false)
        itemBinding.icon1.setImageResource(iconResId)
        itemBinding.text2.setText(labelResId)
        return itemBinding.root
    }

    private fun onZoomEvent(event: Int) {
        // Nothing is sent until the PTZ channel is known or while the facade is missing. Codes are
        // 0 stop, 1 and 2 zoom-value updates, 3 zoom in and 4 zoom out, always for that channel.
        val index = ptzCameraIndex ?: return
        when (event) {
            0 -> {
                vm.deviceFacadeDelegate?.deviceFacade?.let {
                    controlVM.updateZoomStop(it, index)
                }
            }

            1 -> {
                vm.deviceFacadeDelegate?.deviceFacade?.let {
                    controlVM.updateZoomValue(it, index)
                }
            }

            2 -> {
                vm.deviceFacadeDelegate?.deviceFacade?.let {
                    controlVM.updateZoomValue(it, index, false)
                }
            }

            3 -> {
                vm.deviceFacadeDelegate?.deviceFacade?.let {
                    controlVM.updateZoomIn(it, index)
                }
            }

            4 -> {
                vm.deviceFacadeDelegate?.deviceFacade?.let {
                    controlVM.updateZoomOut(it, index)
                }
            }
        }
    }


    private fun updatePortControlViewLayoutParams(layoutStyle: LayoutStyle) {
        // The controller is told about the new style before the surrounding views change.
        controller.updateScreenLayoutStyle(layoutStyle)
        LogUtils.e("layoutStyle == ${layoutStyle}")
        when (layoutStyle) {
            // Expanded hides the bottom tabs and shows a placeholder and the pan-pad button.
            // Collapsed shows the tabs and hides that button. Any other style hides every
            // surrounding view and makes the player fill its parent.
            LayoutStyle.EXPAND -> {
                binding.portChannelControlView.isVisible = true
                binding.bottomLayout.isVisible = false
                binding.placeholderView.isVisible = true
                binding.playerView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                binding.portChannelControlView.setBtnYunPanIsVisible(true)
            }

            LayoutStyle.COLLAPSE -> {
                binding.placeholderView.isVisible = false
                binding.bottomLayout.isVisible = true
                binding.portChannelControlView.isVisible = true
                binding.playerView.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                binding.portChannelControlView.setBtnYunPanIsVisible(false)
            }

            else -> {
                binding.placeholderView.isVisible = false
                binding.bottomLayout.isVisible = false
                binding.portChannelControlView.isVisible = false
                binding.playerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    height = ConstraintLayout.LayoutParams.MATCH_PARENT
                }
                binding.portChannelControlView.setBtnYunPanIsVisible(false)
            }
        }
    }

    //处理子Fragment动态权限请求
    override fun onPermissionCheck(type: String, action: (hasPermission: Boolean) -> Unit) {
        // Only STORAGE, AUDIO and IMAGE are handled; for any other type the action is never
        // called.
        when (type) {
            "STORAGE", "AUDIO", "IMAGE" -> {
                when (type) {
                    "STORAGE" -> {
                        checkStoragePermission(isImage = false, action = action)
                    }

                    "AUDIO" -> {
                        checkAudioPermission(block = action)
                    }

                    "IMAGE" -> {
                        checkStoragePermission(action = action, isImage = true)
                    }
                }
            }

            else -> {
            }
        }
    }

    private fun checkAudioPermission(
        requestCall: Boolean = true, block: (hasPermission: Boolean) -> Unit
    ) {
        // When already granted, block gets false at once. Otherwise a rationale dialog comes
        // first; declining it calls nothing, and a full grant calls block(true) only when
        // requestCall is true.
        val permission = Manifest.permission.RECORD_AUDIO

        if (XXPermissions.isGranted(this, permission)) {
            block(false)
        } else {
            getXPopup().showLiveAudioPermission(applicationContext) { open ->
                if (!open) {
                    return@showLiveAudioPermission
                }
                XXPermissions.with(this).permission(permission)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(
                            permissions: MutableList<String>?, all: Boolean
                        ) {
                            if (all && requestCall) {
                                block.invoke(true)
                            }
                        }
                    })
            }
        }
    }


    private fun checkStoragePermission(isImage: Boolean = false, action: (Boolean) -> Unit) {
        // On API 33 and above the permission is chosen by media type, READ_MEDIA_IMAGES or
        // READ_MEDIA_VIDEO; below that it is WRITE_EXTERNAL_STORAGE whatever isImage says.
        val isAndroid33Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        val checkPermission = if (isAndroid33Plus) {
            if (isImage) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_MEDIA_VIDEO
        } else Manifest.permission.WRITE_EXTERNAL_STORAGE


        // As with audio, true is passed only right after a fresh full grant. An existing grant or
        // a denial passes false, and declining the dialog calls nothing.
        if (XXPermissions.isGranted(this, checkPermission)) {
            action(false)
        } else {
            val activity = this
            getXPopup().showStoragePermissionByPlay(
                this@SharedChannelPlayActivity
            ) { open ->
                if (!open) return@showStoragePermissionByPlay
                XXPermissions.with(activity).permission(checkPermission)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(
                            permissions: MutableList<String>?, all: Boolean
                        ) {
                            if (all) {
                                action(true)
                            }
                        }

                        override fun onDenied(
                            permissions: MutableList<String>?, never: Boolean
                        ) {
                            action(false)
                        }
                    })
            }
        }
    }

    override fun getStatusColor(): Int = android.R.color.black

    override fun isDarkFont(): Boolean = false


    /**
     * Full screen draws under the system bars, so window fitting is switched off; leaving full
     * screen switches it back on.
     */
    internal fun onScreenChange(isFullScreen: Boolean) {
        updateStatusBar(!isFullScreen)
    }

    /**
     * @param isFitWindow 是否调整Window
     */
    private fun updateStatusBar(isFitWindow: Boolean = true) {
        ImmersionBar.with(this, false).apply {
            statusBarColor(android.R.color.black)
            fitsSystemWindows(isFitWindow)
            statusBarDarkFont(false)
            navigationBarColor(android.R.color.black)
            navigationBarDarkIcon(false)
            init()
        }
    }

    /**
     * The status query reports a channel index, which is passed on to queryZoom; -1 there means no
     * zoom query is sent.
     */
    internal fun queryDeviceStatus() {
        vm.deviceFacadeDelegate?.let { device ->
            controlVM.queryDeviceStatus(device) {
                queryZoom(it)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Playback restarts on every resume, paired with the stop in onPause.
        binding.playerView.play()
        deviceId?.let {
            checkOnLineState(it)
        }

    }

    private fun checkOnLineState(deviceId: String) {
        // Each resume starts a new collector in lifecycleScope. The loading view follows the
        // checking flag for whichever channel is current when each value arrives.
        lifecycleScope.launch {
            vm.queryOnLineState(deviceId).collect { isChecking ->
                if (isChecking) {
                    controller.onShowLoading(binding.playerView.currentChannelIndex())
                } else {
                    controller.onHideLoading(binding.playerView.currentChannelIndex())
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Thumbnails are captured only from a live render, and before stop(), while frames are
        // still available.
        if (binding.playerView.isLive()) {
            saveThumbnail()
        }
        binding.playerView.stop()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disconnect runs only when a delegate was created; a screen closed in initView for a
        // missing id skips it.
        vm.deviceFacadeDelegate?.disconnect()
    }

    /**
     * 保存视频缩略图
     */
    private fun saveThumbnail() {
        LogUtils.e("saveThumbnail flow")
        // First sends a general capture request, then indexed captures for at most two channels
        // other than the PTZ channel. For example, with 3 channels and PTZ on channel 0, channels
        // 1 and 2 are captured.
        flow<Boolean> {
            tgRequest(this@SharedChannelPlayActivity, ThumbnailCaptureAction(this@SharedChannelPlayActivity))
            val indexedChannel = mutableListOf<Int>()
            for (i in 0 until channelCount) {
                if (i != binding.playerView.getPtzCameraIndex()) {
                    indexedChannel.add(i)
                }
            }
            indexedChannel.getOrNull(0)?.let {
                tgRequest(this@SharedChannelPlayActivity, IndexedThumbnailCaptureAction(this@SharedChannelPlayActivity, it))
            }
            indexedChannel.getOrNull(1)?.let {
                tgRequest(this@SharedChannelPlayActivity, IndexedThumbnailCaptureAction(this@SharedChannelPlayActivity, it))
            }
        }.observeOnEach { }
    }

    /**
     * 没有云服务弹窗提示
     */
    private fun showNoServiceTipDialog() {
        // compareAndSet makes the device lookup run at most once per activity, even if it finds no
        // device or the device is on Wi-Fi.
        if (deviceId != null && showNoServiceTip.compareAndSet(false, true)) {
            flow {
                emit(vm.daoWrapper.deviceDao.getDevice(deviceId!!))
            }.flowOn(vm.io).observeOnEach {
                // The prompt appears only for a stored device that is not on Wi-Fi, and confirming
                // it opens the payment page.
                if (it != null) {
                    //非Wi-Fi设备
                    if (!it.isWifi) {
                        getXPopup().setPopupCallback(object : SimpleCallback() {})
                            .asConfirm(
                                "", getString(R.string.no_4g_service), this::toPayH5
                            ) { }.show()
                    }
                }
            }
        }
    }

    /**
     * 前往支付页面
     */
    private fun toPayH5() {
        if (this.deviceId == null) return
        // Opens the web page without a title bar, with a single space as its title and a URL built
        // from the device id and "0".
        ARouter.getInstance().build("/web/main")
            .withString("url", UrlCommon.createPlayUrl(deviceId!!, "0")).withBoolean(
                "showTitle", false
            ).withString("title", " ")
            .navigation()
    }

    /**
     * 查询当前视频质量
     * 1步
     */
    private fun queryCurrentVideoResolutions() {
        // Step 1 asks the player for the channel's current resolution. Step 2 looks up the quality
        // saved under "<deviceId>_<channel>" by the SwitchResolutionsEvent handler. Step 3
        // switches only when the saved value differs; with no saved value nothing changes.
        if (isLoadResolutions.get()) return
        binding.playerView.queryCurrentVideoResolutions {
            //2步
            isLoadResolutions.set(true)
            liveNetworkVM.getCurrentQuality("${deviceId!!}_${binding.playerView.currentChannelIndex}")
                ?.let { temp ->
                    LogUtils.e("queryCurrentVideoResolutions[${binding.playerView.currentChannelIndex}] :: ${temp}")
                    if (it.value != temp.value) {
                        //3步
                        binding.playerView.switchVideoResolution(
                            binding.playerView.currentChannelIndex, temp
                        )
                    }
                }
        }
    }

    private fun toggleYunPanView() {
        // Reads the current visibility, shows or hides the container the opposite way, and keeps
        // the button's selected state matching it.
        val shouldShow = binding.panViewContainer.isVisible
        binding.panViewContainer.isVisible = !shouldShow
        binding.portChannelControlView.setBtnYunPanIsSelected(!shouldShow)
    }

    private val viewPagerAdapter: ViewPagerAdapter by lazy {
        // Page order must match the tab indices 0 to 3. The ptz, cloud and card fragments are also
        // registered with the controller so player events reach them.
        ViewPagerAdapter(mutableListOf<Fragment>().apply {
            val ptz = PtzFragment()
            controller.addControlComponent(ptz, false)
            val cloudChannel = CloudChannelFragment()
            controller.addControlComponent(cloudChannel, false)
            val cardChannel = CardChannelFragment()
            controller.addControlComponent(cardChannel, false)
            add(ptz)
            add(ActionChannelFragment())
            add(cloudChannel)
            add(cardChannel)
        }, this)
    }

    ///Common
    private val commonComponent = object : IControlChannelComponent {
        // Mute changes from the player are written to the network view model for this device after
        // the default handling runs.
        override fun onMute(cameraIndex: Int, isMute: Boolean) {
            super.onMute(cameraIndex, isMute)
            deviceId?.let {
                liveNetworkVM.updateMute(it, isMute)
            }
        }

        override fun attach(videoPlayer: IVideoPlayerControl) {
        }

        // This component has no view; it only listens to controller callbacks.
        override fun getComponentView(): View? = null
    }

    private val onBackPress = object : OnBackPressedCallback(true) {
        // Back first leaves full screen and closes the screen only when already in normal layout.
        override fun handleOnBackPressed() {
            if (binding.playerView.isScreenFull()) {
                binding.playerView.exitScreenFull()
            } else finish()
        }
    }


    class ViewPagerAdapter(
        private val fragments: MutableList<Fragment> = mutableListOf(),
        activity: AppCompatActivity
    ) : FragmentStateAdapter(activity) {
        /**
         * Inserts a cloud playback page at index 2, but only while the list holds exactly three
         * pages.
         */
        fun addCloudBack() {
            if (fragments.size == 3) {
                fragments.add(2, CloudPlayBackFragment())
            }
        }

        override fun getItemCount(): Int = fragments.size

        /**
         * Returns the stored instance for the position, so each page's fragment is the object
         * built for the list.
         */
        override fun createFragment(position: Int): Fragment {
            LogUtils.e("createFragment >> $position")
            return fragments[position]
        }
    }

    override fun onShowQuality() {

    }

    @Subscribe
    fun onEvent(event: UnbindDeviceEvent) {
        finish()
    }

    @Subscribe
    fun onEvent(event: SharedChannelDeviceSwitchOpenEvent) {
        binding.playerView.play()
        binding.playerView.connect()
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: SwitchResolutionsEvent) {
        deviceId?.let {
            liveNetworkVM.updateCurrentQuality("${it}_${event.index}", event.resolutions)
        }
    }
}
