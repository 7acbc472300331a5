/*
 * Lets the user type a device name or pick one from a list, then sends it to
 * NameConfigureViewModel together with deviceId and the optional ssid. The view model's state
 * drives the loading indicator. Its events end the screen: success, or an error shown as a toast,
 * both post AddBackHomePageEvent and finish. deviceId must be filled in before initView runs,
 * because an empty id closes the screen at once.
 */
package com.braradex.app.device.activity.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityBindingDeviceNameConfigureBinding
import com.braradex.app.device.databinding.LayoutSetNameBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.app.device.vm.NameConfigureAction
import com.braradex.app.device.vm.NameConfigureEvent
import com.braradex.app.device.vm.NameConfigureViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.common.ktx.updateEnabled
import com.braradex.core.ui.ktx.onTextChanged

class BindingNameConfigureActivity : BaseBindingActivity<ActivityBindingDeviceNameConfigureBinding>() {
    @JvmField
    var deviceId = ""

    @JvmField
    var ssid: String? = null
    override fun getBinding(inflater: LayoutInflater): ActivityBindingDeviceNameConfigureBinding {
        return ActivityBindingDeviceNameConfigureBinding.inflate(inflater)
    }

    class SetNameAdapter :
        BaseQuickAdapter<String, SetNameAdapter.VM>() {

        /**
         * -1 means no row is selected. The setter refreshes the previously selected row, when
         * there is one, and then the new row, so both rebind their radio icons.
         */
        var selectPosition = -1
            set(value) {
                if (field > -1) {
                    notifyItemChanged(field)
                }
                field = value
                notifyItemChanged(field)
            }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): VM {
            return VM(parent)
        }

        override fun onBindViewHolder(
            holder: VM,
            position: Int,
            item: String?
        ) {
            holder.binding.title.text = item ?: ""
            // The radio icon is picked from selectPosition. The next line then hides it, so each
            // row shows only its title.
            holder.binding.icon.setImageResource(if (position == selectPosition) com.braradex.core.common.R.drawable.ic_global_icon_radio_btn_yes else com.braradex.core.common.R.drawable.ic_global_icon_radio_btn_no)
            holder.binding.icon.visibility = View.GONE
        }

        class VM(
            parent: ViewGroup,
            internal val binding: LayoutSetNameBinding = LayoutSetNameBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        ) :
            RecyclerView.ViewHolder(binding.root)
    }

    private val nameAdapter = SetNameAdapter()

    private val vm: NameConfigureViewModel by viewModel()

    override fun initView() {
        super.initView()
        // This is posted on open, so subscribers that finish on this event, such as
        // BindingResetActivity, close as soon as this screen starts.
        postEvent(AddBackHomePageEvent)
        // This check comes after the event above, so the earlier screens are already closed when
        // an empty id ends this one.
        if (deviceId.isEmpty()) {
            finish()
            return
        }
        binding.deviceName.setTextEx(getString(R.string.text_my_camera))
        val btnNext = binding.includeLayout.btnNext
        btnNext.setText(R.string.finish)

        btnNext.debouncedClicks {
            // When getItem gives nothing for selectPosition, the trimmed-or-not text in the name
            // field is submitted instead.
            val item = nameAdapter.getItem(nameAdapter.selectPosition) ?: binding.deviceName.textEx.toString()
            vm.handle(NameConfigureAction.SetNameAction(deviceId, item, ssid))
        }
        // Every state update shows or hides the loading indicator to match isLoading.
        vm.onEach {
            toggleLoading(it.isLoading)
        }

        // Both events end the flow the same way. The error case shows its message first.
        vm.observeViewEvents {
            if (it is NameConfigureEvent.SetSuccessEvent) {
                postEvent(AddBackHomePageEvent)
                this.finish()
            } else if (it is NameConfigureEvent.ToastMessageEvent) {
                ToastUtils.showShort(it.message)
                postEvent(AddBackHomePageEvent)
                this.finish()
            }
        }

        // Null text counts as length 0. The button enables only above one trimmed character: "a "
        // trims to 1 and stays disabled, while "ab" enables it.
        binding.deviceName.onTextChanged { text,_,_,_ ->
            btnNext.updateEnabled(text?.trim()?.length ?: 0 > 1)
        }
        binding.list.layoutManager = LinearLayoutManager(this.applicationContext)
        binding.list.adapter = nameAdapter
        // Tapping a row copies its name into the field and enables the button directly, whatever
        // the name's length.
        nameAdapter.setOnItemClickListener { _, _, position ->
            nameAdapter.getItem(position)?.let {
                binding.deviceName.setTextEx(it)
                btnNext.updateEnabled(true)
            }
        }
        // With system back ignored, this title button and the view model events are the only ways
        // out of this screen.
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                postEvent(AddBackHomePageEvent)
                finish()
            }
        })
    }

    override fun onBackPressed() {
        // Back press is ignored on this screen
    }
}
