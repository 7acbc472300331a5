/*
 * Shows a device's extra settings: an on/off switch, its time zone and current time, and an entry
 * for changing Wi-Fi. initView wires a connection delegate and a facade proxy into the view model.
 * A successful delegate connection triggers queryMoreSetting, and each connected event from the
 * proxy triggers queryDeviceAttr. Results come back through view model state subscriptions (switch
 * state, time zone, loading) and one-shot toast events. initData reads the stored device and
 * attributes to set row visibility, the switch position and the time zone text, whose pair is
 * built on the view model's io dispatcher.
 */
package com.braradex.app.device.activity.settings

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.databinding.ActivityDeviceMoreSettingBinding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.vm.DeviceInfoEvents
import com.braradex.app.device.vm.DeviceInfoState
import com.braradex.app.device.vm.DeviceInfoViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.data.database.model.DeviceAttributeValueEntity
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.core.device.facade.Status
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DeviceMoreSettingActivity : BaseBindingActivity<ActivityDeviceMoreSettingBinding>() {

    private val vm: DeviceInfoViewModel by viewModel()

    @JvmField
    var deviceId: String? = null

    override fun getBinding(inflater: LayoutInflater): ActivityDeviceMoreSettingBinding =
        ActivityDeviceMoreSettingBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        // Nothing can be queried without a device id, so the screen closes here. The later
        // deviceId!! calls in this method rely on this check.
        if (deviceId.isNullOrEmpty()) {
            finish()
            return
        }
        showLoading()
        val delegate =
            DeviceFacadeDelegate(applicationContext, deviceId!!, vm.daoWrapper).apply {
                // Only a SUCCESS status queries the settings. Any other status hides the loading
                // indicator shown above. The callback returns true for every status.
                setObserveConnectStatus {
                    if (it.status == Status.SUCCESS) {
                        vm.queryMoreSetting(deviceId)
                    } else {
                        hideLoading()
                    }
                    true
                }
                setOnInitObserve {
                    connect()
                }
            }
        vm.setDeviceFacadeDelegate(delegate)
        binding.titleBar.onLeftClick().observeOnEach { finish() }
        // If updateDeviceSwitch returns null, or its result is not a success, the switch is set
        // back to !isChecked. That reset does not fire this listener, so a failed update does not
        // send another command.
        binding.swDeviceSwitch.setOnCheckedChangeListener { _, isChecked: Boolean ->
            vm.updateDeviceSwitch(isChecked)?.observeOnEach { result ->
                if (!result.isSuccess()) {
                    binding.swDeviceSwitch.setCheckedImmediatelyNoEvent(!isChecked)
                }
            } ?: binding.swDeviceSwitch.setCheckedImmediatelyNoEvent(!isChecked)
        }
        binding.itemTimeZone.debouncedClicks {
            ARouter.getInstance()
                .build("/device_setting/time_zone")
                .withString("deviceId", deviceId)
                .navigation(this, 99)
        }
        binding.itemChangeWifi.debouncedClicks {
            ARouter.getInstance()
                .build("/device/wifi_configure")
                .withString("deviceId", deviceId)
                .navigation()
        }
        // The proxy's connection observer is bound to this activity's lifecycle. Each connected
        // event re-queries the device attributes.
        vm.initialDeviceFacadeProxy(DeviceFacadeProxy(deviceId!!).apply {
            observeConnectStatusOnLifeBuilder(this@DeviceMoreSettingActivity) {
                connected {
                    vm.queryDeviceAttr()
                }
            }
        })
        // State-driven updates use setCheckedImmediatelyNoEvent, so they do not reach the change
        // listener and send the value back as a switch command.
        vm.onAsync(DeviceInfoState::deviceSwitchOpen) {
            binding.swDeviceSwitch.setCheckedImmediatelyNoEvent(it)
        }
        vm.onAsync(DeviceInfoState::timezoneAsync) {
            binding.itemTimeZone.rightText = it.timezoneName
            binding.itemTime.rightText = it.timezoneInfo.deviceTime
        }
        // Every state emission shows or hides the loading indicator from state.loading.
        vm.onEach { state ->
            toggleLoading(state.loading)
        }
        vm.viewEvents.stream().observeOnEach { viewEventHandler(it) }
    }

    override fun initData() {
        super.initData()
        // Only Success results change the views. attr is asserted non-null, so a Success without
        // attributes throws.
        vm.getDeviceAndAttr(deviceId!!).observeOnEach { result ->
            if (result is LatteResult.Success) {
                if (result.data.attr!!.isSupportDeviceSwitch()) {
                    binding.sbDeviceSwitch.visibility = View.VISIBLE
                    binding.swDeviceSwitch.setCheckedImmediatelyNoEvent(result.data.device.isOpen)
                } else {
                    binding.sbDeviceSwitch.visibility = View.GONE
                }
                // The time zone rows are refreshed only when attribute values exist. Otherwise
                // they keep whatever timezoneAsync last set.
                result.data.attrValue?.let {
                    updateTimeZone(it)
                }
                binding.itemChangeWifi.visibility =
                    if (result.data.device.isWifi) View.VISIBLE else View.GONE
            }
        }
    }

    private fun viewEventHandler(event: DeviceInfoEvents) {
        if (event is DeviceInfoEvents.ToastMessageEvent) {
            ToastUtils.showShort(event.message)
        }
    }

    /**
     * The stored device time zone as (city name, current time in that zone). The zone is stored
     * as "GMT+08:00,..." and only its part before the comma sets the clock.
     */
    private fun DeviceAttributeValueEntity.timeZonePair(): Pair<String, String> {
        // A missing key becomes an empty string, which returns two empty strings and clears both
        // rows.
        val timeZone = data[DeviceAttributeValueEntity.DEVICE_TIME_ZONE]?.toString().orEmpty()
        if (timeZone.isEmpty()) {
            return "" to ""
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        // Only the part before the first comma is used. A stored "GMT+08:00,x" gives "GMT+08:00",
        // so 02:00 UTC formats as 10:00. An ID that TimeZone does not recognise falls back to GMT.
        sdf.timeZone = TimeZone.getTimeZone(timeZone.split(",")[0])
        // The full stored string, not just the offset, is passed to findCityByTimezone.
        return vm.findCityByTimezone(timeZone) to sdf.format(Date())
    }

    private fun updateTimeZone(attrValue: DeviceAttributeValueEntity) {
        // flowOn(vm.io) moves building the pair off the collector. The views are only set in
        // observeOnEach.
        flow {
            emit(attrValue.timeZonePair())
        }
            .flowOn(vm.io)
            .observeOnEach {
                binding.itemTimeZone.rightText = it.first
                binding.itemTime.rightText = it.second
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
