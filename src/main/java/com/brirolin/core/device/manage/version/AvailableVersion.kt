package com.brirolin.core.device.manage.version

import com.google.gson.annotations.SerializedName

/**
 * Newer firmware a device can be upgraded to.
 *
 * @param version version name, passed back to [DeviceFirmware.performUpgrade]
 * @param description release notes
 */
data class AvailableVersion(
    @SerializedName("version")
    var version: String? = "",
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("force")
    var force: Boolean? = false
)
