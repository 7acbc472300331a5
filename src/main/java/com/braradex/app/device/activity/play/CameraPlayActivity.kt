package com.braradex.app.device.activity.play

import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.activity.play.fragment.ActionsFragment
import com.braradex.app.device.activity.play.fragment.CardPlayBackFragment
import com.braradex.app.device.activity.play.fragment.CloudPlayBackFragment
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.activity.play.fragment.YunFragment
import com.braradex.app.device.activity.play.popup.TalkWayPopup
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.app.device.databinding.LayoutLandCameraPlayerBinding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.utils.ScreenConfigure
import com.braradex.app.device.vm.CardPlayBackViewModel
import com.braradex.app.device.vm.CloudPlayBackViewModel
import com.braradex.app.device.vm.DeviceControlViewModel
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.app.device.vm.LiveNetworkViewModel
import com.braradex.core.common.ktx.bindEventBus
import com.brirolin.core.device.talk.DeviceTalkback
import com.brirolin.core.media.captor.MediaCaptor
import com.brirolin.core.universal.instructions.CallDeviceInstruction
import com.brirolin.core.universal.instructions.PtzInstruction
import com.brirolin.feature.binding.connect.ap.DeviceBindingConnectionByAccessPoint
import com.brirolin.feature.binding.search.DeviceBindingSearchAccessPoint
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

@AndroidEntryPoint
class CameraPlayActivity : CameraPlayerActivity<ActivityCameraPlayerBinding>(), ICameraPlayView {
    private var countDownJob: Job? = null
    @JvmField
    var deviceId: String? = null
    private var cloudStatus = 0
    private var isDeviceOpen: Boolean? = null
    private var apConnection: DeviceBindingConnectionByAccessPoint? = null
    private var isOwner = false
    private var deviceTalkback: DeviceTalkback? = null

    @Inject
    lateinit var io: CoroutineDispatcher

    private val isLanConnected = AtomicBoolean(false)
    private var liveFrameNum = 0L
    private var rendered = false

    private var isLanMode = false
    private var isOnLine = false
    private var isFullScreen = false
    private var isOnPause = false
    private var isSupportMicAEC = false
    private var isSupportPtzReset = false
    @JvmField
    var isWifi = false
    private var itemIndex = 0
    private var service4GStatus = 0
    private var touchTalkPreIsMute = false
    private var screenConfigure: ScreenConfigure? = null
    private var mediaCaptor: MediaCaptor? = null
    private var ptzInstruction: PtzInstruction? = null

    private val vm: DevicePlayViewModel by viewModel()
    private val cloudVM: CloudPlayBackViewModel by viewModel()
    private val cardVM: CardPlayBackViewModel by viewModel()
    private val liveNetworkVM: LiveNetworkViewModel by viewModel()
    private val controlVM: DeviceControlViewModel by viewModel()

    @JvmField
    var ssidName = ""

    private val isKeepAwake = AtomicBoolean(false)

    /**
     * Points at the shared DCIM folder on external storage, computed when the activity object is
     * constructed.
     */
    private var albumPath = Environment.getExternalStorageDirectory()
        .toString() + File.separator + Environment.DIRECTORY_DCIM
    private var isSupportVideoCall = false

    private val isQueryProperties = AtomicBoolean(false)
    private val showNoServiceTip =
        AtomicBoolean(false)
    @JvmField
    var openIndex = 0
    private var retryCount = 0

    private val viewpagerAdapter: ViewPagerAdapter = ViewPagerAdapter(this)
    private val showAlphaAnimation: AlphaAnimation by lazy {
        AlphaAnimation(0f, 1f)
    }

    private val hideAlphaAnimation: AlphaAnimation by lazy {
        AlphaAnimation(1f, 0f)
    }

    /**
     * Created on first use and attached over the portrait content, starting hidden so only the
     * portrait layout shows until a switch happens.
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

    private var firstQualitySelection = true
    private var prevMute = false
    /**
     * Built once on first use; each pick from the popup is passed to onTalkWaySelected.
     */
    private val talkWayPopup: TalkWayPopup by lazy {
        getXPopup().asCustom(TalkWayPopup(this).apply {
            setOnItemClickListener { talkWay -> onTalkWaySelected(talkWay) }
        }) as TalkWayPopup
    }
    private var callDeviceInstruction: CallDeviceInstruction? = null

    // Connects to the device once its access point shows up in the scan results.
    private val apSearch: DeviceBindingSearchAccessPoint by lazy {
        DeviceBindingSearchAccessPoint(
            this@CameraPlayActivity
        ) {
            if (it.success) {
                // Connects only when the scan succeeded and the target name appears among the
                // found names; otherwise nothing happens.
                if (it.data?.find { ssid -> ssid == ssidName } != null) {
                    connectLocalApDevice()
                }
            }
        }
    }

    /**
     * Registers with the event bus as soon as the object exists, before any lifecycle callback
     * runs.
     */
    init {
        bindEventBus(this)
    }

    override fun getBinding(inflater: LayoutInflater): ActivityCameraPlayerBinding {
        return ActivityCameraPlayerBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // Everything below depends on a device id, so without one the screen closes before any
        // view model is set up.
        if (deviceId == null) {
            finish()
            return
        }
        // A non-empty access point name means the device is reached over its own hotspot rather
        // than through the cloud.
        isLanMode = !ssidName.isNullOrEmpty()
        // The facade delegate must exist before the call instruction is built, since that
        // instruction is created from its facade.
        vm.deviceFacadeDelegate =
            DeviceFacadeDelegate(applicationContext, deviceId!!, vm.daoWrapper, true)

        callDeviceInstruction = CallDeviceInstruction(vm.deviceFacadeDelegate!!.deviceFacade)
        cloudVM.deviceId = deviceId
        initDeviceInfoView()
        initViewPager()
        playerListener()

        initBottomNav()
        initCloudPlaybackListener()
        initVMListener()
        // The quality label is refreshed only when a stored quality exists for this device;
        // otherwise the default text stays.
        val currentQuality = liveNetworkVM.getCurrentQuality(deviceId!!)
        currentQuality?.let {
            updateQualityText(it)
        }

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onRightClick(titleBar: TitleBar?) {
                super.onRightClick(titleBar)
                // Opens the settings route with the current device id; nothing happens if the id
                // is null.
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

        binding.operationsCloudContainer.setOnClickListener {
            // Status 2 switches to the third tab, the cloud playback page; any other status opens
            // the payment page with type "1".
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
        // The 4G entry always opens the payment page with type "0", whatever the cloud status.
        binding.operations4gSmallContainer.setOnClickListener {
            openPayH5(deviceId!!, "0")
        }
        // Options are listed from largest to smallest; default index 3 selects "1.0x", the
        // unzoomed view.
        binding.zoomSelector.setOptions(listOf("10.0x", "4.0x", "2.0x", "1.0x"), 3)
        binding.zoomSelector.setOnZoomSelected { index, label ->
            LogUtils.e("Zoom", "选择了 index=$index label=$label")
            // Labels are of the form "4.0x", so stripping "x" leaves a parseable float, such as
            // 4.0, used directly as the scale factor.
            val value = label.replace("x", "").toFloat()
            binding.playerView.zoomableTextureView?.setScaleByFactor(value)

        }
    }

    /**
     * Holds ready-made fragment instances in page order; createFragment hands back the stored
     * instance rather than building a new one per position.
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
            // Re-inserts only when exactly three pages remain, so repeated calls add no duplicate;
            // index 2 restores the order yun, actions, cloud, card.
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
        /**
         * Upper bound for retryCount.
         */
        const val RETRY_MAX_COUNT = 2
    }

}
