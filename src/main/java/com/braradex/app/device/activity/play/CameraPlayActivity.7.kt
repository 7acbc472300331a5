package com.braradex.app.device.activity.play

import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.app.device.vm.DevicePlayViewModel
import com.braradex.core.ui.view.pan.PanView
import com.brirolin.core.universal.instructions.PtzInstruction
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.filterNot
import reactivecircus.flowbinding.android.view.touches

/**
 * 摄像头播放
 */

@AndroidEntryPoint
class CameraPlayActivity : Hilt_CameraPlayActivity<ActivityCameraPlayerBinding>(), ICameraPlayView {

    private val vm by viewModels<DevicePlayViewModel>()

    private val viewpagerAdapter = ViewPagerAdapter(supportFragmentManager, lifecycle)

    private val landBinding by lazy {
        binding.layoutLandPlayer
    }

    override fun initClicks() {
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

        // Returning true takes every touch on the info overlay, so touches there never reach the
        // player view underneath.
        landBinding.floatInfo.setOnTouchListener { _, _ -> true }

        binding.floatInfo.setOnTouchListener { _, _ -> true }

        // A single tap closes the pan when it is open, and otherwise shows or hides the
        // controller.
        binding.playerView.setOnSingleTipClickListener {
            if (landBinding.btnYun.isSelected) {
                toggleLanPan(false)
            } else {
                vm.toggleController()
            }
        }

        binding.playerView.setOnTouchListener { _, event ->
            val action = event.action
            LogUtils.e("onTouch >> ${action}")
            // While the landscape pan is open, the player view takes every touch event, and
            // lifting the finger closes the pan instead of toggling the controller.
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

        // Ignore UP and CANCEL events from the hold-to-talk button when no talk is in progress, so
        // only a release that ends an active talk reaches touchTalk.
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
        // The audio state flips only when canClick emits, so the button stays unchanged if it does
        // not.
        canClick().observeOnEach {
            v.isSelected = !v.isSelected
            vm.switchAudio(v.isSelected)
        }
    }

    private fun panViewClick() {
        landBinding.yunPan.setOnPositionChange(object : PanView.OnPositionChangeListener {
            override fun onLongPress(position: Int) {
                // Position 5 is the centre of the pan view, so a long press there does not move
                // the camera.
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

            override fun onClickUp(position: Int, isLongPress: Boolean) {
                // A long press keeps moving until the finger is lifted, so lifting it must send
                // STOP.
                if (isLongPress) {
                    ptzMove(
                        PtzInstruction.Direction.STOP
                    )
                } else {
                    // A short tap on the centre resets the camera, and a short tap on an edge
                    // sends a single SHORT_ step in that direction.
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

                // Any value not handled here is ignored.
                0 -> {
                    withDeviceFacade {
                        it.getPtzCallback().requestPtzCruiseStop()
                    }
                }
            }
        }
    }

    private fun toggleLanPan(isShow: Boolean) {
        // Set the button state before the animation starts, so a second click during the 600 ms
        // fade toggles from the new state.
        landBinding.btnYun.isSelected = isShow

        val anim = if (isShow) {
            AlphaAnimation(0f, 1f)
        } else {
            AlphaAnimation(1f, 0f)
        }
        anim.duration = 600L
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            // Visibility changes only once the fade ends, so the fade-out can be seen before the
            // container becomes GONE.
            override fun onAnimationEnd(animation: Animation) {
                landBinding.btnYun.isSelected = isShow
                landBinding.panViewContainer.visibility = if (isShow) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        landBinding.panViewContainer.startAnimation(anim)
        // Keep the controller showing while the pan is open, and hide it when the pan closes.
        if (isShow){
            vm.cancelControllerHide()
        }else{
            vm.hideController()
        }
    }

    private fun initViewPager() {
        // Swiping is turned off, so pages only change when the code sets them.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = viewpagerAdapter
        // Keep all pages in memory (3 here), so switching tabs never rebuilds a page or loses its
        // state.
        binding.viewPager.offscreenPageLimit = viewpagerAdapter.itemCount
    }

    /**
     * The order of the list sets each page index: 0 is play, 1 is alarm and 2 is settings.
     */
    class ViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        private val list = listOf(
            IpcCameraPlayFragment::class.java.name,
            IpcCameraPlayAlarmFragment::class.java.name,
            IpcCameraPlaySettingFragment::class.java.name,
        )

        override fun getItemCount(): Int {
            return list.size
        }

        override fun createFragment(position: Int): Fragment {
            // Each page is created by class name using the application context, so a fragment
            // class must have a no-argument constructor.
            return Fragment.instantiate(CommonApplication.instance(), list[position])
        }

    }


}
