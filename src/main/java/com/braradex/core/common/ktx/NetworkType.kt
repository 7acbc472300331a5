/*
 * Network kinds that NetworkCallbackImpl passes to the block when a network becomes available.
 */
package com.braradex.core.common.ktx

enum class NetworkType {

    /**
     * wap网络
     */
    CMWAP,

    /**
     * 已连接验证的wifi
     */
    WIFI,

    /**
     * 其他类型网络
     */
    OTHER,

    /**
     * 未连接验证的wifi
     */
    UNVALIDATED_WIFI,

}
