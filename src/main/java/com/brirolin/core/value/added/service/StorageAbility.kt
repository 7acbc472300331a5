package com.brirolin.core.value.added.service

import com.google.gson.annotations.SerializedName

/**
 * Cloud storage a service gives a device.
 *
 * @param recordingMode how it records: "event" (clips on events) or "continuous"
 * @param cycleDays how many days recordings are kept
 */
data class StorageAbility(
    @SerializedName("recording_mode")
    var recordingMode: String? = null,
    @SerializedName("cycle_days")
    var cycleDays: Int? = null
)

/**
 * Cellular data a service gives a device.
 *
 * @param limitMode how the data is limited: "monthly", "total", or "unlimited"
 * @param total data of the service, in MB
 */
data class TrafficAbility(
    @SerializedName("limit_mode")
    var limitMode: String? = null,
    @SerializedName("total")
    var total: Long? = null
)

/**
 * What a service gives a device; a part the service does not include is null.
 */
data class ServiceAbilities(
    @SerializedName("storage")
    var storage: StorageAbility? = null,
    @SerializedName("traffic")
    var traffic: TrafficAbility? = null
)
