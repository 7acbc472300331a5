/*
 * Room entity holding one device's capability strings, one row per deviceId, plus checks that turn
 * those strings into yes/no feature flags. Each check reads one field and returns false when that
 * field is null. Most checks then lowercase the value and compare it to a keyword or look for a
 * substring; two fields are parsed as JSON with Gson. The nullable-receiver extensions below also
 * return false when the entity itself is null, so callers can pass a missing attribute row
 * directly.
 */
package com.braradex.core.data.database.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import java.util.Locale

/**
 * 设备能力集实体
 */
@Entity(tableName = "device_attribute")
@Keep
data class DeviceAttributeEntity(@PrimaryKey val deviceId: String,
                                 val sim: String? = null,
                                 val alarmLight: String? = null,
                                 val alertSound: String? = null,
                                 val audioFmt: String? = null,
                                 val autoTracking: String? = null,
                                 val batteryCam: String? = null,
                                 val callTime: String? = null,
                                 val capAI: String? = null,
                                 val capDefence: String? = null,
                                 val capZoom: String? = null,
                                 val dayNight: String? = null,
                                 val deviceType: String? = null,
                                 val doubleLight: String? = null,
                                 val eventSet: String? = null,
                                 val extFlags: String? = null,
                                 val extInstructions: String? = null,
                                 val gps: String? = null,
                                 val gSensor: String? = null,
                                 val mdCapabilities: String? = null,
                                 val microphone: String? = null,
                                 val multiChannels: String? = null,
                                 val pir: String? = null,
                                 val profile: String? = null,
                                 val recordConf: String? = null,
                                 val resolutions: String? = null,
                                 val rotateVideo: String? = null,
                                 val screen: String? = null,
                                 val speaker: String? = null,
                                 val supportPTZ: String? = null,
                                 val udf: String? = null) {

    /**
     * 是否支持自动追踪
     */
    fun isSupportAutoTracking(): Boolean {
        // Any value other than "no", in any letter case, counts as support. For example, "yes" or
        // "auto" returns true and "NO" returns false.
        if (!autoTracking.isNullOrEmpty()) {
            if (autoTracking.lowercase() != "no") {
                return true
            }
        }
        return false
    }

    /**
     * 是否支持警报
     */
    fun isSupportAlarm(): Boolean {
        if (!extInstructions.isNullOrEmpty()) {
            // This substring test is case-sensitive, so "alarm" also matches inside a longer token
            // such as "alarm-bell", while "ALARM" does not match.
            if (extInstructions.contains("alarm")) {
                return true
            }
        }
        return false
    }

    /**
     * 是否支持前置状态灯
     */
    fun isSupportStatusLed(): Boolean {
        if (!extInstructions.isNullOrEmpty()) {
            if (extInstructions.contains("status-led")) {
                return true
            }
        }
        return false
    }

    /**
     * 是否支持快速关闭摄像头
     */
    fun isSupportDeviceSwitch(): Boolean {
        if (!extInstructions.isNullOrEmpty()) {
            if (extInstructions.contains("close-device")) {
                return true
            }
        }
        return false
    }

    /**
     * 是否支持调焦
     */
    fun isSupportZoom(): Boolean {
        if (!capZoom.isNullOrEmpty()) {
            if (capZoom.lowercase() != "no") {
                return true
            }
        }
        return false
    }



    /**
     * 是否支持PTZ
     */
    fun isSupportPTZ(): Boolean {
        // The value is lowercased first, then any of three substrings is accepted. For example,
        // "Relative,PresetPos" is true through "relative".
        return supportPTZ?.lowercase()?.let { sup ->
            return@let sup.contains("yes") || sup.contains("relative") || sup.contains("hybrid")
        } ?: false
    }

    /**
     * 是否支持预置位
     */
    fun isSupportPTZPresetPos(): Boolean {
        // Unlike isSupportPTZ, this match is case-sensitive, so the raw value must contain
        // "PresetPos" with exactly this capitalisation.
        return supportPTZ?.contains("PresetPos") ?: false
    }

    /**
     * 是否支持重置
     */
    fun isSupportPTZRest(): Boolean {
        return supportPTZ?.contains("Reset") ?: false
    }

    /**
     * 是否支持音量调节
     */
    fun isSupportTurnVol(): Boolean {
        if (!speaker.isNullOrEmpty()) {
            // This is an exact match after lowercasing: "TuneVol" returns true, but
            // "TuneVol,Muteable" returns false. isSupportMicMute uses substring tests instead.
            if (speaker.lowercase() == "tunevol") {
                return true
            }
        }
        return false
    }

    /**
     * 是否支持星夜视
     */
    fun isSupportDayNight(): Boolean {
        if (!dayNight.isNullOrEmpty()) {
            if (dayNight.lowercase() != "no") {
                return true
            }
        }
        return false
    }

    /**
     * 是否支持超星夜视(dayNight 为 auto)
     */
    fun isSupportAutoDayNight(): Boolean {
        if (!dayNight.isNullOrEmpty()) {
            // This check is stricter than isSupportDayNight: only "auto", in any case, qualifies.
            // So "yes" passes isSupportDayNight but fails here.
            if (dayNight.lowercase() == "auto") {
                return true
            }
        }
        return false
    }

    /**
     * 是否支持双光摄像头
     */
    fun isSupportDoubleLight(): Boolean {
        if (!doubleLight.isNullOrEmpty()) {
            // Only an exact "yes", in any case, counts; a value listing several options does not
            // match.
            if (doubleLight.lowercase() == "yes") {
                return true
            }
        }
        return false
    }

    /**
     * 是否支持智能侦测（人体）
     */
    fun isSupportHumanBody(): Boolean {
        return when {
            // This is a case-sensitive exact check, made before parsing, so the plain marker never
            // reaches Gson.
            capAI == "No" -> false//不支持智能侦测时该字段为No
            capAI.isNullOrEmpty() -> false
            else -> {
                // Parses capAI as a CapAi JSON object and looks for any hwAi entry whose type is
                // "bd" or "body". A missing hwAi list gives null, so the result is false. Any
                // parse failure is logged and treated as unsupported.
                try {
                    GsonUtils.fromJson(capAI, CapAi::class.java).hwAi?.firstOrNull {
                        it.type == "bd" || it.type == "body"
                    } != null
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }
        }
    }

    /**
     * 是否支持人形侦测
     */
    fun isSupportMDCapabilities(): Boolean {
        // Any value except "no", in any case, counts as support. The result is logged at error
        // level on every call.
        return mdCapabilities?.lowercase()?.let { md ->
            val r = md != "no"
            LogUtils.e("是否支持人形侦测: $r")
            return@let r
        } ?: false
    }

    /**
     * 是否支持麦克采音开关
     */
    fun isSupportMicMute(): Boolean {
        if (microphone.isNullOrEmpty()){
            return  false
        }
        // These are substring tests on the lowercased value, so a list such as "Muteable,TuneVol"
        // matches either token. A microphone that only advertises "tunevol" also counts as mutable
        // here.
        microphone.lowercase().let { action->
            return  action.contains("muteable") || action.contains("tunevol")
        }
    }

    /**
     * 是否支持回音消除
     */
    fun isSupportMicAEC(): Boolean {
        if (microphone.isNullOrEmpty()){
            return  false
        }
        // Echo cancellation is advertised by the substring "aec" anywhere in the lowercased
        // microphone value.
        microphone.lowercase().let { action->
            return  action.contains("aec")
        }
    }

    /**
     * 是否支持 闪光灯 alarmLight
     */
    fun isSupportAlarmLight(): Boolean {
        if (!alarmLight.isNullOrEmpty()) {
            if (alarmLight.lowercase() == "yes") {
                return true
            }
        }
        return false
    }

    /**
     * 是否支持 人体感应 PIR
     */
    fun isSupportPIR(): Boolean {
        if (pir.isNullOrEmpty()){
            return  false
        }
        pir.lowercase().let { action->
            return  action == "yes"
        }
    }

    /**
     * 是否支持 警报音 alertSound
     */
    fun isSupportAlarmSound(): Boolean {
        if (!alertSound.isNullOrEmpty()) {
            if (alertSound.lowercase() == "yes") {
                return true
            }
        }
        return false
    }


}


fun DeviceAttributeEntity?.isSupportCustomAlarm(): Boolean {
    if (null == this) {
        return false
    }
    val extInstructions = this.extInstructions
    // A null field becomes "no", which cannot contain "alarm-bell". So only an extInstructions
    // value containing that token in any case returns true.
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
    if (this?.mdCapabilities == null) {
        return false
    }
    val replace = this!!.mdCapabilities.lowercase(Locale.ROOT)
    val contains = replace.contains("zone")
    LogUtils.e("是否支持人形侦测: $contains")
    return contains
}

fun DeviceAttributeEntity?.isSupportCruise(): Boolean {
    // This check is case-sensitive: "Cruise" must appear with exactly this capitalisation in
    // supportPTZ.
    return this?.supportPTZ != null && this.supportPTZ.contains("Cruise")
}

fun DeviceAttributeEntity?.isSupportWatchPos(): Boolean {
    if (this?.supportPTZ == null) {
        return false
    }
    val replace = this.supportPTZ?.lowercase(Locale.ROOT)
    val contains = replace?.contains("absolute,watchpos")
    // After lowercasing, "absolute" or "watchpos" on its own is enough. For example,
    // "Relative,Absolute" returns true.
    if (contains == true || (replace?.contains("absolute") == true || replace?.contains("watchpos") == true)) {
        return true
    }
    return false
}

fun DeviceAttributeEntity?.isSupportMicSens(): Boolean {
    if (this == null) {
        return false
    }
    // Looks for the substring "tunevol" in any case; the same value also makes isSupportMicMute
    // true.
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
        // This is a substring test for the text "0x08" in the lowercased capDefence value; the
        // value is never parsed as a number.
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
    // A null field becomes "no". Otherwise any value containing "no" means unsupported: "res"
    // gives true and "No" gives false. An empty string contains no "no", so it returns true.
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
    // Null is handled as in isSupportRecordConf, but the substring "res" is required. For example,
    // "res,time" returns true.
    return replace.contains("res")
}

fun DeviceAttributeEntity?.isSupportVisibleZone(): Boolean {
    if (this == null) {
        return false
    }
    // Looks for the substring "visiblezone" in the lowercased value; because it also contains
    // "zone", the same value makes isSupportMDZone true too.
    return if (this.mdCapabilities == null || this.mdCapabilities.isNullOrEmpty()) {
        false
    } else this.mdCapabilities.lowercase(Locale.ROOT).contains("visiblezone")
}

fun DeviceAttributeEntity?.isSupportLowBattery(): Boolean {
    if (this == null) {
        return false
    }
    // Only the exact value "dormant", in any case, counts. isSupportBattery is broader and accepts
    // anything except "no".
    return if (this.batteryCam == null || this.batteryCam.isNullOrEmpty()) {
        false
    } else this.batteryCam.lowercase(Locale.ROOT) == "dormant"
}



fun DeviceAttributeEntity?.isSupportBattery(): Boolean {
    if (this == null) {
        return false
    }
    return if (this.batteryCam == null || this.batteryCam.isNullOrEmpty()) {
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
            // udf is a JSON object of string values, and its "bodyDetec" entry is a
            // comma-separated list. For example, "yes,track" makes this check true and
            // isSupportCustomBodyTrack true as well. A missing key gives false; a parse failure is
            // logged and gives false.
            val map = GsonUtils.fromJson<Map<String, String>>(
                this.udf,
                object : TypeToken<Map<String, String?>?>() {}.type
            )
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
        // Null becomes an empty string, which fails every test below. The result is true for
        // "yes", for any value containing a comma such as "0,90", or for a plain integer such as
        // "180". It is false for "no" and for other text.
        val rotateVideo = this.rotateVideo?.trim()?.lowercase(Locale.ROOT)?:""
        rotateVideo != "no" && (rotateVideo == "yes" || rotateVideo.contains(",") || rotateVideo.toIntOrNull() != null)
    }
}
