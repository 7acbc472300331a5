package com.brirolin.core.device.manage.version

import com.google.gson.annotations.SerializedName

/**
 * Firmware of a device: the version it runs and, when the platform has a newer one, that version.
 */
data class FirmwareVersion(
    @SerializedName("current")
    var current: CurrentVersion? = null,
    @SerializedName("available")
    var available: AvailableVersion? = null
)

/**
 * Firmware version a device runs.
 */
data class CurrentVersion(
    @SerializedName("version")
    var version: String? = ""
)
