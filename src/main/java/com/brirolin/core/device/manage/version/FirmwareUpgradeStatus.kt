package com.brirolin.core.device.manage.version

import com.google.gson.annotations.SerializedName

/**
 * Progress of a firmware upgrade.
 *
 * @param status 0 upgrading, 1 failed, 2 done
 * @param currentVersion version the device reports now
 */
data class FirmwareUpgradeStatus(
    @SerializedName("status")
    var status: Int? = 0,
    @SerializedName("current_version")
    var currentVersion: String? = null,
    @SerializedName("progress")
    var progress: Int? = 0
)
