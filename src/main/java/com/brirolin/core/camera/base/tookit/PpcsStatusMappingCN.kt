/*
 * Turns a PPCS status code into Chinese text for logs and the UI. Zero means success, and each
 * listed negative code gets a fixed reason prefixed with the code. Any other positive value is
 * reported as a session id, and any other negative value is reported as unknown.
 */
package com.brirolin.core.camera.base.tookit

object PpcsStatusMappingCN {

    @JvmStatic
    fun readable(status: Int): String {
        val statusText = when (status) {
            0 -> "成功"
            -1 -> "错误 $status，未初始化"
            -2 -> "错误 $status，已初始化"
            -3 -> "错误 $status，超时"
            -4 -> "错误 $status，无效ID"
            -5 -> "错误 $status，无效参数"
            -6 -> "错误 $status，设备不在线"
            -7 -> "错误 $status，无法解析名称"
            -8 -> "错误 $status，无效前缀"
            -9 -> "错误 $status，P2P_ID过期"
            -10 -> "错误 $status，没有可用的中继服务器"
            -11 -> "错误 $status，无效会话处理"
            -12 -> "错误 $status，远程设备主动关闭了会话"
            -13 -> "错误 $status，会话超时关闭"
            -14 -> "错误 $status，会话被主动调用关闭"
            -15 -> "错误 $status，远程站点的缓冲区已满"
            -16 -> "错误 $status，用户监听中断"
            -17 -> "错误 $status，达到最大会话数"
            -18 -> "错误 $status，UDP端口绑定失败"
            -19 -> "错误 $status，用户连接中断"
            -20 -> "错误 $status，会话关闭内存不足"
            -21 -> "错误 $status，无效的API许可证"
            -24 -> "错误 $status，连接TCP中继失败"
            else -> {
                // For example, 7 yields the success text with session id 7, while -22, which has
                // no case of its own, falls to the unknown branch.
                if (status > 0) {
                    "成功，SESSION_ID 为 $status"
                } else {
                    "未知状态: $status"
                }
            }
        }
        return statusText
    }
}
