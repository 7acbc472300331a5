/*
 * Names device capability keys and reads a device's abilities map (string keys to string values)
 * to answer capability checks, choose resource ids and convert values. Each AbiProperties entry
 * supplies the alias used as the map key. isAbilitiesSupport and getAbilitiesValue look that key
 * up, and the is… properties either build on them or read the map directly, treating a null
 * receiver as unsupported. convertEntity copies the aliased values into a DeviceAttributeEntity,
 * whose fields convertScreenConfigure and getPtzIndex later parse.
 */
package com.braradex.app.device.utils

import android.annotation.SuppressLint
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.braradex.app.device.R
import com.braradex.core.data.database.model.DeviceAttributeEntity
import com.braradex.core.data.database.model.DeviceAttributeValueEntity
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.AlarmInstruction
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.StorageInstruction
import com.braradex.core.data.database.model.CapAi

/**
 * The alias is the exact, case-sensitive key in the abilities map, and the entries mix styles such
 * as "4G", "Cap-AI" and "md_enabled".
 */
enum class AbiProperties(val alias: String) {

    CUSTOM_STORAGE_CLOUD("storage_cloud"),

    // 分享
    CUSTOM_SHARE("share"),

    // 人体侦测特征
    CUSTOM_HUMAN_BODY("human_body"),

    // SD卡录像能力
    CUSTOM_SD_RECORD("sd_record"),

    // 4G
    NETWORK_4G("4G"),

    ALARM_LIGHT("AlarmLight"),

    // 警报音
    ALERT_SOUND("AlertSound"),

    // 音频格式
    AUDIO_FMT("AudioFmt"),

    AUTO_TRACKING("AutoTracking"),

    // 电池
    BATTERY_CAM("BatteryCam"),

    CALL_TIME("CallTime"),

    // 智能标志位
    CAP_AI("Cap-AI"),

    // 布防能力标志
    CAP_DEFENCE("Cap-Defence"),

    // 缩放能力
    CAP_ZOOM("Cap-Zoom"),

    // 设置昼夜
    DAY_NIGHT("DayNight"),

    // 设备类型
    DEVICE_TYPE("DeviceType"),

    DOUBLE_LIGHT("DoubleLight"),

    EVENT_SET("EventSet"),

    // 扩展标志位
    EXT_FLAGS("ExtFlags"),

    // 扩展指令
    EXT_INSTRUCTIONS("ExtInstructions"),

    // GPS 能力
    GPS("Gps"),

    G_SENSOR("G-Sensor"),

    MD_CAPABILITIES("MD-Capabilities"),

    // Micro 能力
    MICROPHONE("Microphone"),

    // 多通道
    MULTI_CHANNELS("MultiChannels"),

    // 人体侦测能力
    PIR("PIR"),

    // profile标志
    PROFILE("Profile"),

    // 录像格式支持
    RECORD_CONF("RecordConf"),

    // 解析度
    RESOLUTIONS("Resolutions"),

    // 视频旋转
    ROTATE_VIDEO("RotateVideo"),

    // 屏幕
    SCREEN("Screen"),

    // Loa
    SPEAKER("Speaker"),

    // PTZ control
    SUPPORT_PTZ("SupportPTZ"),

    UDF("UDF"),

    // 角度正常
    ANGLE_NORMAL("angle_normal"),

    // 角度翻转
    ANGLE_FLIP("angle_flip"),

    // 角度镜像
    ANGLE_MIRROR("angle_mirror"),

    // 角度 图倒置
    ANGLE_FLIP_MIRROR("angle_flip_mirror"),

    // 移动侦测
    MD_ENABLE("md_enabled"),

    // 状态指示灯
    STATE_LED("state_led"),

    // 设备开关
    DEVICE_SWITCH("device_switch")
}

/**
 * A missing key defaults to "No", and only the exact string "No" counts as unsupported; "Yes" and
 * even lowercase "no" return true.
 */
fun BasicInstruction.DeviceProperties?.isAbilitiesSupport(property: AbiProperties): Boolean =
    if (this == null) false else {
        val v = abilities?.get(property.alias) ?: "No"
        v != "No"
    }

/**
 * [isAbilitiesSupport] with the properties as an argument.
 */
@JvmName("isAbilitiesSupportOf")
fun isAbilitiesSupport(properties: BasicInstruction.DeviceProperties?, property: AbiProperties): Boolean =
    properties.isAbilitiesSupport(property)

/**
 * [isSupportHumanBody] with the properties as an argument.
 */
@JvmName("isSupportHumanBodyOf")
fun isSupportHumanBody(properties: BasicInstruction.DeviceProperties?): Boolean = properties.isSupportHumanBody

/**
 * Returns an empty string for a null receiver, a null map or a missing key, so callers can call
 * lowercase() without null checks.
 */
fun BasicInstruction.DeviceProperties?.getAbilitiesValue(property: AbiProperties): String =
    if (this == null) "" else abilities?.get(property.alias) ?: ""

/**
 * Unlike isAbilitiesSupport, only a case-insensitive "yes" counts here.
 */
val BasicInstruction.DeviceProperties?.isSupportMotionTrack get() = getAbilitiesValue(AbiProperties.AUTO_TRACKING).lowercase() == "yes"

val BasicInstruction.DeviceProperties?.isSupportHumanBody get() = run {

    // The Cap-AI value is a JSON string that is parsed into CapAi below.
    val dectect = this?.abilities?.get(AbiProperties.CAP_AI.alias)?:""
    if(dectect == "No") return@run false

    if(dectect.isEmpty())
        return@run  false
    // Malformed JSON yields false instead of propagating the exception.
    val ai = try {
        GsonUtils.fromJson(dectect,CapAi::class.java)
    } catch (e: Exception) {
        return@run false
    }
    (ai.hwAi?.firstOrNull { exist -> exist.type == "bd"  || exist.type == "body" } != null)
}

/**
 * Only the presence of the key matters, so a "4G" entry whose value is "No" still returns true.
 */
val BasicInstruction.DeviceProperties?.isSupport4G get() = this?.abilities?.containsKey(AbiProperties.NETWORK_4G.alias) ?: false

/**
 * Both conditions must hold: AlertSound is "yes" ignoring case, and ExtInstructions contains
 * "alarm" case-sensitively.
 */
val BasicInstruction.DeviceProperties?.isSupportAlarm get() = getAbilitiesValue(AbiProperties.ALERT_SOUND).lowercase() == "yes" &&
        (getAbilitiesValue(AbiProperties.EXT_INSTRUCTIONS).isNotEmpty() && getAbilitiesValue(AbiProperties.EXT_INSTRUCTIONS).contains("alarm"))

val BasicInstruction.DeviceProperties?.isSupportZoom: Boolean get() {

    // The return inside apply exits the getter; an empty value or a case-insensitive "no" falls
    // through to false.
    this?.abilities?.get(AbiProperties.CAP_ZOOM.alias)?.apply {
        if(isEmpty()) return false
        else if(lowercase() != "no" )return true
    }
    return false
}

/**
 * Checks case-sensitively for "unknown" in the Cap-Zoom value, independently of isSupportZoom.
 */
val BasicInstruction.DeviceProperties?.isSupportPrecisionZoom: Boolean get() =  this?.abilities?.get(AbiProperties.CAP_ZOOM.alias)?.contains("unknown")?:false

/**
 * The Speaker value must equal "tunevol" ignoring case; any other value gives false.
 */
val BasicInstruction.DeviceProperties?.isSupportTurnVol: Boolean get() = this?.abilities?.get(AbiProperties.SPEAKER.alias)?.let {
    if(it.isEmpty()) false
    else it.lowercase() == "tunevol"
}?:false

val BasicInstruction.DeviceProperties?.isSupportDayNight: Boolean get() = this?.abilities?.get(AbiProperties.DAY_NIGHT.alias)?.let {
    if(it.isEmpty()) false
    else it.lowercase() == "yes"
}?:false


val BasicInstruction.DeviceProperties?.isSupportDoubleLight: Boolean get() = this?.abilities?.get(AbiProperties.DOUBLE_LIGHT.alias)?.let {
    if(it.isEmpty()) false
    else it.lowercase() == "yes"
}?:false

/**
 * FHD and UHD map to the same string, and any unlisted label gets normal_definition.
 */
@StringRes
fun LiveResolutions.asLabelResId() :Int {
    Log.d("AbiProperties","asLabelResId label: $label")
    return when (label) {
        "HD" ->  R.string.normal_definition
        "FHD" -> R.string.high_definition
        "UHD" -> R.string.high_definition
        "VHD" -> R.string.ultra_high_definition
        "WQHD" -> R.string.full_high_definition_uhd
        else -> R.string.normal_definition
    }
}

/**
 * Any label not listed, including null, gets the SD icon.
 */
@DrawableRes
fun LiveResolutions.asIconResId()=  when (label) {
    "HD" ->  R.mipmap.ic_video_hd
    "FHD","UHD","WQHD" -> R.mipmap.ic_video_fhd
    else -> R.mipmap.ic_video_sd
}

fun  LiveResolutions.isUHD() :Boolean = arrayOf("HD").contains(label)

/**
 * Levels fall into buckets of twenty; for example, 65 while charging falls in 61..80 and gets the
 * charge90 image. Values below 0 or above 100 get the 50 image in both modes.
 */
@SuppressLint("NonConstantResourceId")
fun getBatteryImage(qoe: Int,charging: Boolean) :Int {

    if(charging) {
        return when {
            qoe in 0..20 -> {
                R.drawable.ic_main_battery_charge10
            }
            qoe in 21..40 -> {
                R.drawable.ic_main_battery_charge30
            }
            qoe in 41..60 -> {
                R.drawable.ic_main_battery_charge50
            }
            qoe in 61..80 -> {
                R.drawable.ic_main_battery_charge90
            }
            qoe in 81..100 -> {
                R.drawable.ic_main_battery_charge100
            }
            else -> R.drawable.ic_main_battery_charge50
        }
    }else{
        return when {
            qoe in 0..20 -> {
                R.drawable.icon_mian_solar_battery_svg10
            }
            qoe in 21..40 -> {
                R.drawable.icon_main_solar_battery_svg30
            }
            qoe in 41..60 -> {
                R.drawable.icon_main_solar_battery_svg50
            }
            qoe in 61..80 -> {
                R.drawable.icon_main_solar_battery_svg90
            }
            qoe in 81..100 -> {
                R.drawable.icon_main_solar_battery_svg100
            }
            else -> R.drawable.icon_main_solar_battery_svg50
        }
    }
}


/**
 * The arguments are positional, so their order must match the DeviceAttributeEntity constructor.
 * Missing keys become null, and a null abilities map gives an entity holding only the device id.
 */
fun BasicInstruction.DeviceProperties.convertEntity(deviceId:String) : DeviceAttributeEntity {

    val data = abilities ?: linkedMapOf()
    return DeviceAttributeEntity( deviceId,
            data[AbiProperties.NETWORK_4G.alias],data[AbiProperties.ALARM_LIGHT.alias],data[AbiProperties.ALERT_SOUND.alias],
            data[AbiProperties.AUDIO_FMT.alias],data[AbiProperties.AUTO_TRACKING.alias],data[AbiProperties.BATTERY_CAM.alias],
            data[AbiProperties.CALL_TIME.alias],data[AbiProperties.CAP_AI.alias],data[AbiProperties.CAP_DEFENCE.alias],
            data[AbiProperties.CAP_ZOOM.alias],data[AbiProperties.DAY_NIGHT.alias],data[AbiProperties.DEVICE_TYPE.alias],
            data[AbiProperties.DOUBLE_LIGHT.alias],data[AbiProperties.EVENT_SET.alias],data[AbiProperties.EXT_FLAGS.alias],
            data[AbiProperties.EXT_INSTRUCTIONS.alias],data[AbiProperties.GPS.alias],data[AbiProperties.G_SENSOR.alias],
            data[AbiProperties.MD_CAPABILITIES.alias],data[AbiProperties.MICROPHONE.alias],data[AbiProperties.MULTI_CHANNELS.alias],
            data[AbiProperties.PIR.alias],data[AbiProperties.PROFILE.alias],data[AbiProperties.RECORD_CONF.alias],
            data[AbiProperties.RESOLUTIONS.alias],data[AbiProperties.ROTATE_VIDEO.alias],data[AbiProperties.SCREEN.alias],
            data[AbiProperties.SPEAKER.alias],data[AbiProperties.SUPPORT_PTZ.alias],data[AbiProperties.UDF.alias] )
}

/**
 * [hasSDCard] with the entity as an argument.
 */
@JvmName("hasSDCardOf")
fun hasSDCard(entity: DeviceAttributeValueEntity): Boolean = entity.hasSDCard()

/**
 * A non-String value fails the as? cast and counts as no card, so only a non-empty string other
 * than the NOT_EXIST name returns true.
 */
fun DeviceAttributeValueEntity.hasSDCard() :Boolean{
    return this.data.get("sd_state").let {
        if(it == null || (it as? String).isNullOrEmpty())
            false
        else it != StorageInstruction.State.NOT_EXIST.name
    }
}

/**
 * Parses "codec:WxH". For example, "h264:1280x720" gives AVC 1280x240… no: it gives AVC at 1280 by
 * 720. "mjpeg" alone gives MJPEG at the default 320 by 240. For "h264:320x240|mjpeg:320x240" the
 * size part becomes "320x240|mjpeg", so the height fails to parse and falls back to 240. Any codec
 * other than exactly "h264" becomes MJPEG.
 */
fun DeviceAttributeEntity?.convertScreenConfigure() : ScreenConfigure? {
    if(this == null) return null
    /* screen: "h264:320x240"  (h264:320x240|mjpeg:320x240)  */
    val screenInfo = this.screen ?: return null
    if(screenInfo.isEmpty()) return null
    val info = screenInfo.split(":")
    val codec = info.firstOrNull() ?: "h264"
    val size = if(info.size > 1)info[1] else "320x240"
    val sizeArray = size.split("x")
    val width = sizeArray.getOrNull(0)?.toIntOrNull() ?: 320
    val height = sizeArray.getOrNull(1)?.toIntOrNull() ?: 240
    val codecType = if(codec == "h264") CodecType.AVC else CodecType.MJPEG
    return ScreenConfigure(codec,width,height,codecType)
}

/**
 * Returns -1 when PTZ is unsupported or when no array entry contains "yes". Returns 0 when the
 * value is null, is not a JSON array, or fails to parse. Otherwise returns the index of the first
 * entry containing "yes" ignoring case; for example, ["no","Yes"] gives 1.
 */
fun DeviceAttributeEntity.getPtzIndex() :Int {
    if( !isSupportPTZ() ) return -1
    val supportPTZ = supportPTZ ?: return 0
    if(supportPTZ.startsWith("[")) {
        try {
            val ptzArray : List<String> = GsonUtils.fromJson(supportPTZ, object : TypeToken<List<String>>() {}.type)
            var index = 0
            ptzArray.forEach { strPtz ->
                if (strPtz.lowercase().contains("yes")) {
                    return index
                }
                index++
            }
        } catch (e: Exception){
            return 0
        }
        return -1
    }
    return 0
}


/**
 * Only exact lowercase "wav", "amr" and "mp3" match; anything else, including null, returns 3.
 */
fun AlarmInstruction.SupportedAudioFormat.convertFileFormat(): Int {

    val expectedFormat = expectedFileFormats
    when (expectedFormat) {
        "wav" -> return 0
        "amr"-> return 1
        "mp3" -> return 2
    }
    return 3
}

/**
 * The codec names are checked in order pcm, aac, mp3, so a string listing both aac and pcm returns
 * the pcm value; null or unmatched codecs return 61.
 */
fun AlarmInstruction.SupportedAudioFormat.convertAudioCodec(): Int{
    val codecs = supportedAudioCodecs?.lowercase() ?: ""
    when {
        codecs.contains("pcm") -> return  52
        codecs.contains("aac") -> return  59
        codecs.contains("mp3") -> return  60
    }
    return 61
}

/**
 * Null codecs default to "wav", so "pcm" is returned only when the codec list mentions pcm.
 */
fun AlarmInstruction.SupportedAudioFormat.convert2TtsFormat(): String{
    val codecs = supportedAudioCodecs?.lowercase() ?: "wav"
    return if(codecs.contains("pcm")) "pcm" else "wav"
}

/**
 * A null receiver or null codecs return 53, and the "g711a" match is case-sensitive.
 */
fun AlarmInstruction.SupportedAudioFormat?.convert2AudioCodecs(): Int{
    val codecs = this?.supportedAudioCodecs
    return if(codecs !=null && codecs.trim().contains("g711a")) 2  else 53
}
