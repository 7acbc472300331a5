package com.braradex.core.data.repository

import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.core.TGServiceApi
import javax.inject.Inject

/**
 * TG service calls of the app backend, as [LatteResult]s.
 */
class TGServiceRepository @Inject constructor(
    private val api: TGServiceApi
) {

    /**
     * Service page url for the push device id.
     */
    suspend fun queryServiceUrl(deviceId: String): LatteResult<String> {
        return try {
            val response = api.queryServiceUrl(deviceId)
            if (response.code == 0) {
                val data = response.data
                if (data == null) LatteResult.SuccessNone else LatteResult.Success(data)
            } else {
                LatteResult.Error(response.code, response.msg ?: "data error")
            }
        } catch (e: Exception) {
            LatteResult.Error(-99, "request error", e)
        }
    }
}
