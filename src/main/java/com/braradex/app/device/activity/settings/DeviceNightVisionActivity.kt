/*
 * Shows a settings screen where the user picks a night-vision mode and, where the device supports
 * it, a lamp mode. It builds a DeviceFacadeDelegate for the device and hands it to the view model.
 * Once the connection reports success, it asks the view model to query the device. Stored device
 * attributes decide which sections are visible. Stored attribute values pick the selected row in
 * each list and swap the scene images. Row taps go through debounced click handlers to the view
 * model, and the view model's loading flag drives the loading indicator.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.LogUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityNightVisionBinding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.vm.NightVisionActions
import com.braradex.app.device.vm.NightVisionViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.data.database.model.DeviceAttributeEntity
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.LightsInstruction
import com.brirolin.core.universal.instructions.NightVisionInstruction

class DeviceNightVisionActivity : BaseBindingActivity<ActivityNightVisionBinding>() {

    private val vm: NightVisionViewModel by viewModel()

    /**
     * Exposed as a plain Java field so it can be set before initView runs; if it is still empty,
     * the screen closes without wiring anything.
     */
    @JvmField
    var deviceId: String = ""

    override fun getBinding(inflater: LayoutInflater): ActivityNightVisionBinding {
        return ActivityNightVisionBinding.inflate(inflater)
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Both adapters hold items keyed by a mode enum; a row is selected by comparing a stored
     * string with the enum constant's name.
     */
    private val itemAdapter = NightVisionItemAdapter<NightVisionInstruction.NightVisionMode>()
    private val lampAdapter = NightVisionItemAdapter<LightsInstruction.LightMode>()


    override fun initView() {
        super.initView()
        LogUtils.e("localClassName:${localClassName}", "initView")
        // Returning right after finish keeps the delegate and observers from being created for a
        // blank device id.
        if (deviceId.isEmpty()) {
            finish()
            return
        }
        val deviceFacadeDelegate =
            DeviceFacadeDelegate(context = applicationContext, deviceId, vm.daoWrapper)
        // Only a SUCCESS status triggers the query; every other status is ignored, and the lambda
        // still returns true.
        deviceFacadeDelegate.observeConnectStatus = {
            if (it.status == Status.SUCCESS) {
                vm.handle(NightVisionActions.QueryAction)
            }
            true
        }
        // connect is called from this callback, so the connection starts only after the delegate
        // has finished setting up its observation.
        deviceFacadeDelegate.onInitObserve = {
            deviceFacadeDelegate.connect()
        }

        // The view model receives the delegate so that later query and update actions can reach
        // the device.
        vm.deviceFacadeDelegate = deviceFacadeDelegate


        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }
        })

        binding.list.layoutManager = LinearLayoutManager(applicationContext)
        binding.list.adapter = itemAdapter

        // Row order matters: updateNightUI maps a stored mode to a row by its position here, so
        // AUTO is row 0, ON is row 1 and OFF is row 2.
        itemAdapter.addAll(
            mutableListOf(
                NightVisionItem(
                    R.string.settings_auto_switch_night_mode,
                    R.string.txt_night_mode_auto_open,
                    NightVisionInstruction.NightVisionMode.AUTO
                ),
                NightVisionItem(
                    R.string.settings_always_night_mode,
                    R.string.txt_night_mode_dark,
                    NightVisionInstruction.NightVisionMode.ON
                ),
                NightVisionItem(
                    R.string.settings_close_night_mode,
                    R.string.txt_night_mode_light,
                    NightVisionInstruction.NightVisionMode.OFF
                ),
            )
        )


        // The ON and CLOSE lamp rows pass only a title and a mode, so they use the item's default
        // description.
        lampAdapter.addAll(
            mutableListOf(
                NightVisionItem(
                    R.string.settings_auto_switch_night_mode,
                    R.string.txt_light_auto_tip,
                    LightsInstruction.LightMode.AUTO
                ),
                NightVisionItem(
                    R.string.txt_light_on,
                    mode = LightsInstruction.LightMode.ON
                ),
                NightVisionItem(
                    R.string.txt_light_close,
                    mode = LightsInstruction.LightMode.CLOSE
                ),
            )
        )

        binding.lampModeList.layoutManager = LinearLayoutManager(applicationContext)
        binding.lampModeList.adapter = lampAdapter

        // Attributes control which sections are visible, while attribute values set the current
        // selections. Values under night_vision_mode and lights_mode are read only when they are
        // strings, and an emission that is not a Success is ignored.
        vm.getDeviceAndAttr(deviceId).observeOnEach {
            if (it is LatteResult.Success) {
                it.data.attr?.let {
                    updateUI(it)
                }
                it.data.attrValue?.let {
                    it.data?.let { attrValueData ->
                        (attrValueData["night_vision_mode"] as? String)?.let(::updateNightUI)
                        (attrValueData["lights_mode"] as? String)?.let(::updateLightUI)
                    }
                }
            }
        }

        // A tap sends the row's night-vision mode as an UpdateAction; if the position has no item,
        // the tap does nothing.
        itemAdapter.debouncedItemClicks { position ->
            itemAdapter.getItem(position)?.let { mode ->
                vm.handle(NightVisionActions.UpdateAction(nightVisionMode = mode.mode))
            }
        }

        lampAdapter.debouncedItemClicks { position ->
            lampAdapter.getItem(position)?.let {
                // Lamp changes call updateLightMode directly instead of going through handle.
                vm.updateLightMode(mode = it.mode)
            }
        }


        vm.viewEvents.stream().observeOnEach { }

        vm.onEach {
            toggleLoading(it.loading)
        }

    }

    /**
     * Double-light support shows or hides both the lamp box and its title, while day/night support
     * controls only the night-vision box.
     */
    private fun updateUI(attr: DeviceAttributeEntity) {
        val isSupportDoubleLight = attr.isSupportDoubleLight()
        binding.lampModeBox.visibility = if (isSupportDoubleLight) View.VISIBLE else View.GONE
        binding.lampModeTitle.visibility = if (isSupportDoubleLight) View.VISIBLE else View.GONE

        val isSupportDayNight = attr.isSupportDayNight()
        binding.nightVisionBox.visibility = if (isSupportDayNight) View.VISIBLE else View.GONE


    }

    private fun updateLightUI(modeName: String) {
        // indexOfFirst gives -1 when no row's mode name matches, and that value is passed on
        // unchanged. For example, a stored value of CLOSE gives index 2.
        val index = lampAdapter.items.indexOfFirst { modeName == it.mode.name }
        lampAdapter.setSelectedPosition(index)
    }

    private fun updateNightUI(modeName: String) {
        // An unknown mode name leaves all three images as they were, but the selection below is
        // still updated, with index -1.
        if (modeName == NightVisionInstruction.NightVisionMode.ON.name) {
            binding.smartModeDay.setImageResource(R.mipmap.bg_smart_night_mode_day_dark)
            binding.smartModeNight.setImageResource(R.mipmap.bg_smart_night_mode_night)
            binding.smartModeNightPeople.setImageResource(R.mipmap.bg_smart_night_mode_night_people_dark)
        } else if (modeName == NightVisionInstruction.NightVisionMode.OFF.name) {
            binding.smartModeDay.setImageResource(R.mipmap.bg_smart_night_mode_day)
            binding.smartModeNight.setImageResource(R.mipmap.bg_smart_night_mode_night_dark)
            binding.smartModeNightPeople.setImageResource(R.mipmap.bg_smart_night_mode_night_people_dark_plus)
        } else if (modeName == NightVisionInstruction.NightVisionMode.AUTO.name) {
            binding.smartModeDay.setImageResource(R.mipmap.bg_smart_night_mode_day)
            binding.smartModeNight.setImageResource(R.mipmap.bg_smart_night_mode_night)
            binding.smartModeNightPeople.setImageResource(R.mipmap.bg_smart_night_mode_night_people_dark)
        }
        val index = itemAdapter.items.indexOfFirst { modeName == it.mode.name }
        itemAdapter.setSelectedPosition(index)
    }
}
