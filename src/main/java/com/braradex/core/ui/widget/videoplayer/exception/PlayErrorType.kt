/*
 * Declares the integer error codes that each PlayerException subclass passes as its type; the
 * annotation marks Int values expected to hold one of these codes.
 */
package com.braradex.core.ui.widget.videoplayer.exception

/**
 * 播放错误类型
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class PlayErrorType {
    /**
     * Codes are grouped by range: 1 and 2 for device state, 100 to 104 for recording playback, 200
     * for rendering.
     */
    companion object {

        /** 设备离线 */
        const val TYPE_DEVICE_OFFLINE = 1

        /** 设备关闭 */
        const val TYPE_DEVICE_CLOSE = 2

        /** 该设备在指定时间段内没有录像 */
        const val TYPE_BACK_PLAY_NO_DATA = 100

        /** 该设备不支持回放录像的播放 */
        const val TYPE_BACK_PLAY_NO_CLOUD_SERVICE = 101

        /** 请求成功, 但回放服务未找到文件 */
        const val TYPE_BACK_PLAY_NO_FIND_RECORD_4_LIST = 102

        /** 设备未插入卡 云点播录像播放服务 --- 设备不支持回放录像的播放 */
        const val TYPE_BACK_PLAY_NO_SDCARD = 103

        /** 该设备不支持该录像文件的播放 */
        const val TYPE_BACK_PLAY_NO_SERVICE_FILE = 104

        /** 视频未渲染 */
        const val TYPE_VIDEO_NO_RENDER = 200
    }
}
