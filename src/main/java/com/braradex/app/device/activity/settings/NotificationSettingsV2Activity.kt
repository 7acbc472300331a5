/*
 * Shows and edits one device's push notification settings: a master switch, a repeat interval, a
 * do-not-disturb entry and a list of per-category switches. On each resume it sends a Query action
 * for the device, and each state the view model emits redraws the screen through updateUi. A
 * change to the master switch, a category switch or the interval reads the latest state with
 * awaitState. It then rebuilds a complete LocalPushConfigure from that state with only the changed
 * field replaced, and sends it as an Update action. A non-empty deviceId is required, because the
 * update paths dereference it with `!!`.
 */
package com.braradex.app.device.activity.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityNotificationSettingsV2Binding
import com.braradex.app.device.databinding.LayoutNotificationItemBinding
import com.braradex.app.device.popup.CustomCommonSelectListPopup
import com.braradex.app.device.vm.Interval
import com.braradex.app.device.vm.NotificationSettingAction
import com.braradex.app.device.vm.NotificationSettingViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.brirolin.core.cloud.message.LocalPushConfigure
import com.brirolin.core.cloud.message.PushSwitch
import com.brirolin.core.cloud.message.RemotePushConfigure
import kotlinx.coroutines.launch

class NotificationSettingsV2Activity :
    BaseBindingActivity<ActivityNotificationSettingsV2Binding>() {

    /**
     * Injected by ARouter from the launching route; null or empty closes the screen in initView.
     */
    @Autowired
    @JvmField
    var deviceId: String? = null

    private val vm: NotificationSettingViewModel by viewModel()

    private val subNotificationAdapter: SubNotificationAdapter = SubNotificationAdapter()

    /**
     * Re-read from resources on each access. The code treats array positions as Interval.index
     * values, both when labelling the current interval and when mapping a popup click back to an
     * Interval.
     */
    private val intervals: Array<String>
        get() = resources.getStringArray(R.array.notification_intervals)

    override fun getBinding(inflater: LayoutInflater): ActivityNotificationSettingsV2Binding {
        return ActivityNotificationSettingsV2Binding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // Leaving here also skips registering every listener below, so no update can run with a
        // missing deviceId.
        if (deviceId.isNullOrEmpty()) {
            finish()
            return
        }

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }
        })

        // Only the master enable flag changes. The trigger list is rebuilt from the categories
        // currently on, with a null enable counted as off and a null categoryLabel sent as an
        // empty string.
        binding.switchAll.setOnCheckedChangeListener { buttonView, isChecked ->
            lifecycleScope.launch {
                val state = vm.awaitState()
                val enableItems = state.configure?.switcher?.filter {
                    it.enable ?: false
                }?.map { it.categoryLabel ?: "" }
                vm.handle(
                    NotificationSettingAction.Update(
                        deviceId!!,
                        configure = LocalPushConfigure(
                            enable = isChecked,
                            interval = state.configure?.interval,
                            undisturbed = state.configure?.undisturbed,
                            trigger = enableItems,
                        )
                    )
                )
            }
        }

        // The tag holds the index of the currently selected interval
        binding.notificationInterval.debouncedClicks {
            // A missing or non-Int tag becomes -1, which leaves no row selected in the popup.
            val index = it.tag as? Int
            showNotificationInterval(index ?: -1)
        }

        binding.notificationUndisturbed.debouncedClicks {
            ARouter.getInstance()
                .build("/device/no_disturb")
                .withString("deviceId", deviceId)
                .navigation()
        }

        binding.list.apply {
            layoutManager = LinearLayoutManager(applicationContext)
            adapter = subNotificationAdapter
        }

        // Switchers without a categoryLabel are ignored, so their toggles never reach the view
        // model.
        subNotificationAdapter.onCheckedChange = { switcher, isChecked ->
            switcher.categoryLabel?.let {
                updateSwitcher(it, isChecked)
            }
        }

        // The loading indicator follows every state. The UI is only redrawn once a configuration
        // has arrived.
        vm.onEach {
            toggleLoading(it.isLoading)
            it.configure?.let { cfg ->
                updateUi(cfg)
            }
        }
    }

    private fun updateUi(it: RemotePushConfigure) {
        val isEnable = it.enable ?: false
        binding.switchAll.setCheckedNoEvent(isEnable)

        // The category list needs both the master switch on and a non-empty switcher list; a null
        // list hides it.
        binding.notificationList.isVisible = isEnable && it.switcher?.isNotEmpty() == true
        binding.llInterval.isVisible = isEnable
        binding.llUndisturbed.isVisible = isEnable

        // An enabled window shows its bounds, for example start 22 and end 7 give "22-7". A
        // disabled window, or a null undisturbed, shows the control_on string.
        val text = it.undisturbed?.run {
            if (enable == true) {
                "$start-$end"
            } else {
                resources.getString(R.string.control_on)
            }
        }

        binding.notificationUndisturbed.setRightText(
            text ?: resources.getString(R.string.control_on)
        )

        // If the stored interval matches the Interval whose index is 2, the label is intervals[2]
        // and the tag is 2. If nothing matches, the index is -1, getOrNull gives null, and -1 is
        // stored in the tag.
        val index = Interval.values().firstOrNull { inv -> inv.data == it.interval }?.index ?: -1
        binding.notificationInterval.setRightText(intervals.getOrNull(index))
        binding.notificationInterval.tag = index

        subNotificationAdapter.submitList(it.switcher)
    }

    /**
     * The toggled category takes the new value while the others keep their stored enable. For
     * example, with body on and sound off, turning sound on sends ["body", "sound"], in the order
     * of the switcher list.
     */
    private fun updateSwitcher(category: String, isCheck: Boolean) {
        lifecycleScope.launch {
            val state = vm.awaitState()
            val enableItems = state.configure?.switcher?.filter {
                if (category == it.categoryLabel) {
                    isCheck
                } else {
                    it.enable ?: false
                }
            }?.map { it.categoryLabel ?: "" }
            vm.handle(
                NotificationSettingAction.Update(
                    deviceId!!,
                    configure = LocalPushConfigure(
                        enable = state.configure?.enable,
                        interval = state.configure?.interval,
                        undisturbed = state.configure?.undisturbed,
                        trigger = enableItems,
                    )
                )
            )
        }
    }

    /**
     * Keeps the current trigger list and replaces only the interval with the chosen Interval's
     * data.
     */
    private fun updateInterval(interval: Interval) {
        lifecycleScope.launch {
            val state = vm.awaitState()
            val enableItems = state.configure?.switcher?.filter {
                it.enable ?: false
            }?.map { it.categoryLabel ?: "" }
            vm.handle(
                NotificationSettingAction.Update(
                    deviceId!!,
                    configure = LocalPushConfigure(
                        enable = state.configure?.enable,
                        interval = interval.data,
                        undisturbed = state.configure?.undisturbed,
                        trigger = enableItems,
                    )
                )
            )
        }
    }

    /**
     * Only the row whose position equals checkedPos is marked selected, so -1 marks none. A
     * clicked position with no matching Interval sends nothing.
     */
    private fun showNotificationInterval(checkedPos: Int) {
        getXPopup().moveUpToKeyboard(false)
            .asCustom(CustomCommonSelectListPopup(this).bindView(
                intervals.toMutableList()
            ) {
                bindView { view, data, _ ->
                    (view as? TextView)?.text = data
                }
                click { position, _ ->
                    Interval.values().firstOrNull { inv -> inv.index == position }?.let {
                        updateInterval(it)
                    }
                }
                isSelected { position, _ -> position == checkedPos }
            })
            .show()
    }

    /**
     * Querying on every resume reloads settings changed on the no-disturb screen after returning
     * from it.
     */
    override fun onResume() {
        super.onResume()
        deviceId?.run {
            vm.handle(NotificationSettingAction.Query(this))
        }
    }

    override fun getStatusColor() = android.R.color.white

    /**
     * Draws one row per PushSwitch and reports its switch toggles through onCheckedChange with the
     * bound item.
     */
    class SubNotificationAdapter : BaseQuickAdapter<PushSwitch, SubNotificationAdapter.NotifyVM>() {
        var onCheckedChange: ((switcher: PushSwitch, isCheck: Boolean) -> Unit)? = null

        class NotifyVM(val binding: LayoutNotificationItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        override fun onBindViewHolder(
            holder: NotifyVM,
            position: Int,
            item: PushSwitch?
        ) {
            /**
             * Null items leave the recycled row as it was.
             */
            item ?: return
            holder.binding.switchBtn.setCheckedNoEvent(item.enable ?: false)
            /**
             * The three known labels map to localized strings; any other label shows the
             * server-provided categoryName.
             */
            holder.binding.text1.text = when (item.categoryLabel) {
                "body" -> context.getString(R.string.notify_body)
                "sound" -> context.getString(R.string.notify_sound)
                "motion" -> context.getString(R.string.notify_motion)
                else -> item.categoryName
            }
            /**
             * Drops the listener a recycled holder kept from its previous item before attaching
             * one bound to this item.
             */
            holder.binding.switchBtn.setOnCheckedChangeListener(null)
            /**
             * Toggles made while no callback is set are ignored.
             */
            holder.binding.switchBtn.setOnCheckedChangeListener { buttonView, isChecked ->
                (onCheckedChange ?: return@setOnCheckedChangeListener).invoke(item, isChecked)
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): NotifyVM {
            return NotifyVM(
                LayoutNotificationItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }
    }
}
