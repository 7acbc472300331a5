/*
 * Supplies request builders and two process-wide settings; sendRequest reads onRequestListener
 * after each exchange.
 */
package com.brirolin.core.backend.service.request

import androidx.core.util.Consumer
import androidx.core.util.Pair
import com.brirolin.core.backend.service.api.CoreApiUrl

object Http {


    /**
     * 构建HTTP请求，请求主机是[CoreApiUrl.TG_OPEN_API_HOST]
     *
     * @return [HttpRequest.Builder]
     */
    @JvmStatic
    fun build(): HttpRequest.Builder = HttpRequest.Builder()
            .host(CoreApiUrl.TG_OPEN_API_HOST)

    /**
     * 构建HTTP请求
     * @return [HttpRequest.Builder]
     */
    @Deprecated("Use OpenAPI instead")
    @JvmStatic
    fun create() = HttpRequest.Builder()

    /**
     * 兼容模式开关，默认为启用。
     */
    var enableCompatibilityMode = true

    /**
     * Invoked on the worker thread with the path and a JSON summary of the request and response.
     */
    var onRequestListener: Consumer<Pair<String, String>>? = null
}
