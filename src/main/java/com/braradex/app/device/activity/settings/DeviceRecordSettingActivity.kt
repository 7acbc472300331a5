/*
 * A screen for a device's recording settings: awake time, recording quality, and either recording
 * mode or battery strategy. Which of the last two appears depends on isSupportLowBattery. initView
 * reads deviceId and isSupportLowBattery, so both must already hold their launch values when it
 * runs. It builds a DeviceFacadeDelegate that connects once initialised and asks the view model
 * for the current settings on each successful connection. It fills fixed option lists, and item
 * clicks send updates through the delegate with a loading indicator. stateObserver then moves
 * selections to match view model state and the stored device attributes, which also supply the
 * plans and duration that battery strategy updates need.
 */
package com.braradex.app.device.activity.settings

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.activity.settings.adapter.BaseSettingItemAdapter
import com.braradex.app.device.databinding.ActivityRecordSettingBinding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.vm.DeviceRecordActions
import com.braradex.app.device.vm.DeviceRecordViewModel
import com.braradex.core.data.database.model.isSupportRecordConfRes
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.BatteryStrategyInstruction
import com.brirolin.core.universal.instructions.RecordingInstruction
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onStart

/**
 * The generic base takes the view binding type: getBinding supplies the inflated layout, and
 * initView does all the wiring.
 */
@AndroidEntryPoint
class DeviceRecordSettingActivity :
    Hilt_DeviceRecordSettingActivity<ActivityRecordSettingBinding>() {
    private val recordTimeAdapter = RecordTimeAdapter()
    private val definitionAdapter = DefinitionAdapter()
    private val recordModeAdapter = RecordModeAdapter()
    /**
     * Only one of recordModeAdapter and batteryStrategyModeAdapter is attached to groupRecord.list
     * and filled, chosen by isSupportLowBattery. The other stays empty, so its selectedData is
     * null.
     */
    private val batteryStrategyModeAdapter = BatteryStrategyModeAdapter()

    /**
     * A public JvmField so the ARouter injector can assign it directly. A blank value makes
     * initView close the screen.
     */
    @JvmField
    var deviceId: String = ""

    /**
     * Chooses the adapter shown for groupRecord, the query sent after connecting, and which device
     * attributes stateObserver reads.
     */
    @JvmField
    var isSupportLowBattery = false

    private val vm: DeviceRecordViewModel by viewModel()

    /**
     * Set only when the device attributes carry a plan list; a strategy click before that sends
     * nothing because the property is still uninitialized.
     */
    lateinit var batteryStrategyPlans: List<BatteryStrategyInstruction.BatteryStrategyPlan>
    /**
     * Copied from the battery_strategy_record_duration attribute. It stays 0 if that attribute is
     * absent or not an Int, and is sent unchanged with every strategy change.
     */
    var batteryStrategyRecordDuration: Int = 0

    override fun getBinding(inflater: LayoutInflater): ActivityRecordSettingBinding {
        return ActivityRecordSettingBinding.inflate(inflater)
    }

    override fun getStatusColor(): Int {
        return android.R.color.white
    }

    override fun initView() {
        super.initView()
        // trim makes a whitespace-only id count as blank too. The return is needed because finish
        // does not stop the rest of this method from running.
        if (deviceId.trim().isEmpty()) {
            finish()
            return
        }

        val delegate =
            DeviceFacadeDelegate(applicationContext, deviceId, vm.daoWrapper)

        // Each successful status triggers a fresh query, so reconnecting refreshes the screen.
        // With low battery support only QueryBatteryStrategyAction is sent, not QueryAction.
        delegate.setObserveConnectStatus {
            if (it.status == Status.SUCCESS) {
                if (isSupportLowBattery) {
                    vm.handle(DeviceRecordActions.QueryBatteryStrategyAction)
                } else {
                    vm.handle(DeviceRecordActions.QueryAction)
                }
            }
            true
        }

        // Connecting waits for the delegate's init callback rather than happening right after
        // construction.
        delegate.setOnInitObserve {
            delegate.connect()
        }

        // Clicks reach the device through vm.deviceFacadeDelegate with safe calls, so until this
        // assignment an update would do nothing.
        vm.deviceFacadeDelegate = delegate
        // The awake time is set through the proxy, which needs its own connection.
        vm.initialDeviceFacadeProxy(DeviceFacadeProxy(deviceId).connect())


        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }

        })

        binding.group0.tips.setText(R.string.save_record_tips)
        // The tips text is set but kept hidden.
        binding.group0.tips.isVisible = false
        binding.groupRecord.groupTitle.setText(R.string.item_locale_record_model)

        binding.group0.list.apply {
            layoutManager = LinearLayoutManager(applicationContext)
            adapter = recordTimeAdapter
        }

        binding.list1.apply {
            layoutManager = LinearLayoutManager(applicationContext)
            adapter = definitionAdapter
        }

        binding.groupRecord.list.apply {
            layoutManager = LinearLayoutManager(applicationContext)
            if (isSupportLowBattery) {
                adapter = batteryStrategyModeAdapter
            } else {
                adapter = recordModeAdapter
            }

        }

        // If getItem returns null, 20 is sent, which is the value of the first option.
        recordTimeAdapter.debouncedItemClicks { pos ->
            val item = recordTimeAdapter.getItem(pos)
            vm.handle(DeviceRecordActions.UpdateAwakeTime(item?.first ?: 20))
        }

        // The mode comes from the other list's current selection. Example: with FULL_TIME
        // selected, tapping the second row sends (FULL_TIME, HD). In low battery mode
        // recordModeAdapter is empty, so FULL_TIME is always used.
        definitionAdapter.debouncedItemClicks { pos ->
            definitionAdapter.getItem(pos)?.second?.let {
                val mode = recordModeAdapter.selectedData?.second
                    ?: RecordingInstruction.Mode.FULL_TIME
                updateRecordingConfig(
                    mode,
                    it,
                )
            }
        }

        // Mirrors the quality click: the current quality selection is reused, or SD if nothing is
        // selected.
        recordModeAdapter.debouncedItemClicks { pos ->
            recordModeAdapter.getItem(pos)?.second?.let {
                val definition = definitionAdapter.selectedData?.second
                    ?: RecordingInstruction.Quality.SD
                updateRecordingConfig(it, definition)
            }
        }

        batteryStrategyModeAdapter.debouncedItemClicks { pos ->
            batteryStrategyModeAdapter.getItem(pos)?.second?.let {
                // Plans only arrive from the battery_strategy_plan attribute. Until then a tap is
                // ignored, while the duration may still be its default of 0.
                if (!::batteryStrategyPlans.isInitialized) return@let
                updateBatteryStrategyMode(
                    BatteryStrategyInstruction.BatteryStrategy(
                        it,
                        batteryStrategyRecordDuration,
                        batteryStrategyPlans
                    )
                )
            }
        }




        // The first element is the awake time sent to the view model and matched by
        // getPositionByValue. The second is the text formatted into text_times.
        recordTimeAdapter.addAll(mutableListOf(20 to "20", 40 to "40", 60 to "60"))

        // Order matters: updateQuality and stateObserver map SD to position 0 and anything else to
        // position 1.
        definitionAdapter.addAll(
            mutableListOf(
                R.string.high_definition to RecordingInstruction.Quality.SD,
                R.string.full_high_definition_uhd to RecordingInstruction.Quality.HD,
            )
        )
        if (isSupportLowBattery) {
            batteryStrategyModeAdapter.addAll(
                mutableListOf(
                    Pair(
                        Pair(
                            R.string.strategy_mode_power_saving,
                            R.string.strategy_mode_power_saving_tip
                        ),
                        BatteryStrategyInstruction.StrategyMode.POWERSAVING
                    ),
                    Pair(
                        Pair(
                            R.string.strategy_mode_performance_first,
                            R.string.strategy_mode_performance_first_tip
                        ),
                        BatteryStrategyInstruction.StrategyMode.PERFORMANCE_FIRST
                    ),
                    Pair(
                        Pair(
                            R.string.strategy_mode_ps_always_recording,
                            R.string.strategy_mode_ps_always_recording_tip
                        ),
                        BatteryStrategyInstruction.StrategyMode.PS_ALWAYS_RECORDING
                    ),
                )
            )
        } else {
            // These enum constants are matched by name in updateMode against the recording_mode
            // attribute.
            recordModeAdapter.addAll(
                mutableListOf(
                    Pair(
                        R.string.record_model_full_time to R.string.record_model_full_time_tip,
                        RecordingInstruction.Mode.FULL_TIME
                    ),
                    Pair(
                        R.string.record_model_alarm to R.string.record_model_alarm_tip,
                        RecordingInstruction.Mode.ALARM
                    ),
                    Pair(
                        R.string.record_model_off to R.string.record_model_off_tip,
                        RecordingInstruction.Mode.OFF
                    ),
                )
            )
        }

        // Runs after the lists are filled, so position lookups and setSelectedOfFirst have items
        // to match against.
        stateObserver()
    }

    override fun initData() {
        super.initData()

    }

    /**
     * The loading indicator appears when collection starts and is hidden on every emitted result.
     * An error result also shows control_failed; a success gives no other feedback here.
     */
    private fun updateRecordingConfig(
        mode: RecordingInstruction.Mode,
        quality: RecordingInstruction.Quality
    ) {
        vm.deviceFacadeDelegate?.updateRecordingConfig(
            mode,
            quality
        )?.onStart { showLoading() }?.observeOnEach {
            hideLoading()
            if (it is LatteResult.Error) {
                ToastUtils.showShort(R.string.control_failed)
            }
        }
    }

    /**
     * Same loading and error handling as updateRecordingConfig, applied to a battery strategy
     * update.
     */
    private fun updateBatteryStrategyMode(
        batteryStrategy: BatteryStrategyInstruction.BatteryStrategy
    ) {
        vm.deviceFacadeDelegate?.updateBatteryStrategyMode(
           batteryStrategy
        )?.onStart { showLoading() }?.observeOnEach {
            hideLoading()
            if (it is LatteResult.Error) {
                ToastUtils.showShort(R.string.control_failed)
            }
        }
    }

    private fun stateObserver() {
        // Runs on each state emission. A null quality leaves the current selection alone. An awake
        // time not in the list, such as 30, gives position -1. state.loading drives the loading
        // indicator as well.
        vm.onEach { state ->
            state.quality?.let {
                LogUtils.e("current quality :: $it, ${it == RecordingInstruction.Quality.SD}")
                definitionAdapter.selectedPosition =
                    if (it == RecordingInstruction.Quality.SD) 0 else 1
            }


            recordTimeAdapter.selectedPosition =
                recordTimeAdapter.getPositionByValue(state.sleepAwakeTime)

            toggleLoading(state.loading)
        }

        // The stored attributes decide whether the resolution section is shown. They also give the
        // saved quality, plus either the mode or the battery strategy settings.
        vm.getDeviceAndAttr(deviceId)
            .observeOnEach {
                if (it is LatteResult.Success) {
                    binding.recordResConfig.visibility =
                        if (it.data.attr.isSupportRecordConfRes()) {
                            View.VISIBLE
                        } else View.GONE
                    it.data.attrValue?.let { attr ->
                        (attr.data["recording_quality"] as? String)?.let { qualityName ->
                            updateQuality(qualityName)
                        }
                        if (isSupportLowBattery) {
                            (attr.data["battery_strategy_mode"] as? String)?.let { strategyName ->
                                updateStrategyMode(strategyName)
                            }
                            (attr.data["battery_strategy_record_duration"] as? Int)?.let { batteryStrategyRecordTime ->
                                batteryStrategyRecordDuration = batteryStrategyRecordTime
                            }
                            // Because of type erasure, the cast checks only that the value is a
                            // List, not the type of its elements.
                            @Suppress("UNCHECKED_CAST")
                            (attr.data["battery_strategy_plan"] as? List<BatteryStrategyInstruction.BatteryStrategyPlan>)?.let { strategyPlans ->
                                batteryStrategyPlans = strategyPlans
                            }
                        } else {
                            (attr.data["recording_mode"] as? String)?.let { modeName ->
                                updateMode(modeName)
                            }
                        }

                    }
                }

            }
    }

    /**
     * Any name other than SD, including unknown names, selects position 1.
     */
    private fun updateQuality(queryName: String) {
        definitionAdapter.selectedPosition =
            if (queryName == RecordingInstruction.Quality.SD.name) 0 else 1
    }

    /**
     * Compares the stored attribute string with each option's enum constant name.
     */
    private fun updateMode(
        modeName: String
    ) {
        recordModeAdapter.setSelectedOfFirst { data ->
            data.second.name == modeName
        }
    }

    private fun updateStrategyMode(
        modeName: String
    ) {
        batteryStrategyModeAdapter.setSelectedOfFirst { data ->
            data.second.name == modeName
        }
    }

    /**
     * Awake time rows. The selected row is marked through the isSelected state of the root view.
     */
    class RecordTimeAdapter : BaseSettingItemAdapter<Pair<Int, String>>() {
        override fun onBindViewHolder(
            holder: VM,
            position: Int,
            item: Pair<Int, String>?
        ) {
            item ?: return
            val binding = holder.binding
            binding.text1.text = context.getString(R.string.text_times, item.second)
            // A new black sans-serif typeface is requested on every bind.
            binding.text1.typeface = Typeface.create("sans-serif-black", Typeface.NORMAL)
            binding.root.isSelected = position == selectedPosition
        }

        // Returns -1 when no item has the given time.
        fun getPositionByValue(time: Int): Int {
            // A linear scan: the first item with a matching time wins.
            items.forEachIndexed { index, pair ->
                if (pair.first == time) {
                    return index
                }
            }
            return -1
        }
    }

    /**
     * A single-line row per quality option, showing only the label string resource.
     */
    class DefinitionAdapter : BaseSettingItemAdapter<Pair<Int, RecordingInstruction.Quality>>() {
        override fun onBindViewHolder(
            holder: VM,
            position: Int,
            item: Pair<Int, RecordingInstruction.Quality>?
        ) {
            item ?: return
            val binding = holder.binding
            binding.text1.setText(item.first)
            binding.root.isSelected = position == selectedPosition
        }
    }

    /**
     * Each item holds a title and tip resource pair plus the mode the device receives. text2 is
     * made visible so the tip is shown.
     */
    class RecordModeAdapter :
        BaseSettingItemAdapter<Pair<Pair<Int, Int>, RecordingInstruction.Mode>>() {
        override fun onBindViewHolder(
            holder: VM,
            position: Int,
            item: Pair<Pair<Int, Int>, RecordingInstruction.Mode>?
        ) {
            item ?: return
            val binding = holder.binding
            binding.text1.setText(item.first.first)
            binding.text2.setText(item.first.second)
            binding.text2.isVisible = true
            binding.root.isSelected = position == selectedPosition
        }
    }

    /**
     * Same row layout as RecordModeAdapter, but carrying a battery StrategyMode instead of a
     * recording mode.
     */
    class BatteryStrategyModeAdapter :
        BaseSettingItemAdapter<Pair<Pair<Int, Int>, BatteryStrategyInstruction.StrategyMode>>() {
        override fun onBindViewHolder(
            holder: VM,
            position: Int,
            item: Pair<Pair<Int, Int>, BatteryStrategyInstruction.StrategyMode>?
        ) {
            item ?: return
            val binding = holder.binding
            binding.text1.setText(item.first.first)
            binding.text2.setText(item.first.second)
            binding.text2.isVisible = true
            binding.root.isSelected = position == selectedPosition
        }
    }
}
