/*
 * Shows a device's custom body settings and lets the user turn motion detection and body tracking
 * on or off. initView closes the screen when no deviceId was passed. Otherwise it wires each
 * switch to send a copy of currentBodyProfile with one flag changed. initData builds a
 * DeviceFacadeDelegate, stores it on the view model and connects once it is initialised. A
 * successful connection triggers the profile query, which fills currentBodyProfile and both
 * switches. The device's attributes decide which rows are visible.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.braradex.app.device.databinding.ActivityBodyTrackBinding
import com.braradex.app.device.domain.model.CustomBodyProfile
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.vm.DeviceSettingsViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.data.database.model.isSupportCustomBody
import com.braradex.core.data.database.model.isSupportCustomBodyTrack
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.core.device.facade.Status

class CustomBodyTrackActivity : BaseBindingActivity<ActivityBodyTrackBinding>() {

    @Autowired
    @JvmField
    var deviceId: String? = null

    private val vm: DeviceSettingsViewModel by viewModel()

    /**
     * Stays null until the first successful query, so switch changes made before then send
     * nothing; each successful update replaces it with the returned profile.
     */
    private var currentBodyProfile: CustomBodyProfile? = null


    override fun initView() {
        super.initView()
        if (deviceId.isNullOrEmpty()) {
            finish()
            return
        }
        binding.titleBar.onLeftClick().observeOnEach {
            finish()
        }

        // Example: profile has enableDetection=false and the user checks the switch, so a copy
        // with enableDetection=true is sent; on Error the switch is set back to false (!isChecked)
        // and the profile keeps false.
        binding.swMotionDetect.setOnCheckedChangeListener { _, isChecked ->
            currentBodyProfile?.also { body ->
                showLoading()
                vm.deviceFacadeDelegate?.updateCustomBodyFlow(body.copy(enableDetection = isChecked))
                    ?.observeOnEach {
                        hideLoading()
                        // A result that is neither Success nor Error only hides the loading
                        // indicator and changes nothing else.
                        if (it is LatteResult.Success) {
                            currentBodyProfile = it.data
                        } else if (it is LatteResult.Error) {
                            binding.swMotionDetect.setCheckedImmediatelyNoEvent(!isChecked)
                        }
                    }
            }
        }

        binding.swBodyTrack.setOnCheckedChangeListener { _, isChecked ->
            currentBodyProfile?.also { body ->
                showLoading()
                vm.deviceFacadeDelegate?.updateCustomBodyFlow(body.copy(enableTrack = isChecked))
                    ?.observeOnEach {
                        hideLoading()
                        if (it is LatteResult.Success) {
                            currentBodyProfile = it.data
                        } else if (it is LatteResult.Error) {
                            binding.swBodyTrack.setCheckedImmediatelyNoEvent(!isChecked)
                        }
                    }
            }
        }
    }

    override fun initData() {
        super.initData()
        // The delegate is created here rather than in the view model, so it is bound to this
        // screen's deviceId and the view model's daoWrapper.
        val facade = DeviceFacadeDelegate(applicationContext, deviceId!!, vm.daoWrapper).apply {
            setObserveConnectStatus {
                // Any status other than SUCCESS hides the loading indicator shown in
                // setOnInitObserve, so the screen does not stay blocked while the device is
                // disconnected.
                if (it.status == Status.SUCCESS) {
                    queryCustomBodyStatus()
                } else {
                    hideLoading()
                }
                true
            }
            setOnInitObserve {
                showLoading()
                connect()
            }
        }
        // Stored on the view model so the switch listeners and queryCustomBodyStatus all go
        // through this same delegate.
        vm.deviceFacadeDelegate = facade
        vm.getDeviceAndAttr(deviceId!!).observeOnEach {
            if (it is LatteResult.Success) {
                val attr = it.data.attr
                // When attr is null, both rows are hidden.
                binding.deviceCustomBody.isVisible = attr != null && attr.isSupportCustomBody()
                binding.deviceCustomBodyTrack.isVisible =
                    attr != null && attr.isSupportCustomBodyTrack()
            }
        }
    }

    override fun getBinding(inflater: LayoutInflater) = ActivityBodyTrackBinding.inflate(inflater)

    override fun getStatusColor() = android.R.color.white

    /**
     * Only a Success result updates the profile and switches; on any other result the previous
     * state stays and only loading is hidden.
     */
    private fun queryCustomBodyStatus() {
        vm.deviceFacadeDelegate?.queryCustomBodyFlow()?.observeOnEach {
            hideLoading()
            if (it is LatteResult.Success) {
                it.data.also { body ->
                    currentBodyProfile = body
                    binding.swMotionDetect.setCheckedImmediatelyNoEvent(body.enableDetection)
                    binding.swBodyTrack.setCheckedImmediatelyNoEvent(body.enableTrack)
                }
            }
        }
    }
}
