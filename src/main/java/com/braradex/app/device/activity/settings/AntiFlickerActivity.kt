/*
 * Anti-flicker screen where the user picks a 50 Hz or 60 Hz power frequency for one device. It
 * needs a non-empty deviceId, which binds DeviceInfoViewModel to that device's facade. The current
 * frequency is queried on every successful connection and on resume while connected. The state's
 * newHz selects the matching row, and tapping a row sends an update with that row's Hz.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.activity.settings.adapter.BaseSettingItemAdapter
import com.braradex.app.device.databinding.ActivityAntiFlickerBinding
import com.braradex.app.device.vm.DeviceInfoActions
import com.braradex.app.device.vm.DeviceInfoViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.brirolin.core.universal.instructions.PowerFrequencyInstruction
import dagger.hilt.android.AndroidEntryPoint

/**
*     desc   : 防闪烁 频率设置
*/
@AndroidEntryPoint
class AntiFlickerActivity : BaseBindingActivity<ActivityAntiFlickerBinding>() {
    /**
     * Must be non-empty by the time initView runs, or the screen closes at once.
     */
    @Autowired
    @JvmField
    var deviceId = ""
    
    private val itemAdapter = ItemAdapter()

    private val vm: DeviceInfoViewModel by viewModel()

    override fun getBinding(inflater: LayoutInflater): ActivityAntiFlickerBinding =
        ActivityAntiFlickerBinding.inflate(inflater)


    override fun initView() {
        super.initView()
        if (deviceId.isEmpty()) {
            finish()
            // Returning here skips the facade, the list and all observers.
            return
        }
        
        // The proxy has to be set up with the id before withDeviceFacade is used below.
        vm.initialDeviceFacadeProxy(deviceId)
        vm.withDeviceFacade {
            // The frequency is queried again each time the connection succeeds, bound to this
            // activity's lifecycle.
            it.observeConnectStatusOnLifeBuilder(this@AntiFlickerActivity) {
                connected {
                    vm.handle(DeviceInfoActions.QueryHzAction)
                }
            }
            // Connecting after the observer is registered lets the first successful connection
            // trigger the query.
            it.connect()
        }

        binding.list.run {
            adapter = itemAdapter
            this.layoutManager = LinearLayoutManager(applicationContext)
        }

        // Each row pairs a label resource with the Hz it sends, so position 0 is 50 Hz and
        // position 1 is 60 Hz.
        itemAdapter.addAll(mutableListOf(
            R.string.frequency_50 to PowerFrequencyInstruction.Hz._50,
            R.string.frequency_60 to PowerFrequencyInstruction.Hz._60
        ))

        vm.onEach {
            // Selects the first row whose Hz equals newHz; for example, newHz _60 selects position
            // 1.
            itemAdapter.setSelectedOfFirst { item -> item.second == it.newHz }
        }


        itemAdapter.debouncedItemClicks {
            val item = itemAdapter.getItem(it)
            // A null item sends no update.
            if (item != null) {
                vm.handle(DeviceInfoActions.UpdateHzAction(item.second))
            }
        }
    }

    override fun initClicks() {
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        vm.withDeviceFacade {
            // When not connected, the connected callback in initView runs the query instead.
            if (it.isConnected()) {
                vm.handle(DeviceInfoActions.QueryHzAction)
            }
        }
    }

    /**
     * Rows are (label resource, Hz) pairs, and the highlight comes from the base adapter's
     * selectedPosition.
     */
    class ItemAdapter : BaseSettingItemAdapter<Pair<Int, PowerFrequencyInstruction.Hz>>() {
        override fun onBindViewHolder(holder: VM,
            position: Int,
            item: Pair<Int, PowerFrequencyInstruction.Hz>?) {
            if (item != null) {
                val binding = holder.binding
                binding.text1.setText(item.first)
                // The selected state is read only at bind time, so it changes only when the row is
                // bound again.
                binding.root.isSelected = position == selectedPosition
            }
        }
    }

    override fun getStatusColor(): Int {
        return android.R.color.white
    }
}
