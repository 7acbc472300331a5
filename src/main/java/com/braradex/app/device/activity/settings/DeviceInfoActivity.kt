/*
 * Shows a device's details screen, using a deviceId supplied by the router, and closes at once
 * when none was passed. Two separate connections are opened: a DeviceFacadeProxy asks for the
 * anti-flicker frequency when it connects, and a DeviceFacadeDelegate kept on the view model loads
 * Wi-Fi, IP and MAC once its status reports SUCCESS. The device record, firmware version and
 * frequency reach the screen through view model observers, which write them into the rows of the
 * binding. Firmware is queried again on every resume, and clicks open the rename, anti-flicker and
 * firmware screens with the same deviceId.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityDeviceInfoBinding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.vm.DeviceInfoActions
import com.braradex.app.device.vm.DeviceInfoState
import com.braradex.app.device.vm.DeviceInfoViewModel
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.IpConfigInstruction
import com.brirolin.core.universal.instructions.PowerFrequencyInstruction
import com.brirolin.core.universal.instructions.WiFiInstruction
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.flow

@AndroidEntryPoint
class DeviceInfoActivity : Hilt_DeviceInfoActivity<ActivityDeviceInfoBinding>() {

    private val viewModel: DeviceInfoViewModel by viewModel()

    @JvmField
    @Autowired(name = "deviceId")
    var deviceId: String? = null

    override fun getBinding(inflater: LayoutInflater) = ActivityDeviceInfoBinding.inflate(inflater)

    override fun initView() {
        super.initView()

        if (deviceId == null) {
            finish()
            return
        }
        // Stays disabled until the loaded device record shows the user is the owner.
        binding.deviceName.isEnabled = false

        // The anti-flicker frequency is read through the proxy each time its connection succeeds.
        deviceId?.let {
            viewModel.initialDeviceFacadeProxy(DeviceFacadeProxy(it).observeConnectStatusOnLifeBuilder(this) {
                connected { viewModel.handle(DeviceInfoActions.QueryHzAction) }
            }.connect())
        }

        // The trailing true is passed through unchanged to the delegate's constructor.
        val delegate = DeviceFacadeDelegate(applicationContext, deviceId!!,
            viewModel.daoWrapper, true)
        // The callback returns true on every status, but only a SUCCESS status starts the Wi-Fi
        // and IP query.
        delegate.observeConnectStatus = { result ->
            if (result.status == Status.SUCCESS) {
                queryConnectedWifi()
            }
            true
        }
        // Connecting is deferred until the delegate signals that observation is set up, instead of
        // calling connect directly here.
        delegate.onInitObserve = {
            delegate.connect()
        }
        // queryConnectedWifi reads the delegate from the view model with a non-null assertion, so
        // it must be stored before any SUCCESS status can arrive.
        viewModel.deviceFacadeDelegate = delegate

        viewModel.onEach { state ->
            state.hz?.let {
                binding.itemAntiFlicker.setRightText(
                    if (it == PowerFrequencyInstruction.Hz._50) R.string.frequency_50 else R.string.frequency_60
                )
            }
        }

        viewModel.observeViewEvents {}

        viewModel.onAsync(DeviceInfoState::firmwareVersion, onSuccess = {
            binding.itemHardVersion.setRightText(getString(R.string.hard_now_version, formatVersion(it.current?.version ?: "")))
            binding.redDot.isVisible = it.available != null
        })

        viewModel.getDevice(deviceId!!).observeOnEach { result ->
            if (result is LatteResult.Success) {
                result.data.let {
                    val isOwner = it.isOwner
                    // Non-owners lose the right-hand drawable and the row stays disabled.
                    if (!isOwner) {
                        binding.deviceName.setRightDrawable(null)
                    }
                    binding.deviceName.isEnabled = isOwner
                    binding.deviceName.setRightText(it.name)
                    binding.tvDeviceId.text = it.deviceId
                    binding.itemCameraMode.setRightText(it.categoryName ?: "")
                    // The hardware version row is hidden while the device is in LAN mode.
                    binding.itemHardVersion.isGone = it.isLanMode
                }
            }
        }
    }

    // Turns a raw version such as "01020304" into "1.2.3.4"; shorter strings are returned as they are.
    private fun formatVersion(version: String): String {
        if (version.length < 8) return version

        val major = version.subSequence(0, 2).toString()
        val minor = version.subSequence(2, 4).toString()
        val sub = version.subSequence(4, 6).toString()
        val revision = version.subSequence(6, version.length).toString()

        return "${major.toInt()}.${minor.toInt()}.${sub.toInt()}.${revision.toInt()}"
    }

    fun queryConnectedWifi() {
        // Both queries run one after the other inside one flow, which emits a single pair so both
        // results are handled in the same callback.
        flow {
            val wifiResult = viewModel.deviceFacadeDelegate!!.queryCurrentWifi()
            val ipResult = viewModel.deviceFacadeDelegate!!.queryIpConfig()
            emit(Pair(wifiResult, ipResult))
        }.observeOnEach {
            if (it.first is LatteResult.Success) {
                val wifi = it.first as LatteResult.Success<WiFiInstruction.CurrentWiFi>

                val ssid = wifi.data.ssid ?: ""
                // An empty or null SSID leaves the Wi-Fi row unchanged, so it only becomes visible
                // when a name is known.
                if (ssid.isNotEmpty()) {
                    binding.itemWifi.setRightText(ssid)
                    binding.itemWifi.isVisible = true
                }
            }

            if (it.second is LatteResult.Success) {
                val ipConfig = it.second as LatteResult.Success<IpConfigInstruction.IpConfig>

                ipConfig.data.let {
                    val ip = it.ip
                    // IP and MAC are checked on their own, so either row can appear without the
                    // other.
                    if (!ip.isNullOrEmpty()) {
                        binding.itemIp.setRightText(ip)
                        binding.itemIp.isVisible = true
                    }
                    val mac = it.mac
                    if (!mac.isNullOrEmpty()) {
                        binding.itemMac.setRightText(mac)
                        binding.itemMac.isVisible = true
                    }
                }
            }
        }
    }

    override fun initClicks() {
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }
        })

        debouncedClicks(binding.deviceName) {
            ARouter
                .getInstance()
                .build("/device/update_name")
                .withString("deviceId", deviceId)
                .navigation()
        }
        debouncedClicks(binding.btnCopy) {
            // Copies whatever id text is currently shown, which stays at the layout's initial text
            // until the device record loads.
            ClipboardUtils.copyText(binding.tvDeviceId.text)
            ToastUtils.showShort(R.string.device_info_copy)
        }
        debouncedClicks(binding.itemAntiFlicker) {
            ARouter
                .getInstance()
                .build("/device/anti_flicker")
                .withString("deviceId", deviceId)
                .navigation()
        }

        debouncedClicks(binding.itemHardVersion) {
            ARouter
                .getInstance()
                .build("/device/firmware_upgrade")
                .withString("deviceId", deviceId)
                .navigation()
        }

    }

    override fun onResume() {
        super.onResume()
        // Running this on every resume refreshes the version text and red dot, for example after
        // returning from the firmware upgrade screen.
        deviceId?.let { viewModel.queryFirmwareVersion(it) }
    }

    @ColorRes
    override fun getStatusColor() = android.R.color.white
}
