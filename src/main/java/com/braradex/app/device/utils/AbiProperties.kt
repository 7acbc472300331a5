package com.braradex.app.device.utils

/**
 * Maps each capability to its string key in alias; keys are not uniform in case or separators, so
 * match them exactly.
 */
enum class AbiProperties(val alias: String) {

    /**
     * Lower-case snake_case aliases mark the custom entries, unlike the device-reported PascalCase
     * ones below.
     */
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

    /**
     * Aliases can contain hyphens, as here and in the Cap- keys, so they cannot be derived from
     * the constant names.
     */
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
