package com.braradex.app.device.activity.play

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.core.util.Consumer
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.core.common.ktx.showFailedToast
import com.braradex.core.common.ktx.showSuccessToast
import com.braradex.app.device.R
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PtzInstruction
import dagger.hilt.android.AndroidEntryPoint

// Camera play activity: bottom tab bar, the live, control, cloud and card media modes,
// and the PTZ and error-state callbacks.
@AndroidEntryPoint
class CameraPlayActivity : ITBaseViewBindingActivity<ActivityCameraPlayerBinding>(),
    ICameraPlayView {

    @JvmField
    var openIndex: Int = 0

    private lateinit var ptzInstruction: PtzInstruction

    private var isLanMode: Boolean = false
    private var isSupportPtzReset: Boolean = true

    private fun initBottomNav() {
        createFullTab()

        binding.camTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The returned index is the ViewPager page, so tab order and page order must
                // match; an unknown or null tab id falls back to page 0.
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
                    // Cloud and card tabs do not call onChangeMedia here, so their playback is not
                    // started from this listener.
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

        // Setting playMode to 1 before selecting the tab means a later onChangeMedia(0) sees a
        // changed mode and starts live playback. Indices 2 and 3 exist only in the full tab set,
        // so in LAN mode getTabAt returns null and nothing is selected.
        if (openIndex > 1) {
            binding.playerView.playMode = 1
            binding.camTab.getTabAt(openIndex)?.select()
        }


        // --- 防止在截屏录制中切换视频模式 ---
        val tabCount = binding.camTab.tabCount
        for (i in 0 until tabCount) {
            val tab = binding.camTab.getTabAt(i) ?: continue
            val tabView = tab.view ?: continue
            // Maps tab position to play mode (0 live, 1 cloud, 2 card); the control tab shares
            // mode 0 with live, so switching between those two is allowed during recording.
            val mode = when(i) {
                0 -> 0  // 标记第一个选项(直播)为类型0（0:直播 1:云录 2:卡录）
                1 -> 0  // 控制页
                2 -> 1  // 第三个选项(云录)为类型1
                else -> 2  // 其余选项(卡录)为类型2
            }
            tabView.tag = mode
            tabView.setOnTouchListener { view, event ->
                val modeTag = view.tag as? Int
                val shouldForbidSwitch = when {
                    binding.playerView.isScreenRecording -> {
                        val curMode = binding.playerView.playMode
                        modeTag != curMode
                    }
                    else -> false
                }
                // The toast fires only on ACTION_UP so one blocked tap shows it once, while every
                // event in the gesture is still consumed.
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP &&
                    shouldForbidSwitch) {
                    ToastUtils.showShort(R.string.screen_record_tip)
                }
                LogUtils.e("binding.camTab item touch $i")
                // Returning true consumes the touch, so the tab never becomes selected while a
                // screen recording runs in a different play mode; false lets the tab handle it
                // normally.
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
        // In LAN mode only the live tab exists, so the tab index to mode mapping below covers just
        // index 0.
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

    override fun onChangeMedia(mode: Int) {
        saveThumbnail()
        val islive = mode == 0
        // Streams are stopped and started only on a real mode change, so reselecting the current
        // mode keeps playback running; the button visibility below still updates every time.
        if (mode != binding.playerView.playMode) {
            binding.playerView.playMode = mode
            binding.playerView.hideError()
            binding.playerView.hideLoading()
            when (mode) {
                0 -> {
                    binding.playerView.stopCloud()
                    binding.playerView.stopCard()
                    // Live playback starts only through checkDeviceSwitch, unlike cloud and card,
                    // which start at once.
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
            updateMuteUI(binding.playerView.isMute)
        }
        binding.portControl.apply {
            // Talk and quality apply only to live; speed applies only to recorded playback (cloud
            // or card).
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
        ptzInstruction.move(direction, 0) { ret ->
            LogUtils.e("ptzMove result >> $ret")
        }
    }

    override fun ptzReset() {
        // When reset is unsupported the call returns without sending anything or showing a toast.
        if (!isSupportPtzReset) {
            LogUtils.e("不支持云台复位")
            return
        }
        // The reset result is ignored; the toast only confirms the command was sent.
        ptzInstruction.reset(0) {}
        ToastUtils.showShort(R.string.control_send)
    }

    override fun ptzTurnTo(index: Int?, coordinate: Coordinate?) {
        LogUtils.e("调用 ptzTurnTo >> index=$index, coordinate=$coordinate")
        val context: Context = this

        // 统一的回调处理
        val callback = Consumer<Ret> { ret ->
            LogUtils.e("ptzTurnTo >> $ret")
            // The toast reports the device's success flag for the turn command.
            if (ret.success) context.showSuccessToast(R.string.set_success)
            else context.showFailedToast(R.string.set_failed)
        }

        when {
            // Preference order: index with coordinate, then index alone, then coordinate alone;
            // with both null no command is sent and no toast is shown.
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
        // In live mode (0) the error overlay is never shown or hidden from here, whatever visible
        // is.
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
        binding.playerView.withDeviceFacade {
            block(it)
        }
    }

    override fun currentPlayMode() : Int {
        return binding.playerView.playMode
    }

    fun updateSpeedText(speed: Speed) {
        binding.portControl.btnSpeedText.text = getSpeedText(speed)
        landBinding.btnSpeedText.text = getSpeedText(speed)
    }
}
