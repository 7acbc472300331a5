/*
 * Repository over YTServiceApi. dataReporting forwards the user id and credentials and returns the
 * API model directly, so any exception reaches the caller. A private helper turns a
 * NetworkResponse into a LatteResult.
 */
package com.braradex.core.data.repository

import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.core.NetworkResponse
import com.braradex.core.network.core.YTServiceApi
import com.braradex.core.network.model.DataReportingModel
import javax.inject.Inject

class YTAccountRepository @Inject constructor(
    private val ytApi: YTServiceApi
) {

    suspend fun dataReporting(brirolinUserId: String, phone: String?, email: String?, password: String): DataReportingModel {
        return ytApi.requestUsersToken(brirolinUserId, phone, email, password)
    }

    // util
    private suspend fun <T> actionRequest(
        action: suspend () -> NetworkResponse<T>,
    ): LatteResult<T> {
        return try {
            val response = action()
            // Codes 0 and 200 both count as success. For example, code 200 with null data gives
            // SuccessNone, not an Error.
            if (response.code == 0 || response.code == 200) {
                if (response.data == null) LatteResult.SuccessNone
                else LatteResult.Success(data = response.data!!)
            } else {
                // A missing msg falls back to the fixed text "data error".
                LatteResult.Error(code = response.code, msg = response.msg ?: "data error")
            }
        } catch (e: Exception) {
            // Any thrown exception is turned into an Error with code -99, and the exception is
            // kept in e.
            LatteResult.Error(code = -99, msg = "request error", e = e)
        }
    }
}
