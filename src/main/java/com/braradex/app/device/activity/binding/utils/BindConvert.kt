/*
 * Turns a scanned code into navigation to a binding route and returns the device id. A code is
 * either a bare id or an id, then "&", then a connection tag. scanResultToBindPage picks the route
 * from the tag. scanResultToTypePage always opens the connect page but rejects tags that conflict
 * with the chosen type.
 */
package com.braradex.app.device.activity.binding.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.utils.ChooseType

fun String?.scanResultToBindPage(): String? {
    if (this == null) return null
    if (this.contains("&")) {
        val values = split("&")
        val id = values.getOrNull(0)
        if (values.size > 1 && id != null) {
            // For "A12&4g" the id is A12 and the tag is 4g, so the connect page opens with type
            // G4; any tag besides 4g and bt opens the add guide.
            val wave = values[1].trim()
            if (wave == "4g") {
                ARouter.getInstance().build("/device/binding_connect")
                    .withString("deviceId", id)
                    .withString("type", "G4")
                    .navigation()
            } else if (wave == "bt") {
                ARouter.getInstance().build("/device_bind/bt").withString("deviceId", id)
                    .navigation()
            } else {
                ARouter.getInstance().build("/device/add_guide").navigation()
            }
            return id
        } else {
            return null
        }
    } else {
        // Without "&", the add guide opens, yet the whole string is still returned as the id.
        ARouter.getInstance().build("/device/add_guide").navigation()
    }
    return this
}

fun String?.scanResultToTypePage(type: ChooseType?): String? {
    if (this == null) return null
    else {
        LogUtils.e("scanResultToTypePage >> $type")
        val id = if (this.contains("&")) {
            val values = split("&")
            val _id = values.getOrNull(0)
            if (values.size <= 1 || _id == null) return null
            else {
                val wave = values[1].trim()
                // A code scanned for the wrong connection type is rejected
                if (wave != "4g" && type == ChooseType.G4) return null
                else if (wave == "bt" && type == ChooseType.LAN) return null
                else _id
            }
        } else this
        // A bare code skips the tag check, and a null type passes a null type name.
        ARouter.getInstance().build("/device/binding_connect").withString("deviceId", id)
            .withString("type", type?.name).navigation()
        return id
    }
}
