/*
 * Shows and edits a device's do-not-disturb window. It sends a Query for deviceId, then mirrors
 * each view-model state into the switch, the time box and the start/end labels. When the switch is
 * toggled or a time is picked, it sends an Update with a LocalPushConfigure built from the current
 * configuration. Every update keeps enable and interval and sends the labels of switcher entries
 * whose enable is true.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityNoDisturbBinding
import com.braradex.app.device.popup.NoDisturbTimePickerPopup
import com.braradex.app.device.vm.NotificationSettingAction
import com.braradex.app.device.vm.NotificationSettingViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.core.cloud.message.LocalPushConfigure
import com.brirolin.core.cloud.message.RemotePushConfigure
import kotlinx.coroutines.launch

class NoDisturbActivity : BaseBindingActivity<ActivityNoDisturbBinding>() {

    /**
     * Must be set before initView runs; if it is still empty there, the activity finishes.
     */
    var deviceId = ""

    private val vm: NotificationSettingViewModel by viewModel()

    /**
     * One popup serves both start and end; each showTimePicker call resets its time, title and
     * listener before showing it.
     */
    private val pickerPopup by lazy {
        xPopup
            .enableDrag(false)
            .moveUpToKeyboard(false)
            .asCustom(NoDisturbTimePickerPopup(this)) as NoDisturbTimePickerPopup
    }

    override fun getBinding(inflater: LayoutInflater): ActivityNoDisturbBinding {
        return ActivityNoDisturbBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        if (deviceId.isEmpty()) {
            finish()
        }
    }

    override fun initClicks() {
        super.initClicks()
        binding.titleBar.onLeftClick().observeOnEach { finish() }
        binding.startTimeBox.debouncedClicks {
            showTimePicker()
        }
        binding.endTimeBox.debouncedClicks {
            showTimePicker(isStart = false)
        }
        binding.switchDisturb.setOnCheckedChangeListener { _, isChecked ->
            updateUndisturbedEnable(isChecked)
        }
    }

    override fun initData() {
        super.initData()

        vm.handle(NotificationSettingAction.Query(deviceId))
    }

    override fun initObserve() {
        super.initObserve()

        vm.onEach { state ->
            toggleLoading(state.isLoading)
            state.configure?.let {
                updateUi(it)
            }
        }
    }

    private fun updateUi(configure: RemotePushConfigure) {
        // A missing undisturbed block counts as disabled, so the time box is hidden and both
        // labels are blank.
        val isEnable = configure.undisturbed?.enable ?: false

        binding.timeBox.isVisible = isEnable
        // The state refresh sets the switch through setCheckedNoEvent, unlike a user toggle, which
        // goes to the listener set in initClicks.
        binding.switchDisturb.setCheckedNoEvent(isEnable)
        binding.tvStartTime.text = configure.undisturbed?.start ?: ""
        binding.tvEndTime.text = configure.undisturbed?.end ?: ""

        LogUtils.e("time --> ${configure.undisturbed}")
    }

    private fun updateUndisturbedEnable(enable: Boolean) {
        lifecycleScope.launch {
            // awaitState gives the state at the moment of the toggle, so the update is built from
            // the newest configuration.
            val configure = vm.awaitState().configure

            // For example, entries (A, true), (B, false) and (null label, true) give ["A", ""]; a
            // null configure or switcher gives null.
            val localSwitchList = configure?.switcher?.filter { it.enable == true }?.map { it.categoryLabel ?: "" }

            // If undisturbed is null, the copy is null too, so the update carries no window.
            vm.handle(
                NotificationSettingAction.Update(
                    deviceId,
                    LocalPushConfigure(
                        configure?.enable,
                        configure?.interval,
                        configure?.undisturbed?.copy(enable = enable),
                        localSwitchList
                    )
                )
            )
        }
    }

    private fun showTimePicker(isStart: Boolean = true) {
        lifecycleScope.launch {
            try {

                val configure = vm.awaitState().configure

                val time = if (isStart) configure?.undisturbed?.start else configure?.undisturbed?.end
                // A missing time becomes "00:00"; "7:5" gives hour 7, minute 5. Text without a
                // colon returns silently, and non-numeric parts throw, which the catch below logs.
                val timeArray = (time ?: "00:00").split(":")

                if (timeArray.size < 2) {
                    return@launch
                }

                val hour = timeArray[0].toInt()
                val minute = timeArray[1].toInt()

                // The listener keeps the configure read when the picker opened, so checkTime
                // builds on that snapshot.
                pickerPopup.setTime(hour, minute)
                    .setTitle(getString(if (isStart) R.string.start_time else R.string.end_time))
                    .setOnTimeSelectedListener { hour, minute ->
                        checkTime(configure, hour, minute, isStart)
                    }
                    .show()
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
    }

    private fun checkTime(configure: RemotePushConfigure?, hour: Int, minute: Int, isStart: Boolean) {
        // Pads both fields to two digits, so hour 7 and minute 5 become "07:05".
        val newTimes = String.format("%02d:%02d", hour, minute)
        LogUtils.e("newTime >>>> $newTimes")

        // Only the chosen end of the window changes; a null undisturbed yields null.
        val newUndisturbed = if (isStart) {
            configure?.undisturbed?.copy(start = newTimes)
        } else {
            configure?.undisturbed?.copy(end = newTimes)
        }

        val localSwitchList = configure?.switcher?.filter { it.enable == true }?.map { it.categoryLabel ?: "" }

        vm.handle(
            NotificationSettingAction.Update(
                deviceId,
                LocalPushConfigure(
                    configure?.enable,
                    configure?.interval,
                    newUndisturbed,
                    localSwitchList
                )
            )
        )
    }
}
