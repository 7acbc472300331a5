/*
 * Contract for starting a cloud push channel, with an optional callback that receives a string.
 */
package com.braradex.core.common.platform

interface PushServiceProxy {

    fun initCloudChannel(success: ((String) -> Unit)? = null)
}
