package com.braradex.app.device.activity.play

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.braradex.app.device.activity.play.fragment.ActionsFragment
import com.braradex.app.device.activity.play.fragment.CardPlayBackFragment
import com.braradex.app.device.activity.play.fragment.CloudPlayBackFragment
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.activity.play.fragment.YunFragment
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.app.device.event.UnbindDeviceEvent
import com.braradex.app.device.R
import com.braradex.app.device.vm.PresetPointScreen
import com.braradex.core.common.event.AppLifecycleEvent
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.result.LatteResult
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.feature.binding.connect.ap.DeviceBindingConnectionByAccessPoint
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

@AndroidEntryPoint
class CameraPlayActivity : Hilt_CameraPlayActivity<ActivityCameraPlayerBinding>(), ICameraPlayView {
    companion object

    private var apConnection: DeviceBindingConnectionByAccessPoint? = null
    private var isLanMode: Boolean = false

    @JvmField
    var isWifi: Boolean = false

    /** 设备热点名称 */
    @JvmField
    var ssidName: String? = ""

    /** 局域网是否连接 */
    private val isLanConnected = AtomicBoolean(false)

    private fun saveThumbnail(block: () -> Unit) {
        flow {
            // A thumbnail is only taken while live video is playing in play mode 0. Otherwise
            // false is emitted, no request is made, and block still runs.
            if (!binding.playerView.isPlaying || binding.playerView.playMode != 0) {
                emit(false)
                return@flow
            }
            tgRequest { vm.saveThumbnail() }
            emit(true)
        }.observeOnEach { block() }
    }

    //麦克风保护关闭弹窗提示
    fun showMicProtectCloseTip() {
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
        // Makes sure the psp folder under filesDir exists before a screenshot is saved.
        FileUtils.createOrExistsDir(File(applicationContext.filesDir, "psp"))
        // The screenshot is requested before the PTZ position. If the screenshot fails, the result
        // is an error even when the position was read.
        var generateResult = tgRequest { vm.savePresetPointScreen() }
        val coordinate = if (isPosition) {
            val result = tgRequest { vm.getPtzPosition() }
            // A failed position read does not fail the whole result; the coordinate is just left
            // null.
            if (result is LatteResult.Success) result.data.coordinate else null
        } else null
        if (generateResult is LatteResult.Success) {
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
        finish()
    }

    /**
     * 应用进入后台时让设备离开唤醒状态
     */
    @Subscribe
    fun onEvent(event: AppLifecycleEvent) {
        if (!event.isForeground) {
            // Going to the background leaves the awake state. Coming back to the foreground does
            // nothing here.
            vm.deviceFacadeDelegate?.leaveAwake()
        }
    }

    private fun connectLocalApDevice() {
        LogUtils.e("热点名称：${ssidName}")
        // Nothing happens unless isLanMode is set, and ssidName must then be non-null or the !!
        // throws.
        if (isLanMode) {
            apConnection = DeviceBindingConnectionByAccessPoint(this, ssidName!!)
            LogUtils.e("发现【$ssidName】热点，开始连接")
            // If the hotspot is already joined, the connect step is skipped and the device P2P
            // connection starts at once.
            if (apConnection!!.isConnected) {
                // The flag is set before the player connects, on both paths.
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
                    binding.playerView.setError(R.mipmap.ic_video_load_error, R.string.video_load_error, R.string.car_local_error_retry) {
                        // The retry button calls this method again, which builds a new hotspot
                        // connection each time.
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
        // Signal 0 and anything outside 0..100 both get the level-5 icon, while 1..20 gives level
        // 4 and 81..100 gives level 1, so a higher number picks a lower icon level. For example,
        // signalType 2 with signal 30 shows ic_global_signal_4g_3, and any other type with signal
        // 30 shows the wifi_3 icon.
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
        // The portrait and landscape layouts both show the signal icon, so both are updated
        // together to stay in step.
        binding.signalLevel.setImageResource(resId)
        landBinding.signalLevel.setImageResource(resId)
    }

    /**
     * 切换云台与云台/录像回放之间联动的表现形式
     */
    private fun setOperationsCloudVisible(visible: Boolean) {
        // The root view must be a ConstraintLayout, or this cast throws.
        val view = binding.root as ConstraintLayout
        ConstraintSet().apply {
            // The current constraints are cloned first so only the view_pager top anchor changes
            // when applied.
            clone(view)
            if (visible) {
                // 显示云台的时候把操作按钮一并显示出来
                binding.operationsContainer.visibility = View.VISIBLE
                // Only one cloud operations row is visible at a time: the Wi-Fi row when isWifi is
                // true, otherwise the 4G row.
                if (isWifi) {//wifi云服务
                    binding.operationsCloudContainer.visibility = View.VISIBLE
                    binding.operationsCloud4gContainer.visibility = View.GONE
                } else {//4g
                    binding.operationsCloud4gContainer.visibility = View.VISIBLE
                    binding.operationsCloudContainer.visibility = View.GONE
                }
                // With the PTZ panel shown, the pager sits below the operations container. When
                // hidden, it moves up under port_control, so the layout does not leave a gap.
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

    class ViewPagerAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
        /**
         * The list is built once per adapter, and createFragment hands back these same instances
         * rather than new ones, so page index N always maps to the Nth entry in this order.
         */
        private val fragments = mutableListOf<Fragment>().apply {
            add(YunFragment())
            add(ActionsFragment())
            add(CloudPlayBackFragment())
            add(CardPlayBackFragment())
        }

        fun addCloudBack() {
            // Re-inserts a cloud playback page at index 2 only when exactly three pages remain, so
            // the order stays Yun, Actions, cloud, card; at any other size it does nothing, so
            // repeated calls never add a second cloud page.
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
}
