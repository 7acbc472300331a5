package com.brirolin.core.value.added.service

import com.google.gson.annotations.SerializedName

/**
 * A value-added service (cloud storage, cellular data, AI) bought for a device.
 *
 * @param status 1 while in force
 * @param startTime start of the service, in seconds
 * @param expireTime end of the service, in seconds
 */
data class Service(
    @SerializedName("id")
    var id: Long? = null,
    @SerializedName("device_id")
    var deviceId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("service_type")
    var serviceType: String? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("start_time")
    var startTime: Long? = null,
    @SerializedName("end_time")
    var expireTime: Long? = null,
    @SerializedName("abilities")
    var abilities: ServiceAbilities? = null
)
