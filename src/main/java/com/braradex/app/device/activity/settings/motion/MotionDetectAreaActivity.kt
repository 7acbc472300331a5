/*
 * Hosts the motion detection area editor for one device. The view model's device facade is created
 * and connected, and the current area is requested once the connection first succeeds. The
 * returned area type decides whether a rectangle or a polygon fragment fills the content frame.
 * Title bar clicks and back presses go to that fragment through IMotionDetectRectView, or simply
 * finish when none is shown. View-model events then decide the exit: HasModify either asks about
 * saving or finishes, and Success shows a toast and finishes.
 */
package com.braradex.app.device.activity.settings.motion

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.airbnb.mvrx.viewModel
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityMotionDetectAreaBinding
import com.braradex.app.device.vm.MotionDetectionEvents
import com.braradex.app.device.vm.MotionDetectionState
import com.braradex.app.device.vm.MotionDetectionViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.showSuccessToast
import com.braradex.core.ui.ktx.onBothClick
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import java.util.concurrent.atomic.AtomicBoolean

class MotionDetectAreaActivity : BaseBindingActivity<ActivityMotionDetectAreaBinding>() {
    /**
     * If this is still empty when initView runs, the activity finishes at once.
     */
    @JvmField
    var deviceId: String = ""

    private val vm: MotionDetectionViewModel by viewModel()
    /**
     * Null until the first area result arrives; its type decides where title clicks and back
     * presses go, and stops a repeated result from replacing a fragment of the same kind.
     */
    private var currentFragment: Fragment? = null

    // Makes sure the detection area is only requested on the first successful connection
    private val loadOnce = AtomicBoolean(false)

    override fun getBinding(inflater: LayoutInflater): ActivityMotionDetectAreaBinding {
        return ActivityMotionDetectAreaBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        if (deviceId.isEmpty()) {
            finish()
            return
        }
        // The right button stays disabled and hidden until an area type chooses a fragment.
        binding.titleBar.rightView.isEnabled = false
        binding.titleBar.rightView.isGone = true
    }


    override fun initClicks() {
        super.initClicks()
        // Index 0 asks the fragment to check for changes, or finishes if there is no fragment; any
        // other index saves, and does nothing without a fragment.
        observeOnEach(binding.titleBar.onBothClick()) { index ->
            (currentFragment as? IMotionDetectRectView)?.also {
                if (index == 0) {
                    it.checkUpdate()
                } else {
                    it.saveMotionDetectArea()
                }
            } ?: run {
                if (index == 0) finish()
            }
        }

        // The back press is always consumed here; with a fragment shown, leaving depends on
        // checkUpdate leading to a HasModify or Success event that calls finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (currentFragment as? IMotionDetectRectView)?.also {
                    it.checkUpdate()
                } ?: finish()
            }
        })
    }

    override fun initData() {
        super.initData()
        // The delegate must exist before the observers below are attached, and the init observer
        // uses it with !!.
        vm.createDeviceFacadeDelegate(applicationContext, deviceId)
        vm.deviceFacadeDelegate?.setObserveConnectStatus {
            // Later SUCCESS statuses, for example after reconnecting, do not request the area
            // again.
            if (it.status === Status.SUCCESS && loadOnce.compareAndSet(false, true)) {
                vm.currentMotionDetectArea()
            }
            true
        }
        vm.deviceFacadeDelegate?.setOnInitObserve {
            vm.deviceFacadeDelegate!!.connect()
        }

        observeViewEvents(vm) {
            when (it) {
                is MotionDetectionEvents.HasModify -> {
                    // A true change offers to save first; false means nothing was edited, so the
                    // activity closes directly.
                    if (it.change) {
                        showUpdateDialog()
                    } else {
                        finish()
                    }
                }

                is MotionDetectionEvents.Success -> {
                    showSuccessToast(R.string.save_success)
                    finish()
                }

                else -> {}
            }
        }

    }

    @SuppressLint("ResourceType")
    private fun showUpdateDialog() {
        // Confirming asks the fragment to save and leave, and cancelling leaves without saving;
        // the confirm text is recoloured once the popup is created.
        xPopup
            .setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    if (popupView is ConfirmPopupView) {
                        popupView.confirmTextView?.setTextColor(
                            getColorCompat(
                                this@MotionDetectAreaActivity,
                                com.braradex.core.ui.R.color.global_customize_main_color
                            )
                        )
                    }
                }
            })
            .asConfirm("", getString(R.string.motion_detect_area_save_title), {
                (currentFragment as? IMotionDetectRectView)?.also {
                    // saveAndBlack is a no-op unless the fragment overrides it, in which case the
                    // dialog closes and the activity stays open.
                    it.saveAndBlack()
                }
            }, {
                finish()
            })
            .show()
    }

    internal fun setRightEnable(enable: Boolean) {
        binding.titleBar.rightView.isEnabled = enable
    }

    internal fun setRightVisible(visible: Boolean) {
        // Hiding uses gone, so the button also gives up its space.
        binding.titleBar.rightView.isGone = !visible
    }

    override fun initObserve() {
        super.initObserve()
        // Runs on each successful result of the area request.
        vm.onAsync(MotionDetectionState::motionDetectArea) {
            when (it.areaType) {
                MotionDetectAreaInstruction.MotionaDetectAreaType.RECTS,
                MotionDetectAreaInstruction.MotionaDetectAreaType.RECTSWITHPOLYGON -> {
                    // If the same kind of fragment is already shown, it is kept with its current
                    // state.
                    currentFragment?.also {
                        if (it is MotionDetectRectFragment) {
                            return@onAsync
                        }
                    }
                    // The rectangle layouts show the save button at once; the polygon fragment
                    // shows it in whole-frame mode only.
                    binding.titleBar.rightView.isVisible = true
                    val fragment = MotionDetectRectFragment()
                    currentFragment = fragment
                    // The commit runs synchronously, and a result that arrives after the state is
                    // saved does not throw.
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .commitNowAllowingStateLoss()
                }

                MotionDetectAreaInstruction.MotionaDetectAreaType.POLYCON -> {
                    currentFragment?.also {
                        if (it is MotionDetectPolygonFragment) {
                            return@onAsync
                        }
                    }
                    // Its save button saves the whole frame, so it is usable at once.
                    binding.titleBar.rightView.isEnabled = true
                    val fragment = MotionDetectPolygonFragment()
                    currentFragment = fragment
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .commitNowAllowingStateLoss()
                }
                else -> {}
            }
        }

        // The loading indicator follows state.loading on every state emission.
        vm.onEach { state ->
            toggleLoading(state.loading)
        }
    }


}
