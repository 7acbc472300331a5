/*
 * Holds compile-time string and boolean constants, including a prefix and an application ID.
 */
package com.braradex.core.common

object Common {
    const val text = "from common"
    const val SHOW_SERVICE: Boolean = true
    const val AP_START = "AICAM_"

    /**
     * 应用基础信息
     * */
    const val WX_APP_ID = "WX_APP_ID_PLACEHOLDER"
}
