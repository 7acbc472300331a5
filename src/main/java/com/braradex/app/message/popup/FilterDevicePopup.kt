/*
 * A bottom sheet for picking devices to filter by, with a pseudo-device meaning "all devices" at
 * the top of the list. submitList puts that entry first, and setSelectedDevices fills the
 * adapter's shared selectedDevice list. Each tap edits selectedDevice and then redraws every row.
 * A row shows as checked when its deviceId appears in selectedDevice. getSelectedDevices turns an
 * "all" choice into every listed item, and button2 dismisses the sheet and then passes null to the
 * listener.
 */
package com.braradex.app.message.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.braradex.core.data.database.model.DeviceEntity
import com.lxj.xpopup.core.BottomPopupView

class FilterDevicePopup(context: Context) : BottomPopupView(context) {

    companion object {
        /**
         * Sentinel deviceId for the pseudo-device; every check for "all" compares deviceId against
         * this value.
         */
        const val TYPE_ALL = "_all_"
    }

    private val filterAdapter = DeviceFilterAdapter()

    private var onClickListener: ((DeviceEntity?) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_common_filter
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(android.R.id.list).apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter = filterAdapter
            filterAdapter.setOnItemClickListener { adapter, view, position ->
                val item = filterAdapter.getItem(position) ?: return@setOnItemClickListener
                // Items are matched by deviceId, not by object identity, so a fresh "all" entry
                // still matches the listed one.
                val i = filterAdapter.selectedDevice.indexOfFirst { it.deviceId == item.deviceId }
                when {
                    // Tapping a row that is already selected removes it, the "all" row included,
                    // unless it is the only selection left.
                    i != -1 -> {
                        // The last remaining selection cannot be deselected
                        if (filterAdapter.selectedDevice.size > 1) {
                            filterAdapter.selectedDevice = filterAdapter.selectedDevice.filter { item.deviceId != it.deviceId }.toMutableList()
                        }
                    }
                    // Choosing "all" throws away any individual picks.
                    item.deviceId == TYPE_ALL -> {
                        filterAdapter.selectedDevice.clear()
                        filterAdapter.selectedDevice.add(item)
                    }
                    else -> {
                        // The "all" entry is removed before counting. If ten real devices are
                        // already selected, an eleventh tap shows a toast and changes nothing, so
                        // at most ten can be chosen.
                        val list = filterAdapter.selectedDevice.filter { TYPE_ALL != it.deviceId }.toMutableList()
                        if (list.size > 9) {
                            ToastUtils.showShort(R.string.message_device_count_max)
                            return@setOnItemClickListener
                        }
                        filterAdapter.selectedDevice = list
                        filterAdapter.selectedDevice.add(item)
                    }
                }
                // Every row is rebound because one tap can change the checked state of several
                // rows.
                filterAdapter.notifyItemRangeChanged(0, filterAdapter.itemCount)
            }
        }
        findViewById<TextView>(android.R.id.title).setText(R.string.filter_device)
        findViewById<TextView>(android.R.id.button1).setOnClickListener { dismiss() }
        findViewById<TextView>(android.R.id.button2).setOnClickListener {
            dismiss()
            // The sheet is dismissed before the listener is called with null.
            onClickListener?.invoke(null)
        }
    }

    fun submitList(data: List<DeviceEntity>): FilterDevicePopup {
        // The "all" entry always sits at index 0, so the given devices start at position 1.
        val list = mutableListOf(createAllTypeDevice())
        list.addAll(data)
        filterAdapter.submitList(list)
        return this
    }

    val deviceList: List<DeviceEntity>
        get() = filterAdapter.items.filterNot { it.deviceId == TYPE_ALL }

    fun getSelectedDevices(): List<DeviceEntity> {
        // When "all" is selected, the full items list is returned, and it still contains the
        // pseudo-device. If there are no items, the result is selectedDevice, which holds only the
        // "all" entry.
        return if (filterAdapter.selectedDevice.count { it.deviceId == TYPE_ALL } > 0 && filterAdapter.items.isNotEmpty()) {
            filterAdapter.items
        } else {
            filterAdapter.selectedDevice
        }
    }


    fun onClickListener(listener: (DeviceEntity?) -> Unit): FilterDevicePopup {
        this.onClickListener = listener
        return this
    }

    fun setSelectedPosition(position: Int) {
        filterAdapter.selectedPosition = position
    }

    fun setSelectedDevices(devices: List<DeviceEntity>) {
        filterAdapter.selectedDevice.clear()
        if (devices.isNotEmpty()) {
            // Any "all" entry in the input reduces the whole selection to one fresh "all" entry.
            // Empty input does the same, so the selection is never empty after this call.
            if (devices.count { it.deviceId == TYPE_ALL } <= 0) {
                filterAdapter.selectedDevice.addAll(devices)
            } else {
                filterAdapter.selectedDevice.add(createAllTypeDevice())
            }
        } else {
            filterAdapter.selectedDevice.add(createAllTypeDevice())
        }
        LogUtils.e("devices size >>>>> ${devices.size}")
    }

    // Pseudo-device standing for "all devices" in the filter list
    private fun createAllTypeDevice(): DeviceEntity {
        return DeviceEntity(
            deviceId = TYPE_ALL,
            useId = "",
            isOwner = false,
            name = context.getString(R.string.device_all),
            online = false,
            isOpen = false,
            networkMode = ""
        )
    }

    fun getSelectedItem(): DeviceEntity? {
        // With the default selectedPosition of 0, this returns the "all" entry once a list has
        // been submitted.
        return filterAdapter.getItem(filterAdapter.selectedPosition)
    }

    class DeviceFilterAdapter : BaseQuickAdapter<DeviceEntity, DeviceFilterAdapter.VM>() {

        class VM(internal val binding: LayoutSingleFilterItemBinding) : RecyclerView.ViewHolder(binding.root)

        var selectedPosition: Int = 0
            set(value) {
                // The old row gets payload false and the new row gets payload true. No
                // notification is sent while the list is empty, but the new value is stored in
                // every case.
                if (this.items.isNotEmpty()) {
                    this.notifyItemChanged(field, false)
                    this.notifyItemChanged(value, true)
                }
                field = value
            }

        var selectedDevice = mutableListOf<DeviceEntity>()

        override fun onBindViewHolder(holder: VM, position: Int, item: DeviceEntity?) {
            item ?: return
            holder.binding.icon.setImageResource(com.braradex.core.common.R.drawable.global_checkbox_selector)
            holder.binding.text1.setText(item.name)
            holder.binding.root.isSelected = selectedDevice.indexOfFirst { it.deviceId == item.deviceId } != -1
        }

        override fun onBindViewHolder(holder: VM, position: Int, item: DeviceEntity?, payloads: List<Any>) {
            super.onBindViewHolder(holder, position, item, payloads)
            item ?: return
            // If the first payload is not a Boolean, or there is none, the row is shown as
            // unselected.
            holder.binding.root.isSelected = payloads.getOrNull(0) as? Boolean ?: false
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VM {
            val binding = LayoutSingleFilterItemBinding.inflate(LayoutInflater.from(context), parent, false)
            return VM(binding)
        }
    }

    override fun getMaxHeight(): Int {
        // Caps the sheet at 60% of the screen height; for example, a 2000 px screen gives 1200 px.
        return (ScreenUtils.getScreenHeight() * 0.6).toInt()
    }
}
