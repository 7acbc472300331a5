package com.braradex.core.data.database.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils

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
        if (!autoTracking.isNullOrEmpty()) {
            // Any non-empty value other than "no", in any case, counts as support.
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
            // Substring match, so any token containing "alarm" in extInstructions also enables
            // this, and the check is case-sensitive.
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
            // Case-sensitive substring match on the extInstructions list.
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
            // Case-sensitive substring match on the extInstructions list.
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
            // Any non-empty value other than "no" counts, so unknown tokens enable zoom.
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
        // Substring match on the lowercased value, so any token containing "yes", "relative" or
        // "hybrid" counts; null gives false.
        return supportPTZ?.lowercase()?.let { sup ->
            return@let sup.contains("yes") || sup.contains("relative") || sup.contains("hybrid")
        } ?: false
    }

    /**
     * 是否支持预置位
     */
    fun isSupportPTZPresetPos(): Boolean {
        // Unlike isSupportPTZ, this match is case-sensitive: "presetpos" does not count.
        return supportPTZ?.contains("PresetPos") ?: false
    }

    /**
     * 是否支持重置
     */
    fun isSupportPTZRest(): Boolean {
        // Case-sensitive substring match on "Reset", independent of whether isSupportPTZ returns
        // true.
        return supportPTZ?.contains("Reset") ?: false
    }

    /**
     * 是否支持音量调节
     */
    fun isSupportTurnVol(): Boolean {
        if (!speaker.isNullOrEmpty()) {
            // Whole-value match; a speaker value listing several tokens alongside "tunevol"
            // returns false.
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
            // Any non-empty value other than "no" counts, so "auto" also satisfies this check.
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
            // Narrower than isSupportDayNight: only "auto" in any case returns true.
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
            // Whole-value match on "yes" in any case; other non-empty values return false.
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
            // Exact, case-sensitive match, so "no" or "NO" falls through to the JSON parse below.
            capAI == "No" -> false//不支持智能侦测时该字段为No
            capAI.isNullOrEmpty() -> false
            else -> {
                // capAI must hold JSON that parses to CapAi; a bare token other than "No" goes to
                // GsonUtils, and the type match on "bd" or "body" is exact and case-sensitive.
                GsonUtils.fromJson(capAI, CapAi::class.java).hwAi?.firstOrNull {
                    it.type == "bd" || it.type == "body"
                } != null
            }
        }
    }

    /**
     * 是否支持人形侦测
     */
    fun isSupportMDCapabilities(): Boolean {
        // Any non-null value other than "no" counts, including an empty string, unlike the
        // isNullOrEmpty checks elsewhere.
        return mdCapabilities?.lowercase()?.let { md ->
            val r = md != "no"
            // Logs at error level on every call that has a non-null value.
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
        // Substring match, so either token anywhere in the list enables the mute switch.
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
        // Substring match, so any token containing "aec" counts.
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
        // Whole-value match on "yes" in any case.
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
