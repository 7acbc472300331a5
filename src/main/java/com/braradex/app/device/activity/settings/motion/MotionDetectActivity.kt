/*
 * Screen for switching a device's motion detection on or off and picking a low, middle or high
 * sensitivity, with a link to the detection-area screen. initView creates the view model's device
 * delegate and wires the controls. initData loads stored attribute values, connects to the device
 * and, on the first successful connection, requests the live detection settings, which initObserve
 * applies. Stored and live values both set the switch and the sensitivity button, whose tag holds
 * the current level. Edits go through updateMotionDetect, whose failure callback restores the
 * previous selection.
 */
package com.braradex.app.device.activity.settings.motion

import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityMotionDetectBinding
import com.braradex.app.device.popup.CommonSingleItemAdapter
import com.braradex.app.device.popup.CommonSinglePopup
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.braradex.app.device.vm.MotionDetectionEvents
import com.braradex.app.device.vm.MotionDetectionState
import com.braradex.app.device.vm.MotionDetectionViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.data.database.model.isSupportMDZone
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.core.device.facade.Status
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

class MotionDetectActivity : BaseBindingActivity<ActivityMotionDetectBinding>() {

    private val vm: MotionDetectionViewModel by viewModel()


    @JvmField
    var deviceId: String = ""


    // Ensures the current detection area is requested only after the first successful connection
    private val loadOnce = AtomicBoolean(false)


    /**
     * Built once and reused; each click on the sensitivity button resets its selection, adapter,
     * title and confirm listener before showing it.
     */
    private val singlePopup by lazy {
        xPopup
            .moveUpToKeyboard(false)
            .asCustom(CommonSinglePopup(this)) as CommonSinglePopup
    }

    /**
     * Pairs of device sensitivity level and label resource. A level outside 1, 3 and 5 has no
     * entry, so it is never shown.
     */
    private val sensList by lazy {
        listOf(
            1 to R.string.motion_detection_low,
            3 to R.string.motion_detection_middle,
            5 to R.string.motion_detection_high
        )
    }

    private val adapter = object : CommonSingleItemAdapter<Int, Int>() {
        override fun onBindViewHolder(
            holder: CommonSinglePopup.SingleVH<LayoutSingleFilterItemBinding>,
            position: Int,
            item: Pair<Int, Int>?
        ) {
            // Null items are left unbound.
            item ?: return
            super.onBindViewHolder(holder, position, item)
            holder.binding.text1.setText(item.second)
        }
    }

    override fun getBinding(inflater: LayoutInflater): ActivityMotionDetectBinding =
        ActivityMotionDetectBinding.inflate(inflater)


    override fun initView() {
        super.initView()
        // Without a device id nothing can be loaded, so the screen closes before any wiring.
        if (deviceId.isEmpty()) {
            finish()
            return
        }

        // initData connects through the delegate created here; its calls are safe-called and
        // skipped if the delegate is absent.
        vm.createDeviceFacadeDelegate(applicationContext, deviceId)

        adapter.submitList(sensList)

        binding.titleBar.onLeftClick().observeOnEach { finish() }
        // Sends the new on/off state with the current level, or 1 (low) if none is loaded yet. On
        // failure the switch flips back without firing this listener, so no second update is sent.
        binding.swMotionDetect.setOnCheckedChangeListener { _,it ->
            updateMotionDetect(it, binding.btnSens.tag as? Int ?: 1) {
                binding.swMotionDetect.setCheckedImmediatelyNoEvent(!it)
            }
        }
        binding.btnSens.debouncedClicks {
            // With no tag, -1 matches no entry, so -1 is passed as the selected index; a tag of 3
            // gives index 1.
            val sens = binding.btnSens.tag as? Int ?: -1
            val index = sensList.indexOfFirst { it.first == sens }
            singlePopup
                .setSelectedIndex(index)
                .setAdapter(adapter)
                .isHideBottomButtons()
                .setTitle(getString(R.string.detection_sensitivity))
                .setOnConfirmListener {
                    // Choosing a level always sends enabled as true. On failure the popup's
                    // selection goes back to the index captured when it opened.
                    adapter.getItem(it)?.let { item ->
                        updateMotionDetect(true, item.first) {
                            singlePopup.setSelectedIndex(index)
                        }
                    }
                }
                .show()
        }
        binding.btnDetectArea.debouncedClicks {
            lifecycleScope.launch {
                ARouter.getInstance().build("/setting/motion_detect_area")
                    .withString("deviceId", deviceId)
                    .navigation()
            }
        }

        // The area button appears only when the device attributes support detection zones;
        // non-success results leave its visibility unchanged.
        vm.getDeviceAndAttr(deviceId)
            .observeOnEach {
                if (it is LatteResult.Success) {
                    binding.btnDetectArea.isVisible = it.data.attr.isSupportMDZone()
                }
            }
    }

    private fun updateMotionDetect(enable: Boolean, sens: Int, failed: (() -> Unit)? = null) {
        vm.updateMotionDetect(enable, sens, failed)
    }

    override fun initData() {
        super.initData()
        vm.getDeviceAndAttrValue(deviceId)
            .observeOnEach {
                if (it is LatteResult.Success) {
                    val data = it.data.data
                    // A missing or non-boolean value reads as off; the no-event setter keeps this
                    // from sending an update.
                    binding.swMotionDetect.setCheckedImmediatelyNoEvent(data["md_enabled"] as? Boolean ?: false)
                    // Accepts any numeric type. A missing value becomes 0, which matches no level,
                    // so the button keeps its tag and text.
                    val sens = (data["md_sensitivity"] as? Number)?.toInt() ?: 0
                    sensList.firstOrNull { it.first == sens }?.let {
                        binding.btnSens.tag = it.first
                        binding.btnSens.setRightText(it.second)
                    }
                }
            }
        vm.deviceFacadeDelegate?.setObserveConnectStatus {
            // compareAndSet makes only the first successful connection request the area, even if
            // the status reports success again.
            if (it.status == Status.SUCCESS && loadOnce.compareAndSet(false, true)) {
                vm.currentMotionDetectArea()
            }
            true
        }
        vm.deviceFacadeDelegate?.connect()
        // Shows or hides the loading indicator from the view model's loading flag.
        vm.onEach {
            toggleLoading(it.loading)
        }
        vm.observeViewEvents {
            when (it) {
                is MotionDetectionEvents.ToastMessage -> ToastUtils.showShort(it.message)
                else -> {}
            }
        }
    }

    override fun initObserve() {
        super.initObserve()
        // Live device values replace the stored ones, using the same rule that ignores unknown
        // levels.
        vm.onAsync(MotionDetectionState::motionDetectArea) {
            LogUtils.e("motionDetectArea enabled = ${it.enabled}, sens = ${it.sensitivity}")
            binding.swMotionDetect.setCheckedImmediatelyNoEvent(it.enabled)
            sensList.firstOrNull { s -> s.first == it.sensitivity }?.let { s ->
                binding.btnSens.tag = s.first
                binding.btnSens.setRightText(s.second)
            }
        }
    }

}
