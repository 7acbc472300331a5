package com.braradex.core.data.database.model

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import java.util.Locale

/**
 * True when extInstructions contains "alarm-bell", case-insensitively; null entity or field gives
 * false.
 */
fun DeviceAttributeEntity?.isSupportCustomAlarm(): Boolean {
    if (null == this) {
        return false
    }
    val extInstructions = this.extInstructions
    val replace = if (null != extInstructions) {
        extInstructions.lowercase(Locale.ROOT) ?: "no"
    } else {
        "no"
    }
    return replace.contains("alarm-bell")
}

fun DeviceAttributeEntity?.isSupportMDZone(): Boolean {
    if (null == this) {
        return false
    }
    // mdCapabilities must be non-null past here so the lowercase call below is valid.
    if (this?.mdCapabilities == null) {
        return false
    }
    val replace = this!!.mdCapabilities.lowercase(Locale.ROOT)
    val contains = replace.contains("zone")
    // The log text asks whether human-shape detection is supported.
    LogUtils.e("是否支持人形侦测: $contains")
    return contains
}

/**
 * Case-sensitive match, unlike the other checks: "cruise" in lowercase returns false.
 */
fun DeviceAttributeEntity?.isSupportCruise(): Boolean {
    return this?.supportPTZ != null && this.supportPTZ.contains("Cruise")
}

fun DeviceAttributeEntity?.isSupportWatchPos(): Boolean {
    if (this?.supportPTZ == null) {
        return false
    }
    val replace = this.supportPTZ?.lowercase(Locale.ROOT)
    val contains = replace?.contains("absolute,watchpos")
    // Either word alone is enough, so "Absolute" by itself returns true.
    if (contains == true || (replace?.contains("absolute") == true || replace?.contains("watchpos") == true)) {
        return true
    }
    return false
}

fun DeviceAttributeEntity?.isSupportMicSens(): Boolean {
    if (this == null) {
        return false
    }
    // Supported when microphone contains "tunevol" in any case.
    return if (this.microphone == null || this.microphone.isNullOrEmpty()) {
        false
    } else this.microphone.lowercase(Locale.ROOT).contains("tunevol")
}

fun DeviceAttributeEntity?.isSupportSoundAlarm(): Boolean {
    if (this == null) {
        return false
    }
    return if (this.capDefence == null || this.capDefence.isNullOrEmpty()) {
        false
    } else {
        // Matches the literal text "0x08" anywhere in capDefence, case-insensitively; it is not
        // parsed as a number.
        this.capDefence.lowercase(Locale.ROOT).contains("0x08")
    }
}

fun DeviceAttributeEntity?.isSupportRecordConf(): Boolean {
    if (null == this) {
        return false
    }
    val recordConf = this.recordConf
    val replace = if (null != recordConf) {
        recordConf.lowercase(Locale.ROOT) ?: "no"
    } else {
        "no"
    }
    // Any value containing "no" means unsupported; null counts as "no".
    return !replace.contains("no")
}



fun DeviceAttributeEntity?.isSupportRecordConfRes(): Boolean {
    if (null == this) {
        return false
    }
    val recordConf = this.recordConf
    val replace = if (null != recordConf) {
        recordConf.lowercase(Locale.ROOT) ?: "no"
    } else {
        "no"
    }
    // True when recordConf mentions "res"; a null field gives false.
    return replace.contains("res")
}

fun DeviceAttributeEntity?.isSupportVisibleZone(): Boolean {
    if (this == null) {
        return false
    }
    return if (this.mdCapabilities == null || this.mdCapabilities.isNullOrEmpty()) {
        false
    } else this.mdCapabilities.lowercase(Locale.ROOT).contains("visiblezone")
}

fun DeviceAttributeEntity?.isSupportLowBattery(): Boolean {
    if (this == null) {
        return false
    }
    return if (this.batteryCam == null || this.batteryCam.isNullOrEmpty()) {
        // Only the exact value "dormant", in any case, counts as low-battery support.
        false
    } else this.batteryCam.lowercase(Locale.ROOT) == "dormant"
}



fun DeviceAttributeEntity?.isSupportBattery(): Boolean {
    if (this == null) {
        return false
    }
    return if (this.batteryCam == null || this.batteryCam.isNullOrEmpty()) {
        // Any non-empty value other than "no" counts as battery support, so "dormant" also returns
        // true.
        false
    } else this.batteryCam.lowercase(Locale.ROOT) != "no"
}

/**
 * 是否支持人体识别
 */
fun DeviceAttributeEntity?.isSupportCustomBody(): Boolean {
    if (this == null) {
        return false
    }
    return if (this.udf == null || this.udf.isNullOrEmpty()) {
        false
    } else {
        try {
            // udf holds JSON with string values; malformed JSON falls into the catch and yields
            // false.
            val map = GsonUtils.fromJson<Map<String, String>>(
                this.udf,
                object : TypeToken<Map<String, String?>?>() {}.type
            )
            // bodyDetec is a comma list; an item equal to "yes" means support, e.g. "yes,track"
            // gives true.
            val str = map["bodyDetec"]
            str?.split(",")?.forEach { item ->
                if (item.lowercase(Locale.ROOT) == "yes") {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}

fun DeviceAttributeEntity?.isSupportCustomBodyTrack(): Boolean {
    if (this == null) {
        return false
    }
    return if (this.udf == null || this.udf.isNullOrEmpty()) {
        false
    } else {
        try {
            val map = GsonUtils.fromJson<Map<String, String>>(
                this.udf,
                object : TypeToken<Map<String, String?>?>() {}.type
            )
            val str = map["bodyDetec"]
            str?.split(",")?.forEach { item ->
                if (item.lowercase(Locale.ROOT) == "track") {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}

fun DeviceAttributeEntity?.isSupportRotateVideo(): Boolean {
    return if (this == null) {
        false
    }else{
        val rotateVideo = this.rotateVideo?.trim()?.lowercase(Locale.ROOT)?:""
        // Supported for "yes", any comma list, or a plain integer such as "90"; "no", empty or
        // null give false.
        rotateVideo != "no" && (rotateVideo == "yes" || rotateVideo.contains(",") || rotateVideo.toIntOrNull() != null)
    }
}
