/*
 * Shows a choice among three lights modes (auto, on, close) for one device and keeps the screen in
 * step with the device's stored attributes. initData gives the view model a DeviceFacadeDelegate
 * that connects once it reports initialization, and it sends a QueryAction when the connection
 * status is SUCCESS. initView fills the list with fixed items and feeds each successful attribute
 * result into updateUI. updateUI switches the preview panels and the highlighted row. A tapped row
 * sends an UpdateAction with that row's mode.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityNightVisionV2Binding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.vm.LightPlusMode
import com.braradex.app.device.vm.NightVisionPlusActions
import com.braradex.app.device.vm.NightVisionPlusViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.LightsInstruction
import com.brirolin.core.universal.instructions.NightVisionInstruction

class DeviceNightVisionPlusActivity :
    BaseBindingActivity<ActivityNightVisionV2Binding>() {
    private val vm: NightVisionPlusViewModel by viewModel()
    @JvmField
    var deviceId: String = ""
    private val itemAdapter = NightVisionItemAdapter<LightPlusMode>()

    override fun getBinding(inflater: LayoutInflater): ActivityNightVisionV2Binding {
        return ActivityNightVisionV2Binding.inflate(inflater)
    }

    override fun initData() {
        super.initData()
        vm.setDeviceFacadeDelegate(
            DeviceFacadeDelegate(
                this.applicationContext,
                deviceId,
                vm.daoWrapper
            ).apply {
                // Only a SUCCESS status starts a query, and every status yields true.
                setObserveConnectStatus {
                    if (it.status == Status.SUCCESS) {
                        vm.handle(NightVisionPlusActions.QueryAction)
                    }
                    true
                }
                // connect is called only after the delegate signals initialization, so the
                // connection always starts from an initialized delegate.
                setOnInitObserve {
                    this.connect()
                }
            }
        )
    }

    override fun initView() {
        super.initView()
        LogUtils.e(localClassName, "initView")
        // Returning here also skips building the list and the observers below.
        if (deviceId.isEmpty()) {
            finish()
            return
        }
        observeOnEach(binding.titleBar.onLeftClick()) { finish() }
        binding.list.layoutManager = LinearLayoutManager(applicationContext)
        binding.list.adapter = itemAdapter
        // The order AUTO, ON, CLOSE fixes the positions that updateUI highlights, so CLOSE maps to
        // index 2. Reordering these items moves the highlighted row.
        itemAdapter.submitList(
            listOf(
                NightVisionItem(
                    R.string.night_auto_title,
                    R.string.night_auto_summary,
                    LightPlusMode.AUTO
                ),
                NightVisionItem(
                    R.string.night_color_title,
                    R.string.night_color_summary,
                    LightPlusMode.ON
                ),
                NightVisionItem(
                    R.string.night_gray_title,
                    R.string.night_gray_summary,
                    LightPlusMode.CLOSE
                )
            )
        )
        // Only Success results whose attrValue and its data are both non-null reach updateUI. Any
        // other result leaves the screen as it was.
        observeOnEach(vm.getDeviceAndAttr(deviceId)) {
            if (it is LatteResult.Success) {
                it.data.attrValue?.data?.let { data ->
                    updateUI(data)
                }
            }
        }
        // A null item from getItem sends nothing. The tapped mode goes to the view model, and
        // updateUI sets the highlighted row from the attributes observed above.
        debouncedItemClicks(itemAdapter) {
            itemAdapter.getItem(it)?.apply {
                vm.handle(NightVisionPlusActions.UpdateAction(mode))
            }
        }
    }

    private fun updateUI(attr: Map<String, Any?>) {
        val mode =
            attr["night_vision_mode"] as? String
                ?: NightVisionInstruction.NightVisionMode.OFF.name
        val lightsMode = attr["lights_mode"] as? String
        // lights_mode is matched by enum name, so "ON" gives LightPlusMode.ON. A missing value, a
        // non-String value or an unknown name gives null, and the next line returns without
        // touching the UI.
        val plusMode: LightPlusMode? = when (lightsMode) {
            LightsInstruction.LightMode.AUTO.name -> LightPlusMode.AUTO
            LightsInstruction.LightMode.ON.name -> LightPlusMode.ON
            LightsInstruction.LightMode.CLOSE.name -> LightPlusMode.CLOSE
            else -> null
        }
        plusMode ?: return
        // AUTO shows the smart-mode panel. ON and CLOSE share the full-colour panel but set
        // different image and text.
        when (plusMode) {
            LightPlusMode.AUTO -> {
                binding.smartModeContainer.visibility = View.VISIBLE
                binding.infraredFullColorModeContainer.visibility = View.GONE
            }
            LightPlusMode.ON -> {
                binding.smartModeContainer.visibility = View.GONE
                binding.infraredFullColorModeContainer.visibility = View.VISIBLE
                binding.infraredFullColorMode.setImageResource(R.mipmap.bg_infrared_full_color_mode)
                binding.infraredFullColorModeText.text =
                    getText(R.string.night_vision_day_night)
            }
            else -> {
                binding.smartModeContainer.visibility = View.GONE
                binding.infraredFullColorModeContainer.visibility = View.VISIBLE
                binding.infraredFullColorMode.setImageResource(R.mipmap.bg_infrared_full_color_mode_night)
                binding.infraredFullColorModeText.text = getText(R.string.night_vision_night)
            }
        }
        // indexOfFirst returns -1 when no item matches. With the three fixed items, each non-null
        // mode matches, so ON gives 1.
        val selectedPosition = itemAdapter.items.indexOfFirst {
            plusMode == it.mode
        }
        itemAdapter.setSelectedPosition(selectedPosition)
    }
}
