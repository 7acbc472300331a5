/*
 * Gson-mapped device dormant status: whether it is alive, its last heartbeat payload and time, its
 * sleep login time and its last offline time; every field is nullable.
 */
package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName

data class DeviceDormantStatus(
    @SerializedName("is_alive")
    var isAlive: Boolean? = false,
    @SerializedName("last_heartbeat_data")
    var lastHeartbeatData: String? = "",
    @SerializedName("last_heartbeat_time")
    var lastHeartbeatTime: Long? = 0,
    @SerializedName("sleep_login_time")
    var sleepLoginTime: Long? = 0,
    @SerializedName("last_offline_time")
    var lastOfflineTime: Long? = 0,
) {
}
