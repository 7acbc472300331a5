/*
 * Tells a list differ how to compare DeviceEntity rows. Identity is the deviceId, and content
 * equality is a field-by-field check of the listed values. A row with the same id but any
 * differing listed field is reported as changed, while fields that are not listed never cause a
 * rebind.
 */
package com.braradex.app.device.fragment.adapter

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import com.braradex.core.data.database.model.DeviceEntity

class DeviceDiffCallback : DiffUtil.ItemCallback<DeviceEntity>() {
    override fun areItemsTheSame(oldItem: DeviceEntity, newItem: DeviceEntity): Boolean {
        return oldItem.deviceId == newItem.deviceId
    }

    override fun areContentsTheSame(oldItem: DeviceEntity, newItem: DeviceEntity): Boolean {
        // Thumbnails are compared by URI path only, so differences outside the path are ignored;
        // null and empty thumbnails compare equal because both are parsed from the same string.
        // The second and third channel thumbnails are compared as whole strings.
        val oldPath = Uri.parse(oldItem.thumbnail ?: "").path
        val newPath = Uri.parse(newItem.thumbnail ?: "").path
        return oldItem.name == newItem.name &&
                oldItem.online == newItem.online &&
                oldItem.isOpen == newItem.isOpen &&
                oldItem.isOwner == newItem.isOwner &&
                oldPath == newPath && // 不比较完整的 String
                oldItem.isUnDisturbOn == newItem.isUnDisturbOn &&
                oldItem.isLanMode == newItem.isLanMode &&
                oldItem.networkMode == newItem.networkMode &&
                oldItem.qoe == newItem.qoe &&
                oldItem.charging == newItem.charging &&
                oldItem.cloudStatus == newItem.cloudStatus &&
                oldItem.service4GStatus == newItem.service4GStatus &&
                oldItem.giftTitle == newItem.giftTitle &&
                oldItem.cloudExpireTime == newItem.cloudExpireTime &&
                oldItem.service4GExpireTime == newItem.service4GExpireTime &&
                oldItem.secondChannelThumbnail == newItem.secondChannelThumbnail &&
                oldItem.thirdChannelThumbnail == newItem.thirdChannelThumbnail
    }
}
