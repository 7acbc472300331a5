/*
 * Binds each DeviceEntity into the compact bound-device row: trimmed name, a shared label for
 * devices the user does not own, id, thumbnail, offline and closed indicators, and a battery icon.
 * Like the full-size adapter it relies on DeviceDiffCallback, inflates the binding once per holder
 * and rewrites the row's views on each bind so recycled holders show the current device.
 */
package com.braradex.app.device.fragment.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseDifferAdapter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutDeviceBoundSmallItemV2Binding
import com.braradex.app.device.utils.getBatteryImage
import com.braradex.core.data.database.model.DeviceEntity

class DeviceSmallItemAdapter : BaseDifferAdapter<DeviceEntity, DeviceSmallItemAdapter.VH>(DeviceDiffCallback()) {

    class VH(internal val binding: LayoutDeviceBoundSmallItemV2Binding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: VH, position: Int, item: DeviceEntity?) {
        if (item == null) return
        holder.binding.deviceName.text = item.name.replace("AICAM_", "")
        /**
         * The label shows only for devices the user does not own.
         */
        holder.binding.shareLabel.visibility = if (!item.isOwner) View.VISIBLE else View.GONE
        holder.binding.deviceId.text = context.getString(R.string.camera_id) + ":" + item.deviceId
        holder.binding.deviceShot.load(item.thumbnail) {
            placeholder(R.mipmap.ic_default_shot)
            error(R.mipmap.ic_default_shot)
        }
        holder.binding.tvOffline.visibility = if (item.online) View.GONE else View.VISIBLE

        //设备离线状态
        holder.binding.deviceOfflineStatus.visibility = if (item.online) View.GONE else View.VISIBLE

        val isOpenNetworkMode = item.networkMode != "sim"

        //是否显示关闭状态
        holder.binding.llDeviceCloseState.visibility = if (item.isOpen) View.GONE else View.VISIBLE

        LogUtils.e("DeviceSmallItemAdapter item deviceId:${item.deviceId} qoe: ${item.qoe} isFlow4GExpired: ${item.isFlow4GExpired}")

        //显示电池电量
        if (item.qoe != -1) {
            holder.binding.serviceBattery.visibility = View.VISIBLE
            val level = item.qoe ?: 50
            // A null charging flag is treated as not charging.
            val isCharging = item.charging ?: false
            // The level and charging flag choose the drawable resource set on the icon.
            val batteryImageRes = getBatteryImage(level, isCharging)
            holder.binding.serviceBattery.setImageResource(batteryImageRes)
            // The icon is tinted white on every bind, whatever colours the chosen resource has.
            holder.binding.serviceBattery.setColorFilter(Color.WHITE)
        } else {
            holder.binding.serviceBattery.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        // attachToParent is false because the RecyclerView attaches the row view itself.
        val vb = LayoutDeviceBoundSmallItemV2Binding.inflate(LayoutInflater.from(context), parent, false)
        return VH(vb)
    }

}
