/*
 * Runs the camera screen that plays one device's live stream, cloud recordings and card recordings
 * in a single PlayerView. It has a portrait layout plus a landscape overlay that is added on first
 * use and whose controls mirror the portrait ones. initView builds a DeviceFacadeDelegate and
 * hooks up the player callbacks and view-model streams; initData then queries services and device
 * info, and reads the battery once the device connects. The bottom tabs pick a pager page and, for
 * live and control, the player mode, while the fragments call back through ICameraPlayView for PTZ
 * moves, loading and error state and mode changes. Shared flags such as isDeviceOpen, isLanMode,
 * isWifi and the capability flags gate playback, talk and quality actions, and mediaCaptor exists
 * only after the first device status query completes.
 */
package com.braradex.app.device.activity.play

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import coil.load
import coil.transform.RoundedCornersTransformation
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.fragment.ActionsFragment
import com.braradex.app.device.activity.play.fragment.CardPlayBackFragment
import com.braradex.app.device.activity.play.fragment.CloudPlayBackFragment
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.activity.play.fragment.PtzClickUpCommand
import com.braradex.app.device.activity.play.fragment.PtzLongPressCommand
import com.braradex.app.device.activity.play.fragment.YunFragment
import com.braradex.app.device.activity.play.popup.TalkWayPopup
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.app.device.databinding.LayoutLandCameraPlayerBinding
import com.braradex.app.device.event.UnbindDeviceEvent
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.popup.CommonSinglePopup
import com.braradex.app.device.popup.LandSingleSelectPopup
import com.braradex.app.device.utils.ScreenConfigure
import com.braradex.app.device.utils.asLabelResId
import com.braradex.app.device.utils.convertScreenConfigure
import com.braradex.app.device.view.PlayerView
import com.braradex.app.device.vm.CardPlayBackEvent
import com.braradex.app.device.vm.CardPlayBackViewModel
import com.braradex.app.device.vm.CloudPlayBackActions
import com.braradex.app.device.vm.CloudPlayBackEvent
import com.braradex.app.device.vm.CloudPlayBackViewModel
import com.braradex.app.device.vm.DeviceControlEvents
import com.braradex.app.device.vm.DeviceControlViewModel
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.app.device.vm.LiveNetworkActions
import com.braradex.app.device.vm.LiveNetworkState
import com.braradex.app.device.vm.LiveNetworkViewModel
import com.braradex.app.device.vm.PresetPointScreen
import com.braradex.core.common.event.AppLifecycleEvent
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.showFailedToast
import com.braradex.core.common.ktx.showSuccessToast
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.common.utils.countdown
import com.braradex.core.common.utils.showLiveAudioPermission
import com.braradex.core.common.utils.showStoragePermissionByPlay
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.braradex.core.ui.ktx.hideAlphaAnimation
import com.braradex.core.ui.ktx.showAlphaAnimation
import com.braradex.core.ui.view.pan.PanView
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.ConnectionMode
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.device.talk.DeviceTalkback
import com.brirolin.core.media.captor.MediaCaptor
import com.brirolin.core.media.render.AudioMode
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.CallDeviceInstruction
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PtzInstruction
import com.brirolin.feature.binding.connect.ap.DeviceBindingConnectionByAccessPoint
import com.brirolin.feature.binding.search.DeviceBindingSearchAccessPoint
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.ranges.coerceIn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import reactivecircus.flowbinding.android.view.touches

/**
 * The portrait binding and landBinding each hold their own mute, talk, quality, speed, record,
 * battery, signal and fps widgets, so UI updates here write to both. A change that touches only
 * one layout leaves the other stale after switchFullScreen.
 */
@SuppressLint("CheckResult")
@AndroidEntryPoint
class CameraPlayActivity : Hilt_CameraPlayActivity<ActivityCameraPlayerBinding>(), ICameraPlayView {
    // ---- from CameraPlayActivity.kt ----
    private var countDownJob: Job? = null
    /**
     * Must be set before initView runs; when it is null, initView finishes the activity. It keys
     * the per-device SPUtils store used for quality choices and is passed to the view-model
     * queries and pay pages.
     */
    @JvmField
    var deviceId: String? = null
    /**
     * Cloud service state read from the device entity: 0 shows not enabled, 1 expired, 2 in use.
     * The cloud containers open the cloud tab when it is 2 and open the pay page with type "1"
     * otherwise.
     */
    private var cloudStatus = 0
    /**
     * Null until the device entity or a DeviceSwitchEvent reports the power switch.
     * checkDeviceSwitch does nothing while it is null, so live start and resume in mode 0 wait for
     * this value.
     */
    private var isDeviceOpen: Boolean? = null
    /**
     * Replaced by a new instance on each connectLocalApDevice call in LAN mode and destroyed in
     * onDestroy.
     */
    private var apConnection: DeviceBindingConnectionByAccessPoint? = null
    private var isOwner = false
    private var deviceTalkback: DeviceTalkback? = null

    /**
     * Dispatcher for the resolution queries in querySupportedResolutions and the quality dialogs,
     * so the player query does not run on the collector's thread.
     */
    @Inject
    lateinit var io: CoroutineDispatcher

    /**
     * Set to true once the access-point link is up, whether the link already existed or connect
     * reported success.
     */
    private val isLanConnected = AtomicBoolean(false)
    private var liveFrameNum = 0L
    /**
     * Guards the first live frame so supported resolutions are queried once per activity, not on
     * every reconnect.
     */
    private var rendered = false

    /**
     * True when an AP name was supplied. It limits the tabs to live only, sets the stream to
     * ConnectionMode.LAN and skips queryDeviceStatus after the switch check.
     */
    private var isLanMode = false
    private var isOnLine = false
    /**
     * Updated at the end of switchFullScreen; updateController reads it to animate the landscape
     * controls instead of the portrait float info.
     */
    private var isFullScreen = false
    /**
     * Cleared in onResume and set only inside the block that runs after saveThumbnail in onPause,
     * so it is still false while the pause thumbnail is being taken.
     */
    internal var isOnPause = false
    /**
     * Comes from the device attributes. It decides whether plain talk is offered, which audio mode
     * the captor uses, and whether playback is muted or unmuted when talk starts.
     */
    internal var isSupportMicAEC = false
    /**
     * While this is false, a PTZ reset request is refused with only a log line.
     */
    private var isSupportPtzReset = false
    /**
     * Read from the device entity. It picks the WiFi cloud badge or the 4G cloud and data badges,
     * and for non-WiFi devices it hides the troubleshooting button on the offline error.
     */
    @JvmField
    var isWifi = false
    /**
     * Pager page chosen by the last tab selection, 0 to 3; initDeviceInfoView shows the service
     * badges only when this is 0 or 1.
     */
    private var itemIndex = 0
    private var service4GStatus = 0
    /**
     * Mute state saved by checkAndTalkback before capture starts and restored by stopCaptureAudio
     * when capture stops.
     */
    private var touchTalkPreIsMute = false
    /**
     * Parsed from the device attributes. A non-null value marks video-call support and supplies
     * the codec when mediaCaptor is created, so attributes that arrive after the captor exists do
     * not change its codec.
     */
    private var screenConfigure: ScreenConfigure? = null
    /**
     * Created by mediaCaptorConfigure after the device status query and then kept. Until then
     * every talk path finds null and does nothing.
     */
    private var mediaCaptor: MediaCaptor? = null

    /**
     * Supplies the state for controller-bar visibility and the operator icon, and holds
     * deviceFacadeDelegate, which initView assigns before the other setup steps read it.
     */
    internal val vm: DevicePlayViewModel by viewModel()
    private val cloudVM: CloudPlayBackViewModel by viewModel()
    private val cardVM: CardPlayBackViewModel by viewModel()
    internal val liveNetworkVM: LiveNetworkViewModel by viewModel()
    internal val controlVM: DeviceControlViewModel by viewModel()

    @JvmField
    var ssidName = ""

    private val isKeepAwake = AtomicBoolean(false)

    private var albumPath = Environment.getExternalStorageDirectory()
        .toString() + File.separator + Environment.DIRECTORY_DCIM
    internal var isSupportVideoCall = false

    /**
     * Makes the connect-success callback query device status only for the first successful
     * connection of this activity.
     */
    internal val isQueryProperties = AtomicBoolean(false)
    /**
     * Lets only one no-service dialog exist at a time; the flag is reset when that dialog is
     * dismissed.
     */
    private val showNoServiceTip =
        AtomicBoolean(false)
    /**
     * Tab to open at start. Values above 1 set the player to mode 1 and select that tab in
     * initBottomNav.
     */
    @JvmField
    var openIndex = 0
    /**
     * Counts automatic reconnects after connection failures outside live mode; it is reset to 0 on
     * success.
     */
    private var retryCount = 0

    /**
     * Constructed with the activity when the field is initialized and attached to the pager in
     * initViewPager.
     */
    private val viewpagerAdapter: ViewPagerAdapter = ViewPagerAdapter(this)
    private val showAlphaAnimation: AlphaAnimation by lazy {
        AlphaAnimation(0f, 1f)
    }

    private val hideAlphaAnimation: AlphaAnimation by lazy {
        AlphaAnimation(1f, 0f)
    }

    /**
     * First access inflates the landscape overlay and adds it over the content as a full-size,
     * hidden view; whichever method touches it first creates it. onBackPressed and the first-frame
     * callback treat its root's visibility as meaning landscape.
     */
    private val landBinding: LayoutLandCameraPlayerBinding by lazy {
        LayoutLandCameraPlayerBinding.inflate(layoutInflater, null, false).apply {
            addContentView(
                root, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            root.visibility = View.GONE
        }
    }

    /**
     * True until a quality dialog has opened once; only that first opening applies the stored
     * default_clarity_index.
     */
    private var firstQualitySelection = true
    /**
     * Mute state from before a press-to-talk started, restored by touchEndTalk.
     */
    private var prevMute = false
    /**
     * Built on first use; an item click goes to onTalkWaySelected.
     */
    private val talkWayPopup: TalkWayPopup by lazy {
        xPopup.asCustom(TalkWayPopup(this).apply {
            onItemClickListener = { talkWay -> onTalkWaySelected(talkWay) }
        }) as TalkWayPopup
    }
    /**
     * Asks the device for its call status. checkAndTalkback and checkAndVideoCall go on only when
     * the status succeeds and show a busy toast otherwise.
     */
    private var callDeviceInstruction: CallDeviceInstruction? = null

    // Connects to the device once its access point shows up in the scan results.
    private val apSearch: DeviceBindingSearchAccessPoint by lazy {
        DeviceBindingSearchAccessPoint(
            this@CameraPlayActivity
        ) {
            // Connects only on a successful scan whose results contain exactly ssidName; all other
            // results are ignored.
            if (it.success) {
                if (it.data?.find { ssid -> ssid == ssidName } != null) {
                    connectLocalApDevice()
                }
            }
        }
    }

    init {
        // Registration happens at construction, so the @Subscribe handlers for UnbindDeviceEvent
        // and AppLifecycleEvent receive events.
        bindEventBus(this)
    }

    override fun getBinding(inflater: LayoutInflater): ActivityCameraPlayerBinding {
        return ActivityCameraPlayerBinding.inflate(inflater)
    }

    /**
     * Order matters here. The delegate and callDeviceInstruction must exist before playerListener
     * calls initMedia with the facade, and before initBottomNav, whose openIndex handling sets the
     * player mode.
     */
    override fun initView() {
        super.initView()
        // Calling finish inside the creation callbacks skips onStart and onResume, so later code
        // can rely on deviceId and the delegate with !!.
        if (deviceId == null) {
            finish()
            return
        }
        isLanMode = !ssidName.isNullOrEmpty()
        vm.deviceFacadeDelegate =
            DeviceFacadeDelegate(applicationContext, deviceId!!, vm.daoWrapper, true)

        callDeviceInstruction = CallDeviceInstruction(vm.deviceFacadeDelegate!!.deviceFacade)
        cloudVM.deviceId = deviceId
        initDeviceInfoView()
        initViewPager()
        // playerListener initializes the lateinit ptzInstruction only when vm.deviceFacadeDelegate
        // is non-null; a PTZ call made before that would throw.
        playerListener()

        initBottomNav()
        initCloudPlaybackListener()
        initVMListener()
        // Restores the last chosen quality label for this device before any frame arrives.
        val currentQuality = liveNetworkVM.getCurrentQuality(deviceId!!)
        currentQuality?.let {
            updateQualityText(it)
        }

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onRightClick(titleBar: TitleBar?) {
                super.onRightClick(titleBar)
                deviceId?.let {
                    ARouter.getInstance().build("/device/settings").withString("deviceId", it)
                        .navigation()
                }
            }

            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })

        // Index 2 is the cloud tab only in the full tab set. In LAN mode there is a single tab,
        // getTabAt(2) returns null, and nothing is selected.
        binding.operationsCloudContainer.setOnClickListener {
            if (cloudStatus == 2) {
                binding.camTab.getTabAt(2)?.select()
            } else {
                openPayH5(deviceId!!, "1")
            }
        }
        binding.operationsCloudSmallContainer.setOnClickListener {
            if (cloudStatus == 2) {
                binding.camTab.getTabAt(2)?.select()
            } else {
                openPayH5(deviceId!!, "1")
            }
        }
        binding.operations4gSmallContainer.setOnClickListener {
            openPayH5(deviceId!!, "0")
        }
        // Labels run from largest to smallest, and index 3 makes the selector start on "1.0x".
        binding.zoomSelector.setOptions(listOf("10.0x", "4.0x", "2.0x", "1.0x"), 3)
        binding.zoomSelector.setOnZoomSelected { index, label ->
            LogUtils.e("Zoom", "选择了 index=$index label=$label")
            // The label is parsed back into the scale factor; for example, "4.0x" becomes 4.0f. A
            // label without a numeric part would throw here.
            val value = label.replace("x", "").toFloat()
            binding.playerView.getZoomableTextureView()?.setScaleByFactor(value)

        }
    }

    /**
     * Holds one instance of each page and returns the stored instance from createFragment, so page
     * state lives in these objects. The order YunFragment, ActionsFragment, CloudPlayBackFragment,
     * CardPlayBackFragment must match the itemIndex values 0 to 3 set by the tab listener.
     */
    class ViewPagerAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
        private val fragments: MutableList<Fragment> = ArrayList()

        init {
            fragments.add(YunFragment())
            fragments.add(ActionsFragment())
            fragments.add(CloudPlayBackFragment())
            fragments.add(CardPlayBackFragment())
        }

        // Puts the cloud playback page back at its slot when only three pages remain.
        fun addCloudBack() {
            if (fragments.size == 3) {
                fragments.add(2, CloudPlayBackFragment())
            }
        }

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    companion object {
        const val RETRY_MAX_COUNT = 2
    }

    // ---- from CameraPlayActivity.2.kt ----



    override fun initData() {
        // Starts the initial queries: the mute state and the cloud service and category for this
        // device, the device info in a coroutine, and the value-added service query.
        super.initData()
        deviceId?.apply {
            liveNetworkVM.getMuteState(this)
            cloudVM.handle(CloudPlayBackActions.QueryService(this))
            cloudVM.handle(CloudPlayBackActions.QueryCategory(this))
        }
        lifecycleScope.launch {
            deviceId?.let { vm.queryDeviceInfo(it) }
        }
        // the device's value-added services: stores "is_open_storage", which the cloud tab reads
        vm.queryService().launchIn(lifecycleScope)
        if (vm.deviceFacadeDelegate!=null){
            LogUtils.e("CameraPlayActivity","rootVM.deviceFacadeDelegate.isConnected():${vm.deviceFacadeDelegate?.isConnected()}")
            // Poll once a second until the device is connected, then read its battery level
            lifecycleScope.launch() {
                // Checks once a second and stops after the first connected check has asked for the
                // battery level. Because it runs in lifecycleScope, it is also cancelled when the
                // activity is destroyed.
                while (isActive){
                    LogUtils.e("CameraPlayActivity","isConnected():${vm.deviceFacadeDelegate?.isConnected()}")
                    if (vm.deviceFacadeDelegate?.isConnected()==true){
                        vm.deviceFacadeDelegate!!.queryBatteryLevel()
                        break
                    }
                    delay(1_000)
                }
            }
        }
    }
    /**
     * Connects the view-model streams to the UI. It runs from initView, so these subscriptions
     * exist before initData starts the queries that feed them.
     */
    private fun initVMListener() {


        // Runs on each state emission, so the view model's toggleController and hideController
        // drive the fade animations through updateController.
        vm.onEach {
            updateController(it.showControlBar)
            setOperatorIcon(it.operator)
        }
        observeViewEvents(cardVM) {
            when(it) {
                is CardPlayBackEvent.PlayStorage -> {
                    // Switching to mode 2 first stops live and cloud playback, so the card stream
                    // starts at the requested time in a cleared player.
                    onChangeMedia(2)
                    binding?.playerView?.playStorage(it.time)
                }
                is CardPlayBackEvent.PauseRecord -> {
                    binding?.playerView?.pauseRecord()
                }
                is CardPlayBackEvent.NoFindRecord4List ->{
                    binding?.playerView?.pauseRecord()
                    // The error hides its button; the message asks the user to scroll the timeline
                    // instead of retrying.
                    binding?.playerView?.setError(
                                errLabel = R.string.no_video_please_to_scroll,
                                hideButton = true
                            )?.showError()
                }
                else -> {}
            }
        }
        // Each flag of the configure result shows or hides one indicator in one or both layouts.
        // Later writers, such as the network speed and fps updates, only fill views this left
        // visible.
        liveNetworkVM.onAsync(LiveNetworkState::showConfigure, onSuccess = { configure->
            binding.tvFps.visibility = if (configure.showFrameRate) View.VISIBLE else View.GONE
            landBinding.tvFps.visibility = if (configure.showFrameRate) View.VISIBLE else View.GONE
            binding.tvNetworkSpeed.visibility = if (configure.showSpeed) View.VISIBLE else View.GONE
            binding.batteryProgress.visibility = if (configure.showBattery) View.VISIBLE else View.GONE
            binding.signalLevel.visibility = if (configure.showSign) View.VISIBLE else View.GONE
            landBinding.signalLevel.visibility = if (configure.showSign) View.VISIBLE else View.GONE
            landBinding.tvNetworkSpeed.visibility = if (configure.showSign) View.VISIBLE else View.GONE
            landBinding.batteryProgress.visibility = if (configure.showBattery) View.VISIBLE else View.GONE
        })
        // The speed text is refreshed on every state emission, but only in views that the
        // configure result made visible.
        liveNetworkVM.onEach {
            if (binding.tvNetworkSpeed.visibility == View.VISIBLE) {
                binding.tvNetworkSpeed.text = it.netSpeed
            }
            if (landBinding.tvNetworkSpeed.visibility == View.VISIBLE) {
                landBinding.tvNetworkSpeed.text = it.netSpeed
            }
        }
        observeOnEach(controlVM.viewEvents.stream()) {
            when(it) {
                is DeviceControlEvents.DeviceSwitchEvent -> {
                    // A switch-on event resumes the player. A switch-off event goes through
                    // checkDeviceSwitch, which in live mode pauses the player and shows the
                    // turn-on error.
                    isDeviceOpen = it.isOpen()
                    if (it.isOpen()) {
                        binding?.playerView?.onResume()
                    } else {
                        checkDeviceSwitch()
                    }
                }
                else -> {}
            }
        }
        // The live mute state is stored in the player as its last live value, applied to the audio
        // and mirrored on both mute buttons; the first-frame callback reapplies the stored value.
        liveNetworkVM.onAsync(LiveNetworkState::liveStatus, onSuccess = { status ->
            binding.playerView.setLastLiveAudioMute(status.isMute)
            binding.playerView.switchAudio(status.isMute)
            updateMuteUI(status.isMute)
        })
    }

    // ---- from CameraPlayActivity.3.kt ----






    private fun setOperatorIcon(operator: String?) {
        // A missing or empty operator hides both icons. Otherwise the icon is looked up by name:
        // operator "abc" looks for mipmap icon_operator_abc, and getIdentifier yields 0 when no
        // such resource exists.
        if (operator.isNullOrEmpty()) {
            binding.iconOperators.visibility = View.GONE
            landBinding.iconOperators.visibility = View.GONE
        } else {
            binding.iconOperators.visibility = View.VISIBLE
            landBinding.iconOperators.visibility = View.VISIBLE
            binding.iconOperators.setImageResource(
                /* id = */ resources.getIdentifier(/* name = */ "icon_operator_$operator",/* defType = */ "mipmap",/* defPackage = */ packageName)
            )
            landBinding.iconOperators.setImageResource(
                /* id = */ resources.getIdentifier(/* name = */ "icon_operator_$operator",/* defType = */ "mipmap",/* defPackage = */ packageName)
            )
        }

    }

    /**
     * In landscape only the back button and the landscape float info fade, and the portrait float
     * info stays hidden. In portrait the landscape root is forced hidden and only the portrait
     * float info fades.
     */
    private fun updateController(show: Boolean) {
        if (isFullScreen) {
            if (show) {
                landBinding.btnBack.showAlphaAnimation()
                landBinding.floatInfo.showAlphaAnimation()
            } else {
                landBinding.btnBack.hideAlphaAnimation()
                landBinding.floatInfo.hideAlphaAnimation()
            }
            binding.floatInfo.isVisible = false
        } else {
            landBinding.root.isVisible = false
            if (show) {
                binding.floatInfo.showAlphaAnimation()
            } else {
                binding.floatInfo.hideAlphaAnimation()
            }
        }
    }



    /**
     * Connects the player's callbacks to the view models and the UI. It must run after
     * vm.deviceFacadeDelegate is set, because initMedia takes its facade and returns the stream
     * that the PTZ instruction is built on.
     */
    @SuppressLint("CheckResult")
    private fun playerListener() {
        vm.deviceFacadeDelegate?.apply {
            val videoStreamPlay = binding.playerView.initMedia(deviceFacade)
            ptzInstruction = PtzInstruction(videoStreamPlay)
            videoStreamPlay.mode = if (isLanMode) ConnectionMode.LAN else ConnectionMode.INTERNET
        }
        // The portrait float info is shown only when landscape is not active. Each first frame
        // reapplies the remembered live mute state and asks the view model to hide the controller.
        binding.playerView.setObserveLiveFirstFrameRendered {
            if (landBinding.root.visibility != View.VISIBLE) {
                binding.floatInfo.isVisible = true
            }
            if (!rendered) {
                rendered = true
                querySupportedResolutions()
            }
            binding.playerView.switchAudio(binding.playerView.lastLiveAudioMute)
            updateMuteUI(binding.playerView.lastLiveAudioMute)

            vm.hideController()
        }
        // The activity finishes 3 seconds after the device drops the connection. The delayed flow
        // runs in lifecycleScope, so it is cancelled if the activity is destroyed sooner.
        binding.playerView.setObserveDeviceLose {
            ToastUtils.showShort("设备侧主动断开了连接，将在3秒后自动关闭页面")
            flow {
                delay(3000)
                emit(Unit)
            }
                .onEach { finish() }
                .launchIn(lifecycleScope)
        }
        // Each success tells the card view model that a connection exists; compareAndSet lets the
        // status query inside run only once.
        binding.playerView.setObserveDeviceConnectSuccess {
            cardVM.sendConnectedEvent()
            vm.deviceFacadeDelegate?.apply {
                if (isQueryProperties.compareAndSet(false, true)) {
                    queryDeviceStatus()
                }
            }
        }
        binding.playerView.setOnStorageReceiveNextPart { }
        binding.playerView.setOnStorageTimeUpdate { time -> cardVM.timeUpdate(time) }
        binding.playerView.setOnCloudStorageTimeUpdate { time -> cloudVM.updateTime(time) }

        binding.playerView.setObserveBackFirstFrameRendered {
            binding.playerView.currentSpeed()?.also(::updateSpeedText)
            updateMuteUI(binding.playerView.isMute())
        }

        binding.playerView.setOnPlayModelActiveChange {
            deviceId?.also { checkNetworkInfoUI(it) }
            updateMuteUI(binding.playerView.isMute())
            binding.playerView.currentSpeed()?.also(::updateSpeedText)
        }

        binding.playerView.setOnFpsChange { fps ->
            runOnUiThread {
                if (binding.tvFps.visibility == View.VISIBLE) {
                    binding.tvFps.text = "${fps}fps"
                }
                if (landBinding.tvFps.visibility == View.VISIBLE) {
                    landBinding.tvFps.text = "${fps}fps"
                }
            }
        }

        binding.playerView.setObserveConnectStatus {
            // Retry on failure, at most twice, when not in play mode 0
            if (binding.playerView.playMode != 0) {
                // For example, in cloud mode two failures in a row trigger two resumeVideo calls
                // and leave retryCount at 2. A third failure is not retried until a success resets
                // the count.
                if (it.status == Status.FAILED && retryCount < 2) {
                    retryCount++
                    LogUtils.e("连接失败，尝试重连${retryCount}次")
                    resumeVideo()
                } else if (it.status == Status.SUCCESS) {
                    retryCount = 0
                }
            }
            // A non-successful status during a recording outside mode 1 calls screenRecordStart.
            // Because recording is active, that call takes its stop branch, but only if canClick
            // still passes.
            if (it.status != Status.SUCCESS && binding.playerView.playMode != 1 && binding.playerView.isScreenRecording) {
                screenRecordStart()
            }
            // once connected, the SD card state is read into the device attributes (card playback)
            if (it.status == Status.SUCCESS) {
                // The SD card query is a suspend call, so it is launched in lifecycleScope on each
                // successful connect.
                lifecycleScope.launch { querySDCardState() }
            }
        }
        // The retry button rebuilds the access-point connection; outside LAN mode
        // connectLocalApDevice does nothing.
        binding.playerView.setOnRetryingClickListener {
            connectLocalApDevice()
        }
    }



    /**
     * Back first leaves landscape when the overlay is showing; only a press in portrait finishes
     * the activity.
     */
    override fun onBackPressed() {
        // 如果全屏播放，退出
        if (landBinding.root.visibility == View.VISIBLE) {
            switchFullScreen(landscape = false)
            return
        }
        // 执行退出
        super.onBackPressed()
    }
    // ---- from CameraPlayActivity.4.kt ----

    private fun initDeviceInfoView() {
        if (deviceId == null) {
            return
        }

        // Each emission of device and attributes refreshes the badges, thumbnail, title, mic,
        // battery, signal and online state. Results other than Success are ignored.
        observeOnEach(vm.getDeviceAndAttr(deviceId!!)) {
            if (it is LatteResult.Success) {
                val device = it.data.device
                val attrValue = it.data.attrValue
                isWifi = it.data.device.isWifi
                isOwner = device.isOwner
                // cloudStatus and service4GStatus are read with !!, so a device entity without
                // these values throws here.
                cloudStatus = device.cloudStatus!!

                service4GStatus = device.service4GStatus!!
                // WiFi devices show only the cloud badge group, and other devices show both the
                // cloud and 4G badges. Either group is visible only on pages 0 and 1. Status
                // values outside 0 to 2 leave the previous badge text in place.
                if (isWifi) {
                    if (getItemIndex() == 0 || getItemIndex() == 1) {
                        binding.operationsCloudContainer.isVisible = true
                    } else {
                        binding.operationsCloudContainer.isVisible = false
                    }
                    binding.operationsCloud4gContainer.isVisible = false

                    when (cloudStatus) {
                        0 -> {
                            binding.operationsWifiDeviceCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_not_enabled)
                            }
                        }

                        1 -> {
                            binding.operationsWifiDeviceCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_expired)
                            }
                        }

                        2 -> {
                            binding.operationsWifiDeviceCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                                text = getString(R.string.service_using)
                            }
                        }
                    }
                } else {
                    binding.operationsCloudContainer.isVisible = false
                    if (getItemIndex() == 0 || getItemIndex() == 1) {
                        binding.operationsCloud4gContainer.isVisible = true
                    } else {
                        binding.operationsCloud4gContainer.isVisible = false
                    }
                    when (cloudStatus) {
                        0 -> {
                            binding.operationsCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_not_enabled)
                            }
                        }

                        1 -> {
                            binding.operationsCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_expired)
                            }
                        }

                        2 -> {
                            binding.operationsCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                                text = getString(R.string.service_using)
                            }
                        }
                    }
                    when (service4GStatus) {
                        0 -> {
                            binding.operations4gStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_not_enabled)
                            }
                        }

                        1 -> {
                            binding.operations4gStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_expired)
                            }
                        }

                        2 -> {
                            binding.operations4gStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                                text = getString(R.string.service_using)
                            }
                        }
                    }
                }

                // 设置播放封面
                binding.playerView.getThumbnailImageView().apply {
                    // 加载缩略图
                    val thumbnail = device.thumbnail
                    // Coil loads the stored thumbnail into the cover and shows the default shot
                    // while it loads.
                    load(thumbnail) {
                        placeholder(R.mipmap.ic_play_default_shot)
                    }
                }

                // 设备名称
                binding.titleBar.setLeftTitle(device.name)

                val data = attrValue?.data
                // 麦克风是否打开
                data?.get("mic_state")?.let {
                    it as? Boolean
                }?.let {
                    if (binding.playerView.playMode == 0) {
                        binding.portControl.btnMute.tag = it
                        landBinding.btnMute.tag = it
                        if (it) {
                            updateMuteUI(binding.playerView.isMute())
                        } else {
                            // 从打开到关闭
                            if (!binding.playerView.isMute()) {
                                updateMuteUI(true)
                                binding.playerView.switchAudio(false)
                            }
                        }
                    }

                }
                // Battery level and charging state are applied only when the attribute holds a
                // number. battery_mode 1 means charging; any other number means not charging.
                data?.get("battery_level")?.let {
                    it as? Number
                }?.let {
                    val batteryLevel = it.toInt()
                    LogUtils.e("batteryLevel >>>> $batteryLevel")
                    binding.batteryProgress.batteryLevel = batteryLevel
                    landBinding.batteryProgress.batteryLevel = batteryLevel
                }
                data?.get("battery_mode")?.let {
                    it as? Number
                }?.let {
                    val batteryMode = it.toInt()
                    LogUtils.e("batteryMode >>>> $batteryMode")
                    binding.batteryProgress.isCharging = batteryMode == 1
                    landBinding.batteryProgress.isCharging = batteryMode == 1
                }
                // A missing or non-numeric signal_level leaves the icon unchanged. Devices whose
                // networkMode is "sim" use the 4G icon set, and all others use the WiFi set.
                data?.get("signal_level")?.let {
                    it as? Number
                }?.toInt().let { level ->
                    // 1: WiFi, 2: SIM
                    var networkType = 1
                    if (device.networkMode == "sim") {
                        networkType = 2
                    }
                    if (level != null) {
                        updateSignalLevel(
                            networkType,
                            level
                        )
                    }
                }
                LogUtils.e("canClick", "device.online:${device.online}")
                // 设备状态变化
                isOnLine = device.online
                if (device.online) {
                    // Only when the view model says this is not the first status check is the
                    // entity's switch state applied. Then, if the switch is on and the app is not
                    // in LAN mode, the device status is queried.
                    val isFirst = controlVM.isFirstCheckStatus()
                    if (!isFirst) {
                        isDeviceOpen = device.isOpen
                        if (isDeviceOpen != null) {
                            binding.playerView.setDeviceOpen(isDeviceOpen)
                        }
                        checkDeviceSwitch {
                            if (!isLanMode) {
                                queryDeviceStatus()
                            }
                        }
                    }
                } else {
                    // 暂停播放
                    binding.playerView.onPause()
                    // An offline device also loses the float info and gets the offline error,
                    // which hides any loading indicator first.
                    binding.floatInfo.isVisible = false
                    updateOfflineUI()
                }

            }
        }

        // Capability flags come from the attribute stream and may arrive after the device stream.
        // mediaCaptor reads isSupportMicAEC and screenConfigure only when it is created.
        observeOnEach(vm.getDeviceAttr(deviceId!!)) {
            if (it is LatteResult.Success) {
                isSupportPtzReset = it.data.isSupportPTZRest()
                isSupportMicAEC = it.data.isSupportMicAEC()
                screenConfigure = it.data.convertScreenConfigure()
                isSupportVideoCall = screenConfigure != null
                LogUtils.e("\u8bbe\u5907\u662f\u5426\u652f\u6301\u53cc\u5411\u5bf9\u8bb2: $isSupportMicAEC")
                val supportZoom = it.data.isSupportZoom()
                // The landscape PTZ pad appears only for PTZ devices, and its zoom controls only
                // for zoom devices.
                landBinding.yunPan.isVisible = it.data.isSupportPTZ()
                landBinding.yunPan.setZoomVisible(supportZoom)
            }
        }
    }

    /**
     * Called on the first successful connection and from the online path. When the status query
     * completes, it creates the captor and passes the returned index to queryZoom, which skips -1.
     */
    fun queryDeviceStatus() {
        vm.getDeviceFacadeDelegate()?.let {
            controlVM.queryDeviceStatus(it, isLanMode) {
                mediaCaptorConfigure()
                queryZoom(it)
            }
        }
    }

    /**
     * Acts only when the switch state is known and the player is in live mode; otherwise neither
     * the error nor the action runs. For example, resumeVideo in live mode with isDeviceOpen still
     * null does not resume.
     */
    private fun checkDeviceSwitch(action: (() -> Unit)? = null) {
        if (isDeviceOpen != null) {
            if (binding.playerView.playMode == 0) {
                if (isDeviceOpen == false) {
                    // 关机时暂停播放
                    binding.playerView.onPause()
                    binding.playerView.setError(
                        R.mipmap.ic_video_load_error,
                        R.string.device_close,
                        R.string.device_turn_on
                    ) {
                        openDevice()
                    }.showError()
                } else {
                    action?.invoke()
                }
            }
        }
    }

    // ---- from CameraPlayActivity.5.kt ----








    override fun onStart() {
        super.onStart()
        // In LAN mode every start of the activity reconnects to the access point.
        connectLocalApDevice()
    }

    override fun onResume() {
        super.onResume()
        isOnPause = false
        // Devices reached over the internet get a fresh online check, with loading shown.
        if (ssidName.isNullOrEmpty()) {
            deviceId?.run { checkOnLineState(this) }
        } else {
            isLanConnected.get()
        }
        LogUtils.e(
                "CameraPlayActivity",
                "playerView.isPlaying:${binding.playerView.isPlaying()}"
        )
        LogUtils.e(
                "CameraPlayActivity",
                "deviceFacade.connected:${vm.deviceFacadeDelegate!!.deviceFacade.connected()}"
        )
        // 如果视频还未播放，尝试恢复播放
        reconnectIfNeeded()
    }

    /**
     * Resumes only when a delegate exists and the player is not already playing, so returning to a
     * screen that is still playing does not restart it.
     */
    private fun reconnectIfNeeded() {
        // 如果视频还未播放，尝试恢复播放
        if(vm.deviceFacadeDelegate != null && !binding.playerView.isPlaying()) {
            LogUtils.d("视频未播放，尝试恢复")
            resumeVideo()
        }
    }

    override fun onPause() {
        super.onPause()
        isKeepAwake.set(false)
        // The pause work runs after the thumbnail step, so the last live frame is captured before
        // the player stops. The access-point search is stopped only in LAN mode.
        saveThumbnail {
            isOnPause = true
            binding.playerView.onPause()
            if (!ssidName.isNullOrEmpty()) apSearch.stop() // stop connection when has AP SSID
            stopCaptureAudio() // stop audio record
        }
    }

    /**
     * Cancels the screenshot preview timer, releases the player and tears down the access-point
     * link.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownJob?.cancel()
        binding.playerView.onDestroy()
        apConnection?.destroy()
    }

    /** 检查设备在线状态 */
    private fun checkOnLineState(deviceId: String) {
        // Loading is shown before the query, and OnLineStateCollector receives each online-state
        // result for this device.
        LogUtils.e("checkOnLineState showLoading")
        binding.playerView.showLoading()
        lifecycleScope.launch {
            vm.queryOnLineState(deviceId).collect(OnLineStateCollector(this@CameraPlayActivity, deviceId))
        }
    }

    /** 开启设备开关 */
    private fun openDevice() {
        // Turns the device on remotely. Loading appears when collection starts, and the player
        // resumes only when the result is a success.
        vm.deviceFacadeDelegate
                ?.updateDeviceSwitch(true)
                ?.onStart {
                    LogUtils.e("openDevice showLoading")
                    binding.playerView.showLoading()
                }
                ?.observeOnEach { if (isSuccess(it)) binding.playerView.onResume() }
    }

    /** 播放设备 */
    internal fun resumeVideo() {
        LogUtils.e(">>>>>>>>> resumeVideo <<<<<<<<<<<")
        // Live mode resumes only after the switch check passes, while playback modes resume at
        // once. The mute buttons are resynced in both cases.
        if(binding.playerView.playMode == 0) {
            checkDeviceSwitch {
                binding.playerView.onResume()
            }
        } else {
            binding.playerView.onResume()
        }
        updateMuteUI(binding.playerView.isMute())
    }

    /** 显示无服务提示弹窗 */
    private fun showNoServiceTipDialog() {
        // compareAndSet lets only one caller through until the dialog is dismissed. The device is
        // read from the database on vm.io, and only non-WiFi devices get the dialog that offers
        // the 4G pay page.
        if (deviceId != null && showNoServiceTip.compareAndSet(false, true)) {
            flow<DeviceEntity?> {
                emit(vm.daoWrapper.getDeviceDao().getDevice(deviceId!!))
            }.flowOn(vm.io).observeOnEach { entity ->
                if (entity != null) {
                    if (!entity.isWifi)
                            xPopup
                                    .setPopupCallback(
                                            object : SimpleCallback() {
                                                override fun onDismiss(popupView: BasePopupView?) {
                                                    super.onDismiss(popupView)
                                                    showNoServiceTip.set(false)
                                                }
                                            }
                                    )
                                    .asConfirm(
                                            "",
                                            getString(R.string.no_4g_service),
                                            { toPayH5() },
                                            {}
                                    )
                                    .show()
                }
            }
        }
    }

    /** 跳转套餐购买H5页面 */
    private fun toPayH5() {
        // Opens the web page for the 4G package (type "0") with its title bar hidden.
        ARouter.getInstance()
                .build("/web/main")
                .withString("url", UrlCommon.createPlayUrl(deviceId!!, "0"))
                .withBoolean("showTitle", false)
                .withString("title", " ")
                .navigation()
    }

    // 跳转H5页面
    private fun openPayH5(deviceId: String, type: String) {
        // The cloud containers pass type "1" and the 4G container passes "0".
        ARouter.getInstance()
                .build("/web/main")
                .withString("url", UrlCommon.createPlayUrl(deviceId, type))
                .withBoolean("showTitle", false)
                .withString("title", " ")
                .navigation()
    }

    /** 更新离线UI */
    internal fun updateOfflineUI() {
        // The troubleshooting button opens the offline help page for this device. The fourth
        // argument hides that button for non-WiFi devices.
        binding.playerView.hideLoading()
        binding.playerView
                .setError(
                        R.mipmap.ic_main_no_device,
                        R.string.device_offline_tip,
                        R.string.device_troubleshooting,
                        !isWifi
                ) {
                    // 跳转到离线自助服务页面
                    deviceId?.let {
                        ARouter.getInstance()
                                .build("/web/main")
                                .withString("url", UrlCommon.createOfflineUrl(it))
                                .withString("title", getString(R.string.device_troubleshooting))
                                .navigation()
                    }
                } // 更新离线状态UI
                .showError()
    }

    /** 设置网络信息 */
    internal fun checkNetworkInfoUI(deviceId: String) {
        // In live mode the configure query decides which indicators show, through the
        // showConfigure subscription. In playback modes the live-only indicators are hidden.
        if(binding.playerView.playMode == 0) {
            liveNetworkVM.handle(LiveNetworkActions.QueryConfigureAction(deviceId))
        } else {
            hideNetworkInfo()
        }
    }

    private fun hideNetworkInfo() {
        binding.tvNetworkSpeed.visibility = View.GONE
        binding.tvFps.visibility = View.GONE
        binding.batteryProgress.visibility = View.GONE
        landBinding.batteryProgress.visibility = View.GONE
        landBinding.tvFps.visibility = View.GONE
    }

    /**
     * A selected button means muted, and both layouts are updated.
     */
    internal fun updateMuteUI(isMute: Boolean) {
        binding.portControl.btnMute.isSelected = isMute
        landBinding.btnMute.isSelected = isMute
    }
    // ---- from CameraPlayActivity.6.kt ----
    // Camera play activity: bottom tab bar, the live, control, cloud and card media modes,
    // and the PTZ and error-state callbacks.


    internal lateinit var ptzInstruction: PtzInstruction


    /**
     * Builds the tabs, then wires the selection listener, then applies openIndex and the recording
     * guard. TabLayout selects the first added tab before the listener exists, so the initial live
     * page does not trigger onChangeMedia.
     */
    private fun initBottomNav() {
        createFullTab()

        binding.camTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Live and control both switch the player to live mode and show the operations
                // area. Cloud and card only hide that area and leave the mode to their pages, for
                // example through onChangeMedia(2) from the card view model.
                itemIndex = when (tab?.id) {
                    R.id.play_nav_live -> {
                        onChangeMedia(0)
                        setOperationsCloudVisible(true)
                        0
                    }
                    R.id.play_nav_control -> {
                        onChangeMedia(0)
                        setOperationsCloudVisible(true)
                        1
                    }
                    R.id.play_nav_cloud -> {
                        setOperationsCloudVisible(false)
                        2
                    }
                    R.id.play_nav_card -> {
                        setOperationsCloudVisible(false)
                        3
                    }
                    else -> 0
                }
                LogUtils.e("tabItem", "setCurrentItem:$itemIndex")
                binding.viewPager.setCurrentItem(itemIndex, false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })

        // For openIndex 2 or 3 the mode is set to 1 directly, before the tab is selected. In LAN
        // mode that tab does not exist, so no tab is selected.
        if (openIndex > 1) {
            binding.playerView.playMode = 1
            binding.camTab.getTabAt(openIndex)?.select()
        }


        // --- 防止在截屏录制中切换视频模式 ---
        val tabCount = binding.camTab.tabCount
        // Each tab view is tagged with the play mode its page uses: 0 for live and control, 1 for
        // cloud, 2 for card.
        for (i in 0 until tabCount) {
            val tab = binding.camTab.getTabAt(i) ?: continue
            val tabView = tab.view ?: continue
            val mode = when(i) {
                0 -> 0  // 标记第一个选项(直播)为类型0（0:直播 1:云录 2:卡录）
                1 -> 0  // 控制页
                2 -> 1  // 第三个选项(云录)为类型1
                else -> 2  // 其余选项(卡录)为类型2
            }
            tabView.tag = mode
            // While recording, a touch on a tab whose mode differs from the current one is
            // consumed, so the tab cannot be selected. For example, recording live (mode 0) blocks
            // card (2) but allows control (0). The toast appears on release.
            tabView.setOnTouchListener { view, event ->
                val modeTag = view.tag as? Int
                val shouldForbidSwitch = when {
                    binding.playerView.isScreenRecording -> {
                        val curMode = binding.playerView.playMode
                        modeTag != curMode
                    }
                    else -> false
                }
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP &&
                    shouldForbidSwitch) {
                    ToastUtils.showShort(R.string.screen_record_tip)
                }
                LogUtils.e("binding.camTab item touch $i")
                shouldForbidSwitch
            }
        }
    }

    private fun createMultiTab() {
        binding.camTab.removeAllTabs()
        binding.camTab.addTab(binding.camTab.newTab().setId(R.id.play_nav_live).setText(R.string.play_nav_live_tv))
        binding.camTab.addTab(binding.camTab.newTab().setId(R.id.play_nav_control).setText(R.string.play_nav_control_tv))

        binding.camTab.addTab(binding.camTab.newTab().setId(R.id.play_nav_card).setText(R.string.play_nav_card_tv))
    }

    private fun createFullTab() {
        binding.camTab.removeAllTabs()
        binding.camTab.addTab(binding.camTab.newTab().setId(R.id.play_nav_live).setText(R.string.play_nav_live_tv))
        // In LAN mode only the live tab is added, so itemIndex stays 0.
        if (!isLanMode) {
            binding.camTab.addTab(binding.camTab.newTab().setId(R.id.play_nav_control).setText(R.string.play_nav_control_tv))

            binding.camTab.addTab(binding.camTab.newTab().setId(R.id.play_nav_cloud).setText(R.string.play_nav_cloud_tv))
            binding.camTab.addTab(binding.camTab.newTab().setId(R.id.play_nav_card).setText(R.string.play_nav_card_tv))
        }
    }

    override fun showLoading() {
        LogUtils.e(">>>>>>>>>> showLoading <<<<<<<<<<<")
        binding.playerView.showLoading()
    }

    /**
     * Switches the player between live (0), cloud (1) and card (2); fragments reach it through
     * ICameraPlayView.
     */
    override fun onChangeMedia(mode: Int) {
        // The thumbnail step captures only while playing live, so switching away from live saves
        // the last live frame.
        saveThumbnail()
        val islive = mode == 0
        // A call for the current mode skips the stop and start sequence and only refreshes button
        // visibility. Live start goes through checkDeviceSwitch, so it waits while the switch
        // state is unknown or off.
        if (mode != binding.playerView.playMode) {
            binding.playerView.playMode = mode
            binding.playerView.hideError()
            binding.playerView.hideLoading()
            when (mode) {
                0 -> {
                    binding.playerView.stopCloud()
                    binding.playerView.stopCard()
                    checkDeviceSwitch {
                        binding.playerView.startLive()
                    }
                }
                1 -> {
                    binding.playerView.stopCard()
                    binding.playerView.stopLive()
                    binding.playerView.startCloud()
                }
                2 -> {
                    binding.playerView.stopCloud()
                    binding.playerView.stopLive()

                    binding.playerView.startCard()
                }
            }
            updateMuteUI(binding.playerView.isMute())
        }
        // Talk and quality apply only to live, and speed only to playback; the landscape PTZ
        // button shows only in live.
        binding.portControl.apply {
            btnTalk.visibility = if (islive) View.VISIBLE else View.GONE
            btnQuality.visibility = if (islive) View.VISIBLE else View.GONE
            btnSpeed.visibility = if (islive) View.GONE else View.VISIBLE
        }
        landBinding.apply {
            btnTalk.visibility = if (islive) View.VISIBLE else View.GONE
            btnQuality.visibility = if (islive) View.VISIBLE else View.GONE
            btnSpeed.visibility = if (islive) View.GONE else View.VISIBLE
            btnYun.visibility = if (islive) View.VISIBLE else View.GONE
        }
    }

    override fun ptzMove(direction: PtzInstruction.Direction) {
        // The device's reply is only logged.
        ptzInstruction.move(direction, 0) { ret ->
            LogUtils.e("ptzMove result >> $ret")
        }
    }

    override fun ptzReset() {
        // The toast confirms that the command was sent, not the device's result.
        if (!isSupportPtzReset) {
            LogUtils.e("不支持云台复位")
            return
        }
        ptzInstruction.reset(0) {}
        ToastUtils.showShort(R.string.control_send)
    }

    override fun ptzTurnTo(index: Int?, coordinate: Coordinate?) {
        LogUtils.e("调用 ptzTurnTo >> index=$index, coordinate=$coordinate")
        val context: Context = this

        // 统一的回调处理
        val callback = Consumer<Ret> { ret ->
            LogUtils.e("ptzTurnTo >> $ret")
            if (ret.success) context.showSuccessToast(R.string.set_success)
            else context.showFailedToast(R.string.set_failed)
        }

        when {
            // The overload is chosen by which values are present. When both are null, nothing is
            // sent and no toast appears.
            index != null && coordinate != null -> {
                LogUtils.e("跳转到预置位， index, coordinate组合")
                ptzInstruction.turnTo(index, coordinate, callback)
            } // index 和 coordinate 都不为 null
            index != null -> {
                LogUtils.e("跳转到预置位， index")
                ptzInstruction.turnTo(index, callback)
            }          // 仅 index 不为 null
            coordinate != null -> {
                LogUtils.e("跳转到预置位， coordinate")
                ptzInstruction.turnTo(coordinate, callback)
            } // 仅 coordinate 不为 null
            else -> {}                                    // 两者都为 null，不做操作
        }
    }

    override fun updateErrorUi(visible:Boolean,iconRes:Int,messageRes:Int,btnTextRes:Int,hideButton:Boolean,clickListener:()->Unit) {
        // Error state requested by fragments is ignored in live mode, where the activity's own
        // callbacks show errors.
        if (0 == binding.playerView.playMode){
            return
        }
        if (visible) {
            binding.playerView.setError(iconRes,messageRes,btnTextRes,hideButton,clickListener)
            LogUtils.e("<<<<<<<<<< updateErrorUi >>>>>>>>>> ${this.getString(messageRes)}")
            binding.playerView.showError()
        }else{
            binding.playerView.hideError()
        }
    }

    private fun turnToCompat(index: Int) {
        withDeviceFacade {
            it.turnToCompat(index)
        }
    }

    override fun withDeviceFacade(block: (DeviceFacade) -> Unit) {
        // Passes the block to the player's withDeviceFacade, which supplies the facade as
        // receiver; the block gets it as its argument.
        binding.playerView.withDeviceFacade {
            block(this)
        }
    }

    /**
     * Reports the player mode, 0 live, 1 cloud or 2 card, as last set by onChangeMedia or
     * initBottomNav.
     */
    override fun currentPlayMode() : Int {
        return binding.playerView.playMode
    }

    /**
     * Writes the same speed label to both layouts.
     */
    fun updateSpeedText(speed: Speed) {
        binding.portControl.btnSpeedText.text = getSpeedText(speed)
        landBinding.btnSpeedText.text = getSpeedText(speed)
    }
    // ---- from CameraPlayActivity.7.kt ----
    /**
     * 摄像头播放
     */




    override fun initClicks() {
        // Each control is wired on both layouts; the two fullscreen toggles and the landscape back
        // button all drive switchFullScreen.
        binding.btnScreenChange.debouncedClicks() {
            switchFullScreen(true)
        }
        landBinding.btnScreenChange.debouncedClicks() {
            switchFullScreen(false)
        }
        landBinding.btnBack.debouncedClicks() {
            switchFullScreen(false)
        }
        landBinding.btnYun.debouncedClicks() {
            toggleLanPan(!it.isSelected)
        }

        // The float info bars consume their touches, so taps on them do not reach the player and
        // toggle the controller.
        landBinding.floatInfo.setOnTouchListener { _, _ -> true }

        binding.floatInfo.setOnTouchListener { _, _ -> true }

        // A tap while the PTZ pad is open closes the pad instead of toggling the controller.
        binding.playerView.setOnSingleTipClickListener {
            if (landBinding.btnYun.isSelected) {
                toggleLanPan(false)
            } else {
                vm.toggleController()
            }
        }

        // With the pad open, every player touch is consumed and a release closes the pad.
        // Otherwise a release toggles the controller and the event is not consumed.
        binding.playerView.setOnTouchListener { _, event ->
            val action = event.action
            LogUtils.e("onTouch >> ${action}")
            if (landBinding.btnYun.isSelected) {
                if ((action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    toggleLanPan(false)
                }
                true
            } else {
                if ((action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    vm.toggleController()
                }
                false
            }
        }

        binding.portControl.btnScreenShot.debouncedClicks() {
            screenshot()
        }
        landBinding.btnScreenShot.debouncedClicks() {
            screenshot()
        }
        binding.portControl.btnScreenRecord.debouncedClicks() {
            screenRecordStart()
        }

        landBinding.btnScreenRecord.debouncedClicks() {
            screenRecordStart()
        }

        binding.portControl.btnQuality.debouncedClicks() {
            showQualitySelectedDialog()
        }
        landBinding.btnQuality.debouncedClicks() {
            showLandQualitySelectedDialog()
        }
        binding.portControl.btnMute.debouncedClicks() {
            switchAudio(it)
        }
        landBinding.btnMute.debouncedClicks() {
            switchAudio(it)
        }

        binding.portControl.btnTalk.debouncedClicks() {
            checkTalkback()
        }

        landBinding.btnTalk.debouncedClicks() {
            checkTalkback()
        }

        // Release and cancel events are dropped when no talk is active, so only presses and the
        // release of an active talk reach touchTalk.
        binding.portControl.btnTalk.touches()
            .filterNot {
                (it.action == MotionEvent.ACTION_UP || it.action == MotionEvent.ACTION_CANCEL) && !isTalking
            }
            .observeOnEach {
                touchTalk(it)
            }

        landBinding.btnTalk.touches()
            .filterNot {
                (it.action == MotionEvent.ACTION_UP || it.action == MotionEvent.ACTION_CANCEL) && !isTalking
            }
            .observeOnEach {
                touchTalk(it)
            }

        binding.portControl.btnSpeed.debouncedClicks() {
            showSpeedDialog()
        }

        landBinding.btnSpeed.debouncedClicks() {
            showLandSpeedDialog()
        }
        panViewClick()
    }

    private fun switchAudio(v: View) {
        // Runs only when canClick passes. The button's selected state is flipped first, and the
        // new value goes to SwitchAudioCallback.
        canClick().observeOnEach {
            v.isSelected = !v.isSelected
            SwitchAudioCallback(v, this).invoke(v.isSelected)
        }
    }

    private fun panViewClick() {
        landBinding.yunPan.setOnPositionChange(object : PanView.OnPositionChangeListener {
            override fun onLongPress(position: Int) {
                // Position 5 is the center, which has no long-press action; 1 is left, 2 up, 3
                // right, and any other value down.
                if (5 == position) {
                    return
                }
                ptzMove(
                    when (position) {
                        1 -> PtzInstruction.Direction.LEFT
                        2 -> PtzInstruction.Direction.UP
                        3 -> PtzInstruction.Direction.RIGHT
                        else -> PtzInstruction.Direction.DOWN
                    }
                )
            }

            // A release after a long press stops the movement. A short tap sends a one-step move,
            // or a reset when the center is tapped.
            override fun onClickUp(position: Int, isLongPress: Boolean) {
                if (isLongPress) {
                    ptzMove(
                        PtzInstruction.Direction.STOP
                    )
                } else {
                    if (5 == position) {
                        ptzReset()
                    } else {
                        ptzMove(
                            when (position) {
                                1 -> PtzInstruction.Direction.SHORT_LEFT
                                2 -> PtzInstruction.Direction.SHORT_UP
                                3 -> PtzInstruction.Direction.SHORT_RIGHT
                                else -> PtzInstruction.Direction.SHORT_DOWN
                            }
                        )
                    }
                }

            }
        })

        // Cruise mode chosen on the pan view; 0 stops cruising
        landBinding.yunPan.setOnClickEventListener { i ->
            when (i) {
                1 -> {
                    withDeviceFacade {
                        it.getPtzCallback().requestPtzCruiseVertical()
                    }
                }

                2 -> {
                    withDeviceFacade {
                        it.getPtzCallback().requestPtzCruiseHorizontal()
                    }
                }

                3 -> {
                    withDeviceFacade {
                        it.getPtzCallback().requestPtzCruise3D()
                    }
                }

                4 -> {
                    withDeviceFacade {
                        it.getPtzCallback().requestPtzCruiseAround()
                    }
                }

                0 -> {
                    withDeviceFacade {
                        it.getPtzCallback().requestPtzCruiseStop()
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the landscape PTZ pad with a 600 ms fade. The container's visibility changes
     * only when the fade ends, and while the pad is shown the controller's auto-hide is cancelled.
     */
    private fun toggleLanPan(isShow: Boolean) {
        landBinding.btnYun.isSelected = isShow

        val anim = if (isShow) {
            AlphaAnimation(0f, 1f)
        } else {
            AlphaAnimation(1f, 0f)
        }
        anim.duration = 600L
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                landBinding.btnYun.isSelected = isShow
                landBinding.panViewContainer.visibility = if (isShow) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        landBinding.panViewContainer.startAnimation(anim)
        if (isShow){
            vm.cancelControllerHide()
        }else{
            vm.hideController()
        }
    }

    private fun initViewPager() {
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = viewpagerAdapter
        // The limit equals the page count (4), so every page stays alive and keeps its state
        // across tab switches. Swiping is off, so pages change only through the tabs.
        binding.viewPager.offscreenPageLimit = viewpagerAdapter.itemCount
    }



    // ---- from CameraPlayActivity.8.kt ----

    fun canClick(): Flow<Boolean> = flow {
        // Evaluated on each collection, so the state is read at click time. When the player is not
        // playing or the device is offline, nothing is emitted and the click silently does
        // nothing.
        LogUtils.e("canClick",binding.playerView.playMode)
        val canClick = binding.playerView.isPlaying() && isOnLine
        LogUtils.e("播放状态isPlaying：：" + canClick)
        emit(canClick)
    }
        .filter { it }

    /** 截屏 */
    @SuppressLint("SdCardPath")
    private fun screenshot() {


        // Needs the image permission on API 33 and later, or storage write below it. The file is
        // saved under the app's external cache directory.
        observeOnEach(canClick()) {
            checkStoragePermission(true) {
                //默认的播放控制器，不继承MediaControlBoardView时，一定要使用该扩展函数检查存储权限！！！
                binding.playerView.screenshot(
                    path = "$externalCacheDir/screenshot",
                ) { file ->
                    showShotScreen(file)
                }
            }
        }
    }

    private fun showShotScreen(file: File) {
        // All file handling runs on the UI thread; a missing file only shows the failure toast.
        runOnUiThread {
            if (file.exists()) {
                binding.videoShotShow.load(file) {
                    transformations(
                        RoundedCornersTransformation(
                            SizeUtils.dp2px(6f).toFloat()
                        )
                    )
                }

                // In landscape the preview sits above the landscape info bar with a 32 dp start
                // margin. In portrait both margins are 9 dp.
                binding.videoShotShow.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    bottomMargin = if (landBinding.root.isVisible) {
                        landBinding.floatInfo.height
                    } else {
                        SizeUtils.dp2px(9f)
                    }
                    marginStart = if (landBinding.root.isVisible) {
                        SizeUtils.dp2px(32f);
                    } else {
                        SizeUtils.dp2px(9f)
                    }
                }

                binding.videoShotShow.startAnimation(showAlphaAnimation)
                binding.videoShotShow.visibility = View.VISIBLE


                countDownJob?.cancel()
                // A new screenshot cancels the previous timer, so each preview gets its full 3
                // seconds and is hidden when the countdown reaches 0. The scanner broadcast that
                // follows makes the saved file visible to media queries.
                countDownJob = countdown(
                    3_000,
                    1_000,
                    onCountdown = {
                        if (it.toInt() == 0) {
                            binding.videoShotShow.visibility = View.GONE
                        }
                    })
                // 方便后续查询
                sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(
                        Uri.fromFile(
                            file
                        )
                    )
                )
                ToastUtils.showShort(R.string.picture_saved_successfully)
            } else {
                ToastUtils.showShort(R.string.picture_saved_failed)
            }

        }
    }

    //视屏录制
    @SuppressLint("SdCardPath")
    private fun screenRecordStart() {
        // Toggles recording: it stops when active, and otherwise starts a recording capped at 30
        // 000 ms. On completion the button is reset and a toast reports success or failure.
        observeOnEach(canClick()) {
            checkStoragePermission(false) {
                //默认的播放控制器，不继承MediaControlBoardView时，一定要使用该扩展函数检查存储权限！！！
                updateScreenRecordBtnState(binding.playerView.isScreenRecording)
                if (binding.playerView.isScreenRecording) {//关闭录制
                    updateScreenRecordBtnState(false)
                    binding.playerView.stopScreenRecord()
                } else {//打开录制
                    updateScreenRecordBtnState(true)
                    binding.playerView.startScreenRecord(
                        maxTime = 30_000,          //录制最多进行 30s
                        filePath = "$externalCacheDir/screen_record"
                    ) {
                        updateScreenRecordBtnState(false)
                        //录制完成后回调
                        runOnUiThread {
                            ToastUtils.showShort(
                                if (it) R.string.record_save_success else R.string.record_save_failed
                            )

                        }
                    }
                }
            }
        }
    }

    /**
     * A selected button means recording, and both layouts are updated.
     */
    @SuppressLint("Unused")
    private fun updateScreenRecordBtnState(active: Boolean) {
        binding.portControl.btnScreenRecord.isSelected = active
        landBinding.btnScreenRecord.isSelected = active
    }

    /** 检查对讲权限，无权限情况下申请 <br/>
     *  注意，对讲权限实际上使用的是语音权限 <br/>
     *  将检查权限和对讲操作作为检查权限的回调 */
    @SuppressLint("SuspiciousIndentation")
    private fun checkTalkback() {
        // Talk needs a connected facade and a playing stream. On video-call devices an active
        // capture stops, and otherwise the talk-way choice opens. Other devices talk only when
        // they support mic AEC, after the audio permission check. With no captor yet, nothing
        // happens.
        withDeviceFacade { facade ->

            if (!facade.connected()  ) return@withDeviceFacade
            if (!binding.playerView.isPlaying()) return@withDeviceFacade
            if (isSupportVideoCall){
                mediaCaptor?.let {
                    if (it.audioCapturing) stopCaptureAudio() else talkWayPopup.show()
                }
            } else {
                if (isSupportMicAEC)    // 设备支持对讲才可以
                    checkAudioPermission {
                        talkback(facade)
                    }
            }
        }
    }

    /** 检查语音权限 */
    private fun checkAudioPermission(
        requestCall: Boolean = true,
        block: () -> Unit
    ) {
        // Runs the block at once when the permission is granted. Otherwise an explanation popup
        // comes first, and the system request follows only if the user agrees. A grant runs the
        // block only when requestCall is true; a permanent denial opens the settings page, and a
        // plain denial shows a toast.
        if (XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
            block()
        } else {
            xPopup.showLiveAudioPermission(applicationContext) { r ->
                if (r)
                    XXPermissions.with(this)
                        .permission(Permission.RECORD_AUDIO)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                if (requestCall) block()
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                never: Boolean
                            ) {
                                if (never) {
                                    XXPermissions.startPermissionActivity(
                                        this@CameraPlayActivity,
                                        Permission.RECORD_AUDIO
                                    )
                                } else {
                                    ToastUtils.showShort(R.string.permission_deny_audio)
                                }
                            }

                        })
            }
        }
    }

    internal fun checkAndTalkback() {
        // Saves the mute state before capture so stopCaptureAudio can restore it. A busy status
        // shows a toast and starts nothing.
        checkAudioPermission {
            callDeviceInstruction?.status {
                if (it.success) {
                    mediaCaptor?.let { mediaCaptor ->
                        touchTalkPreIsMute = binding.playerView.isMute()
                        LogUtils.e("checkAndTalkback", "touchTalkPreIsMute" + touchTalkPreIsMute)
                        mediaCaptor.startCaptureAudio()
                        updateTalkUi(true)
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.the_line_is_busy))
                }

            }
        }
    }
    internal fun checkAndVideoCall(){
       // Opens the video-call screen only when the call status succeeds and a captor exists.
       checkAudioPermission {
            callDeviceInstruction?.status {
                if (it.success){

                    if (mediaCaptor != null) {

                        ARouter.getInstance().build("/device/video_call_player").withString("deviceId",deviceId).navigation()

                    }

                }else{
                    ToastUtils.showShort(getString(R.string.the_line_is_busy))
                }
            }
        }
    }

    /** 对讲操作 */
    @SuppressLint("SuspiciousIndentation")
    internal fun talkback(facade: DeviceFacade) {
        // Toggles capture: a running capture stops, otherwise capture starts and the talk buttons
        // are marked.
        mediaCaptor?.let { mediaCaptor ->
            if (mediaCaptor.audioCapturing) {
                stopCaptureAudio()
            } else {
                mediaCaptor.startCaptureAudio()
                updateTalkUi(true)
            }
        }
    }

    private fun stopCaptureAudio() {
        // Inside run the receiver is the captor, so the inner stopCaptureAudio call stops the
        // captor rather than calling this method again. The saved pre-talk mute state is restored.
        mediaCaptor?.takeIf { it.audioCapturing }?.run {
            LogUtils.e("stopCaptureAudio", "touchTalkPreIsMute:"+touchTalkPreIsMute)
            binding.playerView.switchAudio(touchTalkPreIsMute)
            updateMuteUI(touchTalkPreIsMute)
            stopCaptureAudio()
            updateTalkUi(false)

        }
    }

    private fun touchTalk(event: MotionEvent) {
        // A press starts talk, and a release or cancel ends it; other actions are ignored.
        when (event.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN -> {
                touchStartTalk()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchEndTalk()
            }
        }
    }


    private fun touchStartTalk() {
        // Press-to-talk unmutes playback while talking and saves the prior mute state in prevMute.
        withDeviceFacade { facade ->
            if (!facade.connected() ) return@withDeviceFacade
            if (!binding.playerView.isPlaying()) return@withDeviceFacade
            // requestCall = false: a grant that the press asked for only obtains the permission;
            // talk starts with the next press, so a release is always there to stop it.
            checkAudioPermission(false) {
                mediaCaptor?.let { mediaCaptor ->

                    prevMute = binding.playerView.isMute()
                    binding.playerView.switchAudio(false)
                    updateMuteUI(false)
                    mediaCaptor.startCaptureAudio()
                    updateTalkUi(true)
                }
            }
        }

    }

    private fun touchEndTalk() {
        // Does nothing when no capture is running, so a release without a started talk leaves the
        // audio as it is.
        mediaCaptor?.takeIf { it.audioCapturing }?.run {
            stopCaptureAudio()
            updateTalkUi(false)
            binding.playerView.switchAudio(prevMute)
            updateMuteUI(prevMute)
        }
    }

    internal fun updateTalkUi(isTalk: Boolean) {
        binding.portControl.btnTalk.isSelected = isTalk
        landBinding.btnTalk.isSelected = isTalk
    }

    //公用
    private fun checkStoragePermission(isImage: Boolean, action: () -> Unit) {
        // From API 33 the media permission that matches the file type is requested; older versions
        // request external storage write.
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isImage) Permission.READ_MEDIA_IMAGES else Permission.READ_MEDIA_VIDEO
        } else {
            Permission.WRITE_EXTERNAL_STORAGE
        }
        if (XXPermissions.isGranted(this, mode)) {
            action()
        } else {
            xPopup.showStoragePermissionByPlay(this) { r ->
                if (r) {
                    XXPermissions.with(this)
                        .permission(mode)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(p: MutableList<String>, all: Boolean) {
                                action()
                            }

                            override fun onDenied(p: MutableList<String>, never: Boolean) {
                                if (never) {
                                    XXPermissions.startPermissionActivity(this@CameraPlayActivity, mode)
                                } else {
                                    ToastUtils.showShort(R.string.permission_deny_storage)
                                }
                            }
                        })
                }
            }
        }
    }

    // ---- from CameraPlayActivity.9.kt ----
    /**
     * 摄像头播放页（竖屏 / 横屏共用）。
     */






    private fun querySupportedResolutions() {
        // Resolutions are queried on io, and the collector applies them through
        // currentVideoResolution.
        flow { emit(binding.playerView.querySupportedResolutions()) }
            .flowOn(this@CameraPlayActivity.io)
            .onEach {
                currentVideoResolution(it)
            }
            .launchIn(lifecycleScope)

    }

    private fun mediaCaptorConfigure() {
        // Synchronized on the activity so concurrent callers cannot both see a null captor and
        // build two; once created, the captor is kept.
        synchronized(this@CameraPlayActivity) {
            val delegate = vm.deviceFacadeDelegate
            if (delegate == null) {
                // deviceFacadeDelegate 尚未就绪，跳过初始化
                LogUtils.e("Test", "delegate is null, skip mediaCaptor init")
                return
            } else if (mediaCaptor == null) {
                // The codec comes from screenConfigure when the attributes have arrived, and is
                // AVC otherwise.
                mediaCaptor = MediaCaptor(delegate.deviceFacade, applicationContext, codecType = screenConfigure?.codecType ?: CodecType.AVC).apply {
                    // Talk state results are applied on the UI thread. On success, playback audio
                    // is adjusted by AEC support, and the talk buttons are marked only while
                    // capture is running.
                    onTalkbackState = Consumer { result ->
                        runOnUiThread {
                            if (result.success) {
                                // 对讲开启成功，若设备支持 AEC 则音频正常播放，否则自动静音避免回声
                                if (isSupportMicAEC.not()) {
                                    LogUtils.e("对讲开启成功，设备不支持AEC，暂关闭音频播放")
                                    binding.playerView.switchAudio(true)
                                    updateMuteUI(true)
                                }else {
                                    if (binding.playerView.isMute()) {
                                        binding.playerView.switchAudio(false)
                                        updateMuteUI(false)
                                    }
                                }
                                if (this@CameraPlayActivity.mediaCaptor?.audioCapturing == true) {
                                    updateTalkUi(true)
                                }
                            } else {
                                // A failed talk start stops this captor and clears the talk
                                // buttons.
                                this@apply.stopCaptureAudio()
                                updateTalkUi(false)
                            }
                        }
                    }

                    // 根据设备是否支持 AEC 选择音频模式：支持则用通话模式（回声消除），否则用普通模式
                    audioCaptor.mode = (
                        if (isSupportMicAEC) {
                            AudioMode.MODE_IN_COMMUNICATION
                        } else {
                            AudioMode.MODE_NORMAL
                        }
                    )
                }
            }
        }
    }


    private suspend fun querySDCardState() {
        vm.deviceFacadeDelegate?.querySDCardState()
    }

    private suspend fun queryZoom(index: Int) {
        val deviceFacade = binding.playerView.deviceFacade
        // An index of -1 from the status query means there is no zoom index, and nothing is asked
        // without a facade.
        if (deviceFacade != null && index != -1) {
            controlVM.queryZoom(deviceFacade, index)
        }
    }

    /**
     * The checked item is colored 22BBFF and the others white; the text comes from the
     * resolution's label resource.
     */
    private val popupItemBinder = { view: AppCompatTextView, item: LiveResolutions, checked: Boolean ->
        view.setTextColor(if (checked) ContextCompat.getColor(this, R.color.color_22BBFF) else ContextCompat.getColor(this, R.color.color_white))
        view.setText(item.asLabelResId())
    }

    private val popupTitleProvider = { item: LiveResolutions, _: Int ->
        getString(item.asLabelResId())
    }

    /**
     * Emits an empty list when the delegate is missing, which makes the quality dialog return
     * without showing.
     */
    private fun qualityResolutionFlow(activity: CameraPlayActivity) = flow {
        val delegate = activity.vm.deviceFacadeDelegate
        if (delegate == null) {
            LogUtils.e("Test", "CameraPlayActivity delegate is null，do not query liveResolutions")
            emit(emptyList<LiveResolutions>())
            return@flow
        }

        val resolutions = activity.binding.playerView.querySupportedResolutions()

        emit(resolutions)
    }

    /**
     * Picking an entry in the portrait dialog sets the stored default index to -1 and clears the
     * local-quality flag, so later openings use the current resolution.
     */
    private fun popupSelectListener(
        spU: SPUtils,
        activity: CameraPlayActivity
    ) = { _: Int, item: LiveResolutions ->

        // 取消默认质量
        spU.put("default_clarity_index", -1)
        spU.put("isSelectedLocalQuality", false)

        activity.binding.playerView.switchVideoResolution(item.value)

        activity.updateQualityText(item)
    }



    /**
     * 更新竖屏与横屏质量 UI。
     */
    private fun updateQualityTextForLocalWQHD() {
        // Shown in place of the resolution label while the local-quality flag is set.
        val text = getString(R.string.full_high_definition_uhd)
        landBinding.btnQualityText.setText(text)
        binding.portControl.btnQualityText.setText(text)
    }

    fun updateQualityText(resolution: LiveResolutions) {
        LogUtils.e("updateQualityText",resolution.value)
        // 本地质量（WQHD）时显示用户友好的文案
        if (SPUtils.getInstance(deviceId).getBoolean("isSelectedLocalQuality", false)) {
            updateQualityTextForLocalWQHD()
        } else {
            val labelRes = resolution.asLabelResId()
            landBinding.btnQualityText.setText(labelRes)
            binding.portControl.btnQualityText.setText(getString(labelRes))
        }
        // 记录当前清晰度
        deviceId?.let {
            liveNetworkVM.updateCurrentQuality(it, resolution)
        }
    }

    private fun enableQualityBtn(isEnable: Boolean) {
        binding.portControl.btnQuality.isEnabled = isEnable
        // A disabled button is dimmed to 40% opacity on both layouts.
        binding.portControl.btnQuality.alpha = if (isEnable) 1f else 0.4f

        landBinding.btnQuality.run {
            this.isEnabled = isEnable
            this.alpha = if (isEnable) 1f else 0.4f
        }
    }


    private fun currentVideoResolution(liveResolutions: List<LiveResolutions>) {
        // The local-quality flag wins: the UHD label shows, the button is enabled, and the player
        // switches to resolution value 1 whatever the list holds.
        val spU = SPUtils.getInstance(deviceId)
        if (spU.getBoolean("isSelectedLocalQuality", false)) {
            // 兼容本地质量
            updateQualityTextForLocalWQHD()
            enableQualityBtn(true)
            binding.playerView.switchVideoResolution(1)
            return
        }

        val exitQuality = liveNetworkVM.getCurrentQuality(deviceId!!)

        val defaultIndex = spU.getInt("default_clarity_index", -1)

        // Precedence is the stored default index, then the remembered quality, then the player's
        // current value. For example, default index 1 over [A(3), B(1)] picks value 1; an
        // out-of-range index falls back to the remembered quality.
        val value = if (defaultIndex != -1) {
            liveResolutions.getOrNull(defaultIndex)?.value
                ?: exitQuality?.value
                ?: binding.playerView.currentVideoResolution()
        } else {
            exitQuality?.value ?: binding.playerView.currentVideoResolution()
        }

        // A null value becomes -1 and matches nothing, so the label and the button are left as
        // they were.
        val resolution = liveResolutions.firstOrNull { it.value == value ?: -1 }
        resolution?.let {
            binding.playerView.switchVideoResolution(it.value)
            LogUtils.e("QualitySelection", "liveResolutions: ${it.label}")
            updateQualityText(it)
            enableQualityBtn(true)
        }
    }

    private fun showQualitySelectedDialog() {
        // The resolution query runs on io, and only after canClick passes.
        observeOnEach(canClick().flatMapConcat { qualityResolutionFlow(this).flowOn(io) }) { liveResolutions ->
            if (liveResolutions.isNotEmpty().not()) return@observeOnEach

            val spU = SPUtils.getInstance(deviceId)
            val isLocal = spU.getBoolean("isSelectedLocalQuality", false)
            val defaultIndex = spU.getInt("default_clarity_index", -1)
            val wqhdposition = liveResolutions.indexOfFirst { it.label.toString() == "WQHD" }

            // The first opening with a stored default uses that default, clamped to the list, and
            // sets the local flag only when the default is 2 and a WQHD entry exists. For example,
            // default 2 over a two-item list selects index 1. Later openings keep WQHD when it was
            // chosen locally; otherwise they mark the current non-WQHD resolution, or index 0 when
            // none matches.
            val currentResolution = if (firstQualitySelection && defaultIndex != -1) {
                // 首次进入时用默认档位
                spU.put("isSelectedLocalQuality", defaultIndex == 2 && wqhdposition >= 0)
                defaultIndex.coerceIn(0, liveResolutions.size - 1)
            } else if (isLocal && wqhdposition >= 0) {
                wqhdposition
            } else {
                // 取当前分辨率对应索引，找不到则默认为 0
                val currentValue = binding.playerView.currentVideoResolution() ?: -1
                liveResolutions.indexOfFirst { it.label.toString() != "WQHD" && it.value == currentValue }
                    .takeIf { index -> index >= 0 }
                    ?: 0
            }
            firstQualitySelection = false

            // The highlighted row and the selected index both use currentResolution, and a click
            // goes to popupSelectListener.
            val popup = CommonSinglePopup(this)
                .attach(
                    data = liveResolutions,
                    bindView = { context, parent -> LayoutSingleFilterItemBinding.inflate(LayoutInflater.from(context), parent, false) },
                    renderItem = { bind, item, position -> popupItemBinder(bind.text1, item, position == currentResolution) },
                    onItemClick = { item, position -> popupSelectListener(
                        spU = spU,
                        activity = this@CameraPlayActivity
                    )(position, item) }
                )
                .setSelectedIndex(currentResolution)
                .setTitle(getString(R.string.change_quality))

            xPopup
                .setPopupCallback(object : SimpleCallback() {})
                .asCustom(popup)
                .show()
        }
    }


    // ---- from CameraPlayActivity.10.kt ----


    /********************* 分辨率 START *******************************************************************************************/


    private fun showLandQualitySelectedDialog() {
        // Landscape version of the quality dialog, shown as a side popup. Picking WQHD sets the
        // local flag and any other entry clears it, while the stored default index is left
        // unchanged.
        observeOnEach(
            flow = canClick()
                .flatMapConcat {
                    flow {
                        emit(binding.playerView.querySupportedResolutions())
                    }.flowOn(io)
                }
        ) {
            val activity = this@CameraPlayActivity
            it.takeIf { it.isNotEmpty() } ?: return@observeOnEach
            (SPUtils.getInstance(deviceId)).apply {
                val isSelectedLocalQ = getBoolean("isSelectedLocalQuality", false)
                val defaultRatio = getInt("default_clarity_index", -1)

                // Starts as the WQHD position, which is kept unchanged in the local-quality
                // branch.
                var selectedIndex = it.indexOfFirst { it.label == "WQHD" }

                if (firstQualitySelection && defaultRatio != -1) {
                    // 首次进入时，使用默认分辨率
                    if (defaultRatio == 2 && selectedIndex >= 0) {
                        put("isSelectedLocalQuality", true)
                    } else {
                        put("isSelectedLocalQuality", false)
                    }
                    selectedIndex = defaultRatio.coerceIn(0, it.size - 1)
                } else if (isSelectedLocalQ && selectedIndex >= 0) {
                    // 已非首次且已手动选择过WQHD，保持WQHD选中
                } else {
                    // 选中当前播放的分辨率（不含WQHD），找不到时选中第一项
                    val resolution = binding.playerView.currentVideoResolution() ?: -1
                    selectedIndex = it.indexOfFirst { it.label != "WQHD" && it.value == resolution }.takeIf { it >= 0 } ?: 0
                }

                firstQualitySelection = false
                XPopup.Builder(activity)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .shadowBgColor(Color.TRANSPARENT)
                    .popupPosition(PopupPosition.Right)
                    .asCustom(
                        LandSingleSelectPopup(activity)
                            .attach(
                                data = it,
                                parseLabel = { item -> item.label ?: "" },
                                onItemClick = { item, _ ->
                                    // WQHD 特殊处理
                                    if (item.label == "WQHD") {
                                        put("isSelectedLocalQuality", true)
                                    } else {
                                        // 普通分辨率处理
                                        put("isSelectedLocalQuality", false)
                                    }
                                    binding.playerView.switchVideoResolution(item.value)
                                    updateQualityText(item)
                                }
                            )
                            .setSelectedIndex(selectedIndex)
                    ).show()

            }
        }
    }
    /********************* 分辨率 END ******************************************************************************************/

    private fun showSpeedDialog() {
        // The options are fixed to 1x, 2x and 4x, and the current speed is preselected.
        observeOnEach(canClick()) {
            val currentSpeed = binding.playerView.currentSpeed()
            val speedOptions: MutableList<Speed> = mutableListOf(Speed.x1, Speed.x2, Speed.x4)
            val selectedIndex = speedOptions.indexOf(currentSpeed)
            xPopup.asCustom(
                CommonSinglePopup(this)
                    .attach(
                        speedOptions,
                        { context, parent -> LayoutSingleFilterItemBinding.inflate(LayoutInflater.from(context), parent, false) },
                        { bind, item, _ ->
                            bind.text1.text = getSpeedText(item)
                        },
                        { item, _ ->
                            binding.playerView.setSpeed(item)
                            updateSpeedText(item)
                        }
                    )
                    .setSelectedIndex(selectedIndex)
                    .isHideBottomButtons()
                    .setTitle(getString(R.string.speed_change_title))
            ).show()
        }
    }

    private fun showLandSpeedDialog() {
        // Gated only by the playing state, unlike the portrait dialog, which also requires the
        // device to be online.
        if (!binding.playerView.isPlaying()) return

        val currentSpeed = binding.playerView.currentSpeed()
        val speedOptions: MutableList<Speed> = mutableListOf(Speed.x1, Speed.x2, Speed.x4)
        val selectedIndex = speedOptions.indexOf(currentSpeed)
        XPopup.Builder(this)
            .hasStatusBar(false)
            .isViewMode(true)
            .shadowBgColor(Color.TRANSPARENT)
            .popupPosition(PopupPosition.Right)
            .asCustom(
                LandSingleSelectPopup(this)
                    .attach(
                        data = speedOptions,
                        parseLabel = { item -> getSpeedText(item) },
                        onItemClick = { item, index ->
                            binding.playerView.setSpeed(item)
                            updateSpeedText(item)
                        }
                    ).setSelectedIndex(selectedIndex)
            ).show()
    }

    private fun getSpeedText(speed: Speed): String {
        // Any speed other than the three options is labeled "1X".
        return when(speed) {
            Speed.x1 -> "1X"
            Speed.x2 -> "2X"
            Speed.x4 -> "4X"
            else -> "1X"
        }
    }

    /**
     * Gives the bare digit for the same speeds, and "1" for any other.
     */
    internal fun getSpeedNumberText(speed: Speed): String {
        return when(speed) {
            Speed.x1 -> "1"
            Speed.x2 -> "2"
            Speed.x4 -> "4"
            else -> "1"
        }
    }

    private fun switchFullScreen(landscape: Boolean) {

        // The video container's constraint params are edited in place and reassigned below, so the
        // change takes effect.
        val videoLayoutParams = binding.videoContent.layoutParams as ConstraintLayout.LayoutParams

        // Running fades are cleared so a pending animation cannot change visibility after the
        // switch.
        binding.floatInfo.clearAnimation()

        landBinding.floatInfo.clearAnimation()
        landBinding.btnBack.clearAnimation()

        if (landscape) {
            // 设置全屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            ScreenUtils.setFullScreen(this)
            binding.titleBar.visibility = View.GONE
            binding.camTab.visibility = View.GONE
            binding.floatInfo.visibility = View.GONE
            binding.zoomSelector.visibility = View.GONE
            landBinding.root.visibility = View.VISIBLE
            videoLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            videoLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            videoLayoutParams.dimensionRatio = null

        } else {
            // 退出全屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            ScreenUtils.setNonFullScreen(this)
            videoLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            videoLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            videoLayoutParams.dimensionRatio = "H,16:9"
            binding.titleBar.visibility = View.VISIBLE
            binding.camTab.visibility = View.VISIBLE
            binding.floatInfo.visibility = View.VISIBLE
            binding.zoomSelector.visibility = View.VISIBLE
            landBinding.root.visibility = View.GONE

        }

        binding.videoContent.layoutParams = videoLayoutParams

        (binding.playerView.layoutParams as FrameLayout.LayoutParams).let {
            it.width = FrameLayout.LayoutParams.MATCH_PARENT
            it.height = FrameLayout.LayoutParams.MATCH_PARENT
            it.gravity = Gravity.CENTER
            binding.playerView.layoutParams = it
        }

        binding.playerView.postInvalidate()
        // The resize is posted 50 ms later so it runs after the new layout has been measured.
        binding.videoContent.postDelayed({
            binding.playerView.resize() // 重新适配画面
        }, 50)

        isFullScreen = landscape
        // Content is fitted below the status bar only in portrait.
        updateStatusBar(!landscape)
    }

    private fun initCloudPlaybackListener() {
        // Cloud events drive playback; both record events play the record's data source from its
        // seek time.
        observeOnEach(cloudVM.viewEvents.stream()) { event ->
            when (event) {
                is CloudPlayBackEvent.PlayRecord -> {
                    binding.playerView.playCloudRecord(event.record.toDataSource(), event.seekTime)
                }

                is CloudPlayBackEvent.PlayRecordIndex -> {
                    binding.playerView.playCloudRecord(event.record.toDataSource(), event.seekTime)
                }

                is CloudPlayBackEvent.NoFindRecord4List -> {
                    // Unlike the card version, this error keeps its button.
                    LogUtils.e("<<<<<<<CloudPlayBackEvent.NoFindRecord4List>>>>>>>>")
                    binding.playerView.pauseRecord()
                    binding.playerView.setError(
                        errLabel = R.string.no_video_please_to_scroll
                    ).showError()
                }

                is CloudPlayBackEvent.PauseRecord -> {
                    binding.playerView.pauseRecord()
                }

                is CloudPlayBackEvent.PlayComplete -> {
                    // At the end of a record a play button appears, and pressing it asks the view
                    // model to replay.
                    binding.playerView.showPlayButton {
                        cloudVM.replay()
                    }
                }
                else -> {
                }
            }
        }

        // The player reports cloud storage progress. Start passes the time window to the view
        // model, an error hides loading on the UI thread and clears the time, and completion asks
        // for the next record starting at the given time.
        binding.playerView.setCloudStorageObtainStatusObserver(object : PlayerView.CloudStorageObtainStatusObserver {
            override fun onStart(startTime: Long, endTime: Long) {
                cloudVM.handle(CloudPlayBackActions.StartTime(startTime, endTime))
            }

            override fun onError(time: Long, code: Int, message: String) {
                runOnUiThread {
                    binding.playerView.hideLoading()
                }
                cloudVM.clearTime()
            }

            override fun onComplete(startTime: Long) {
                cloudVM.handle(CloudPlayBackActions.PlayNextRecord(seekTime = startTime))
            }
        })
    }



    private fun updateStatusBar(isFitWindow: Boolean = true) {
        // Called after each orientation switch; unlike initStatusBar, it leaves full-screen
        // handling to ScreenUtils.
        ImmersionBar.with(this, false)
            .statusBarColor(android.R.color.transparent)
            .fitsSystemWindows(isFitWindow)
            .statusBarDarkFont(true)
            .navigationBarColor(android.R.color.white)
            .init()
    }
    // ---- from CameraPlayActivity.11.kt ----





    private fun saveThumbnail(block: () -> Unit = {}) {
        // Emits false without capturing when the player is not playing or not live; in both cases
        // the collector runs block, so the caller's follow-up work always runs. In live playback,
        // tgRequest is handed a SaveThumbnailCallback for the screenshot before true is emitted.
        flow {
            if (!binding.playerView.isPlaying() || binding.playerView.playMode != 0) {
                emit(false)
                return@flow
            }
            tgRequest<Boolean> { binding.playerView.screenshotThumbnail(SaveThumbnailCallback(this@CameraPlayActivity, it)) }
            emit(true)
        }.observeOnEach { block() }
    }

    //麦克风保护关闭弹窗提示
    fun showMicProtectCloseTip() {
        // Confirm-only dialog. The cancel text is empty, the confirm text takes the global warning
        // color when the created view is a ConfirmPopupView, and both buttons only close it.
        xPopup
            .setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView) {
                    super.onCreated(popupView)
                    (popupView as? ConfirmPopupView)?.confirmTextView
                        ?.setTextColor(getColorCompat(com.braradex.core.common.R.color.global_warning))
                }
            })
            .asConfirm(
                getString(R.string.mic_protect_close_title),
                getString(R.string.mic_protect_close_message),
                "",
                getString(R.string.i_known),
                {  }, {  }, true)
            .show()
    }

    /**获取预置点截图路径及云台坐标 */
    fun getPresetPointScreen(isPosition: Boolean): Flow<LatteResult<PresetPointScreen>> = flow {
        // Creates the psp folder under filesDir if it is missing, before the preset screenshot is
        // taken.
        FileUtils.createOrExistsDir(File(applicationContext.filesDir, "psp"))
        var generateResult = tgRequest(PresetScreenshotRequest(this@CameraPlayActivity))
        // The coordinate is read only when isPosition is true and kept only on a successful
        // position query; otherwise the screen carries null.
        val coordinate = if (isPosition) {
            val result = tgRequest(vm::getPtzPosition)
            if (result is LatteResult.Success) result.data.coordinate else null
        } else null
        // Without a successful screenshot result that holds data, the flow emits Error(-99,
        // "error"). The whole flow runs on vm.io.
        if (generateResult is LatteResult.Success && generateResult.data != null) {
            val screen = PresetPointScreen(generateResult.data, coordinate)
            emit(LatteResult.Success(screen))
        } else {
            emit(LatteResult.Error(-99, "error"))
        }
    }.flowOn(vm.io)

    /**
     * 初始化状态栏
     */
    override fun initStatusBar() {
        // Sets a transparent status bar with dark icons and a white navigation bar.
        ImmersionBar.with(this, false).apply {
            statusBarColor(getStatusColor())
            fitsSystemWindows(isFitWindow())
            statusBarDarkFont(true)
            navigationBarColor(android.R.color.white)
            fullScreen(false)
            init()
        }
    }

    /**
     * 解绑设备事件关闭当前页面
     */
    @Subscribe
    fun onEvent(event: UnbindDeviceEvent) {
        // Any unbind event closes the screen; the event's contents are not checked.
        finish()
    }

    /**
     * 应用进入后台时让设备离开唤醒状态
     */
    @Subscribe
    fun onEvent(event: AppLifecycleEvent) {
        // Only the move to the background is acted on; returning to the foreground does nothing
        // here.
        if (!event.isForeground) {
            vm.deviceFacadeDelegate?.leaveAwake()
        }
    }

    private fun connectLocalApDevice() {
        LogUtils.e("热点名称：${ssidName}")
        // Does nothing outside LAN mode, and creates a new connection object on each call.
        if (isLanMode) {
            apConnection = DeviceBindingConnectionByAccessPoint(this, ssidName!!)
            LogUtils.e("发现【$ssidName】热点，开始连接")
            // An existing link skips the connect step and goes straight to the device connection,
            // loading and resume.
            if (apConnection!!.isConnected) {
                isLanConnected.set(true)
                binding.playerView.connect()
                binding.playerView.showLoading()
                binding.playerView.onResume()
                return
            }
            apConnection?.connect("") {
                if (it.success) {
                    isLanConnected.set(true)
                    LogUtils.e("热点【$ssidName】连接成功，准备设备p2p连接")
                    binding.playerView.connect()
                    binding.playerView.showLoading()
                    binding.playerView.onResume()
                } else {
                    // A failed link shows a retry error whose button calls this method again.
                    binding.playerView.setError(R.mipmap.ic_video_load_error, R.string.video_load_error, R.string.car_local_error_retry) {
                        connectLocalApDevice()
                    }
                    binding.playerView.showError()
                    LogUtils.e("连接失败：${it}")
                }
            }
        }
    }

    /**
     * 根据网络类型(2 为 4G，其余为 WiFi)和信号强度更新信号图标
     */
    private fun updateSignalLevel(signalType: Int, signal: Int) {
        // Higher signal numbers pick lower-numbered icons: 1–20 uses _4, 21–40 _3, 41–80 _2 and
        // 81–100 _1, while 0 and out-of-range values use _5. For example, 30 on a SIM device gives
        // ic_global_signal_4g_3.
        val resId =
            if (signal == 0) {
                if (signalType == 2) R.drawable.ic_global_signal_4g_5 else R.drawable.ic_global_signal_wifi_5
            } else if (signal in 1..20) {
                if (signalType == 2) R.drawable.ic_global_signal_4g_4 else R.drawable.ic_global_signal_wifi_4
            } else if (signal in 21..40) {
                if (signalType == 2) R.drawable.ic_global_signal_4g_3 else R.drawable.ic_global_signal_wifi_3
            } else if (signal in 41..80) {
                if (signalType == 2) R.drawable.ic_global_signal_4g_2 else R.drawable.ic_global_signal_wifi_2
            } else if (signal in 81..100) {
                if (signalType == 2) R.drawable.ic_global_signal_4g_1 else R.drawable.ic_global_signal_wifi_1
            } else {
                if (signalType == 2) R.drawable.ic_global_signal_4g_5 else R.drawable.ic_global_signal_wifi_5
            }
        binding.signalLevel.setImageResource(resId)
        landBinding.signalLevel.setImageResource(resId)
    }

    /**
     * 切换云台与云台/录像回放之间联动的表现形式
     */
    private fun setOperationsCloudVisible(visible: Boolean) {
        // Also re-anchors the top of the pager: below the operations area when it is shown, and
        // below the port controls when it is hidden.
        val view = binding.root as ConstraintLayout
        ConstraintSet().apply {
            clone(view)
            if (visible) {
                // 显示云台的时候把操作按钮一并显示出来
                binding.operationsContainer.visibility = View.VISIBLE
                if (isWifi) {//wifi云服务
                    binding.operationsCloudContainer.visibility = View.VISIBLE
                    binding.operationsCloud4gContainer.visibility = View.GONE
                } else {//4g
                    binding.operationsCloud4gContainer.visibility = View.VISIBLE
                    binding.operationsCloudContainer.visibility = View.GONE
                }
                connect(R.id.view_pager, ConstraintSet.TOP,
                    R.id.operations_container, ConstraintSet.BOTTOM)
            } else {
                // 隐藏云台与操作按钮
                binding.operationsContainer.visibility = View.GONE
                binding.operationsCloud4gContainer.visibility = View.GONE
                binding.operationsCloudContainer.visibility = View.GONE
                connect(R.id.view_pager, ConstraintSet.TOP,
                    R.id.port_control, ConstraintSet.BOTTOM)
            }
        }.applyTo(view)

    }

    /**
     * 状态栏颜色
     */
    override fun getStatusColor(): Int {
        return android.R.color.transparent
    }


    // ---- members the pieces call but none of them declares ----

    /** True while the phone microphone is sending audio to the device. */
    private val isTalking: Boolean
        get() = mediaCaptor?.audioCapturing == true

    /** Page of the view pager picked in the bottom tabs (0 PTZ, 1 actions, 2 cloud, 3 card). */
    private fun getItemIndex(): Int = itemIndex

    /** 0: audio talk, 1: video call. */
    private fun onTalkWaySelected(talkWay: Int) {
        TalkWayChoiceListener(this).invoke(talkWay)
    }

    /**
     * Null until the player has a facade; fragments read it through ICameraPlayView.
     */
    override val deviceFacade: DeviceFacade?
        get() = binding.playerView.deviceFacade

    /**
     * Passing false leaves the loading indicator as it is rather than showing it.
     */
    override fun hideLoading(hide: Boolean) {
        if (hide) binding.playerView.hideLoading()
    }

    /**
     * Passing false leaves the error view as it is rather than showing it.
     */
    override fun hideErrorUi(hide: Boolean) {
        if (hide) binding.playerView.hideError()
    }

    /**
     * Fragments use this to re-run the online check, with loading shown.
     */
    override fun checkLiveCredential(deviceId: String) {
        checkOnLineState(deviceId)
    }

    /**
     * Long-press start and release are handed to command objects that receive this activity.
     */
    override fun ptzStart(direction: Int) {
        PtzLongPressCommand(direction).invoke(this)
    }

    override fun ptzStop(direction: Int, isLongPress: Boolean) {
        PtzClickUpCommand(isLongPress, direction).invoke(this)
    }

    /**
     * Stops any cruise, whether it was started from the pad or by a fragment.
     */
    override fun stopCruise() {
        withDeviceFacade {
            it.getPtzCallback().requestPtzCruiseStop()
        }
    }
}
