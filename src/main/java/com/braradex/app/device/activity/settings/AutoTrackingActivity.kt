/*
 * Screen for switching a device's auto-tracking and human-body detection on or off, and it closes
 * itself when no deviceId was passed in. initView attaches a device delegate to the view model
 * that connects to the device and, after a successful connection, asks for the auto-tracking
 * status. initData loads the device and its attributes to show only supported items and to set
 * both switches. Toggling a switch sends the change through the delegate with a loading indicator
 * and flips the switch back if the request fails.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import androidx.core.view.isVisible
import coil.load
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityAutoTrackingBinding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.vm.DeviceSettingsViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.core.device.facade.Status
import kotlinx.coroutines.flow.onStart

class AutoTrackingActivity : BaseBindingActivity<ActivityAutoTrackingBinding>() {

    @JvmField
    @Autowired
    var deviceId: String? = null

    private val vm: DeviceSettingsViewModel by viewModel()

    override fun getStatusColor(): Int = android.R.color.white

    override fun getBinding(inflater: LayoutInflater): ActivityAutoTrackingBinding {
        return ActivityAutoTrackingBinding.inflate(inflater)
    }

    override fun initView() {
        // The return leaves initView when deviceId is null or empty, so the deviceId!! below
        // cannot throw.
        deviceId.orEmpty().ifEmpty {
            finish()
            return
        }
        vm.deviceFacadeDelegate =
            DeviceFacadeDelegate(
                applicationContext,
                deviceId!!,
                vm.daoWrapper
            ).apply {
                // The status query runs only when the connection result is SUCCESS.
                setObserveConnectStatus(onResult = {
                    if (it.status == Status.SUCCESS) {
                        vm.queryAutoTrackingStatus()
                    }
                    true
                })
                // Connecting waits for the delegate's init callback.
                setOnInitObserve {
                    // 连接设备
                    connect()
                }
            }


        binding.titleBar.onLeftClick().observeOnEach { finish() }

        binding.ivTraceGif.load(R.mipmap.ic_auto_tracking)

        binding.swItemHuman.setOnCheckedChangeListener { _, it ->
            updateHumanState(it)
        }
        binding.swMotionTrack.setOnCheckedChangeListener { _, it ->
            updateAutoTracking(it)
        }

    }

    override fun initData() {
        super.initData()

        vm.getDeviceAndAttr(deviceId!!)
            .observeOnEach { result ->
                if (result is LatteResult.Success) {
                    val attr = result.data.attr
                    val attrValue = result.data.attrValue
                    val data = attrValue?.data

                    // Items stay hidden unless the attribute says the feature is supported,
                    // including when attr is null.
                    binding.itemMotionTrack.isVisible = attr?.isSupportAutoTracking() == true
                    binding.itemHuman.isVisible = attr?.isSupportHumanBody() == true

                    // A missing or non-Boolean value counts as off, so a String "true" still gives
                    // false.
                    val autoTrackStatus = data?.get("auto_tracking") as? Boolean ?: false
                    // Setting the state without an event keeps the listener from sending the
                    // loaded value back to the device.
                    binding.swMotionTrack.setCheckedImmediatelyNoEvent(autoTrackStatus)

                    val humanStatus = data?.get("body_det_flag") as? Boolean ?: false
                    binding.swItemHuman.setCheckedImmediatelyNoEvent(humanStatus)
                }
            }
    }


    private fun updateHumanState(isChecked: Boolean) {
        vm.deviceFacadeDelegate?.updateHumanBodyStatus(isChecked)?.onStart {
            showLoading()
        }?.observeOnEach {
            hideLoading()
            // Any non-success result reverts the switch without an event, so no second request
            // goes out; unlike auto tracking, no toast is shown.
            if (it.isSuccess.not()) {
                binding.swItemHuman.setCheckedImmediatelyNoEvent(!isChecked)
            }
        }

    }

    private fun updateAutoTracking(active: Boolean) {
        vm.deviceFacadeDelegate?.updateAutoTracking(active)?.onStart {
            showLoading()
        }?.observeOnEach {
            hideLoading()
            // Only LatteResult.Error reverts the switch and shows a toast, so any other result
            // leaves the new state in place.
            if (it is LatteResult.Error) {
                binding.swMotionTrack.setCheckedImmediatelyNoEvent(!active)
                ToastUtils.showShort(com.braradex.app.device.R.string.control_failed)
            }
        }

    }
}
