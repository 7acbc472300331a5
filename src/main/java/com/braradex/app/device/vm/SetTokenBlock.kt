/*
 * Loads the saved account token into Authentication only when it is non-empty and Authentication
 * holds none yet; any exception raised here is logged, not rethrown.
 */
package com.braradex.app.device.vm

import com.blankj.utilcode.util.LogUtils
import com.braradex.core.common.utils.AccountPreference
import com.brirolin.core.access.token.Authentication

internal class SetTokenBlock {

    suspend fun invoke() {
        try {
            val token = AccountPreference.token
            if (token.isNotEmpty() && Authentication.token == null) {
                Authentication.configure(token) {
                    LogUtils.e("更新 token ====> ${it.success}")
                }
            }
        } catch (ex: Exception) {
            LogUtils.e(ex)
        }
    }
}
