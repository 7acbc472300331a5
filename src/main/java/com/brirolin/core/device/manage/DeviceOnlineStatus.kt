package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName

/**
 * @param isOnline: 设备是否在线
 * @param onlineAt: 设备上线的时间戳
 * @param offlineAt: 设备离线的时间戳
 * @param liveTime: 设备在线的总时长
 */
data class DeviceOnlineStatus(
    @SerializedName("is_online")
    var isOnline: Boolean? = false,
    @SerializedName("up_at")
    var onlineAt: Long? = 0,
    @SerializedName("down_at")
    var offlineAt: Long? = 0,
    @SerializedName("live_time")
    var liveTime: Long? = 0,
    @SerializedName("dormant_status")
    var dormantStatus: DeviceDormantStatus? = null
)
