/*
 * Holds one device's attribute values as a map from string keys to untyped values, together with
 * the key strings used to read and write that map. Because values are typed Any, each reader must
 * cast an entry to the type it expects.
 */
package com.braradex.core.data.database.model

data class DeviceAttributeValueEntity(
    val deviceId: String,
    val data: Map<String, Any> = mutableMapOf(),
) {
    /**
     * Looking up a key that was never stored returns null from the map, so readers must handle
     * absent attributes.
     */
    companion object {
        const val BATTERY_LEVEL = "battery_level"
        const val SIGNAL_LEVEL = "signal_level"
        const val DEVICE_TIME = "device_time"
        const val DEVICE_TIME_ZONE = "device_time_zone"

        const val BATTERY_STRATEGY_MODE = "battery_strategy_mode"
        const val BATTERY_STRATEGY_PLAN = "battery_strategy_plan"
        const val BATTERY_STRATEGY_RECORD_DURATION = "battery_strategy_record_duration"
        const val BATTERY_MODE = "battery_mode" //低功耗模式
        const val BATTERY_LOW = "battery_low"//低电量关机

        const val SD_STATE = "sd_state"
        const val SD_TOTAL = "sd_total"
        const val SD_FREE = "sd_free"

        const val RECORDING_MODE = "recording_mode"
        /**
         * This value uses a hyphen, unlike the other keys' underscores, so it must match this
         * exact spelling.
         */
        const val STATES_LED = "status-led"
        const val RECORDING_QUALITY = "recording_quality"
        const val IS_OPEN_SERVICE = "is_open_service"
        const val ALARM_SOUND_ID = "alarm_sound_id"
        const val IS_ALARM_SOUND = "is_alarm_sound"
        const val IS_OPEN_STORAGE = "is_open_storage"
        const val PIR = "pir" //感应侦测
        const val NIGHT_VISION_MODE = "night_vision_mode"
        const val PICTURE_ROTATE_MODE = "picture_rotate_mode"
        const val CUSTOM_BODY = "custom_body"
        const val CUSTOM_ALARM_LIGHT = "custom_alarm_light"
        const val ZOOM_VALUE = "zoom_value"
        /**
         * The constant name differs from its stored key "md_enabled"; map lookups use the string
         * value.
         */
        const val MD_ENABLE = "md_enabled"
        const val BODY_DET_FLAG = "body_det_flag"
        const val MD_SENSITIVITY = "md_sensitivity"
        const val SOUND_ALARM_VALUE = "sound_alarm_value"//声音报警灵敏度
        const val AWAKE_TIME = "awake_time"//唤醒休眠时间

        const val AUTO_TRACKING = "auto_tracking" //自动跟踪开关
        const val WATCH_POINT = "watch_point"//监视点钉死
        const val WATCH_POINT_IDLE_TIME = "watch_point_idle_time"//监视点钉死闲置时间

        const val NETWORK_TYPE = "network_type"

        const val ABILITY_TYPE = "ability_type" //设备能力按类型或具体功能复用

        /** 麦克风录音状态 */
        const val MIC_STATE = "mic_state"
        /** 麦克风录音灵敏度 */
        const val MIC_SENS = "mic_sens"

        /** 扬声器聊天音量 */
        const val SPEAKER_VOLUME = "speaker_volume"

        const val LIGHTS_MODE = "lights_mode"

        const val ABILITY_MAX = "ability_max"
    }
}
