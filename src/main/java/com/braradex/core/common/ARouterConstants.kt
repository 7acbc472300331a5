package com.braradex.core.common

/**
 * Route paths for ARouter. The first path segment is the group, and ARouter loads its route table
 * one group at a time. So each constant must begin with "/" and have at least two segments.
 */
object ARouterConstants {
    private const val ACCOUNT_GROUP = "/account"

    /**
     * 账号登录首页 ARouter path
     */
    const val ACCOUNT_LOGIN_MAIN = "$ACCOUNT_GROUP/login_main"

    /**
     * 账号登录页面 ARouter path
     */
    const val ACCOUNT_LOGIN = "$ACCOUNT_GROUP/login"

    /**
     * 账号注册页面 ARouter path
     */
    const val ACCOUNT_REGISTER = "$ACCOUNT_GROUP/register"

    /**
     * 账号注册页面 ARouter path
     */
    const val ACCOUNT_REGISTER_V2 = "$ACCOUNT_GROUP/register_v2"

    /**
     * 验证码页面 ARouter path
     */
    const val ACCOUNT_VERIFY = "$ACCOUNT_GROUP/verify"


    /**
     * The device group also holds DEVICE_CRUISE_TRACK, which resolves to
     * "/device/cruise_setting/track". It also holds the SETTINGS_ALARM_* paths declared further
     * down. DEVICE_ADD_GUIDE and DEVICE_BIND_ADD_GUIDE both resolve to "/device/add_guide".
     */
    private const val DEVICE_GROUP = "/device"

    /**
     * 设备首页 ARouter path
     */
    const val DEVICE_LIVE = "$DEVICE_GROUP/live"

    /**
     * 通道播放器页面 ARouter path
     */
    const val DEVICE_CHANNEL_PLAYER = "$DEVICE_GROUP/channel_player"

    /**
     * 对讲播放器页面 ARouter path
     */
    const val VIDEO_CALL_PLAYER = "$DEVICE_GROUP/video_call_player"

    /**
     * 巡航设置 ARouter path
     */
    const val DEVICE_CRUISE_SETTING = "$DEVICE_GROUP/cruise_setting"

    /**
     * 巡航轨迹 ARouter path
     */
    const val DEVICE_CRUISE_TRACK = "$DEVICE_CRUISE_SETTING/track"

    /**
     * 夜视增强 ARouter path
     */
    const val DEVICE_NIGHT_VISION = "$DEVICE_GROUP/night_vision_plus"

    /**
     * 夜视增强 ARouter path
     */
    const val DEVICE_NIGHT_LIGHT_VISION = "$DEVICE_GROUP/night_light_vision"

    /**
     * 设备添加安装指导 ARouter path
     */
    const val DEVICE_ADD_GUIDE = "$DEVICE_GROUP/add_guide"

    /**
     * 绑定热点连线指导 ARouter path
     */
    const val BIND_AP_LINK_GUIDE = "$DEVICE_GROUP/bind_ap_link_guide"

    /**
     * 免打扰设置 ARouter path
     */
    const val DEVICE_NO_DISTURB = "$DEVICE_GROUP/no_disturb"

    /**
     * 回放 ARouter path
     */
    const val DEVICE_PLAYBACK = "$DEVICE_GROUP/playback"

    /**
     * 二维码扫描 ARouter path
     */
    const val DEVICE_QR_SCAN = "$DEVICE_GROUP/qr_scan"

    /**
     * Wifi 配网 ARouter path
     */
    const val DEVICE_BIND_WIFI_CONFIGURE = "$DEVICE_GROUP/wifi_configure"

    /**
     * name 配网 ARouter path
     */
    const val DEVICE_BIND_NAME_CONFIGURE = "$DEVICE_GROUP/name_configure"

    /**
     * 添加安装指导 ARouter path
     */
    const val DEVICE_BIND_ADD_GUIDE = "$DEVICE_GROUP/add_guide"

    /**
     * 人体追踪 ARouter path
     */
    const val DEVICE_AUTO_TRACKING = "$DEVICE_GROUP/auto_tracking"

    /**
     * 自定义人体追踪(PTZ) ARouter path
     */
    const val DEVICE_CUSTOM_BODY_TRACKING = "$DEVICE_GROUP/custom_body_tracking"

    /**
     * Pairing routes live in their own "device_bind" group, apart from "/device".
     */
    private const val DEVICE_BIND_GROUP = "/device_bind"

    /**
     * 配网type选择 ARouter path
     */
    const val DEVICE_BIND_CHOOSE = "${DEVICE_BIND_GROUP}/choose"

    /**
     * 蓝牙配网 ARouter path
     */
    const val DEVICE_BIND_BT = "${DEVICE_BIND_GROUP}/bt"

    /**
     * ap配网 ARouter path
     */
    const val DEVICE_BIND_AP = "${DEVICE_BIND_GROUP}/ap"

    /**
     * 退出扫描 ARouter path
     */
    const val DEVICE_BIND_QUIT_SCAN = "${DEVICE_BIND_GROUP}/quit_scan"

    // setting
    private const val SETTING_GROUP = "/setting"

    /**
     * 帐号管理 ARouter path
     */
    const val SETTING_ACCOUNT_MANAGER = "$SETTING_GROUP/account_manager"

    /**
     * 通用设置 ARouter path
     */
    const val SETTING_COMMON_SETTING = "$SETTING_GROUP/common_setting"

    /**
     * 移动侦测 ARouter path
     */
    const val SETTING_MOTION_DETECT = "$SETTING_GROUP/motion_detect"

    /**
     * 移动侦测区域 ARouter path
     */
    const val SETTING_MOTION_DETECT_AREA = "$SETTING_GROUP/motion_detect_area"

    /**
     * 移动侦测自定义区域 ARouter path
     */
    const val SETTING_MOTION_DETECT_AREA_POLYGON = "$SETTING_GROUP/motion_detect_area_polygon"

    /**
     * SETTINGS_ALARM_ADD_VOICE and SETTINGS_ALARM_INS below are built on DEVICE_GROUP, not on this
     * group. They resolve to "/device/settings_alarm_add_voice" and "/device/settings_alarm_ins".
     */
    private const val DEVICE_SETTING_GROUP = "/device_setting"

    /**
     * 更多 ARouter path
     */
    const val DEVICE_MORE_SETTING = "$DEVICE_SETTING_GROUP/more"

    /**
     * 时区 ARouter path
     */
    const val DEVICE_TIME_ZONE = "$DEVICE_SETTING_GROUP/time_zone"

    /**
     * 报警 TTS ARouter path
     */
    const val SETTINGS_ALARM_ADD_VOICE = "$DEVICE_GROUP/settings_alarm_add_voice"

    /**
     * 报警资讯 ARouter path
     */
    const val SETTINGS_ALARM_INS = "$DEVICE_GROUP/settings_alarm_ins"

    /**
     * ACCOUNT_SECURITY and FEEDBACK below sit under "/setting". SYS_PERMISSION_MANAGER is a
     * literal in the separate "app_setting" group.
     */
    private const val MESSAGE_GROUP = "/message"

    /**
     * 消息列表页面 ARouter path
     */
    const val MESSAGE_LIST = "$MESSAGE_GROUP/main"

    // 账户与安全
    const val ACCOUNT_SECURITY = "$SETTING_GROUP/security"

    // 系统权限管理
    const val SYS_PERMISSION_MANAGER = "/app_setting/sys_permission_manager"

    // 意见与反馈
    const val FEEDBACK = "$SETTING_GROUP/feedback"

    /**
     * Despite the ACCOUNT prefix, this resolves to "/setting/debug_qr".
     */
    const val ACCOUNT_DEBUG_QR = "$SETTING_GROUP/debug_qr"

    /**
     * Paths for services rather than pages. Each one is the only route in its group (abi, bugly,
     * speech).
     */
    object Service {
        /**
         * ABI 缓存服务 ARouter
         */
        const val ABI_CACHE_SERVICE = "/abi/cache_service"

        /**
         * Bugly 监控 ARouter
         */
        const val BUGLY_SERVICE = "/bugly/service"

        /**
         * 语音服务 ARouter
         */
        const val SPEECH_SERVICE = "/speech/service"
    }
}
