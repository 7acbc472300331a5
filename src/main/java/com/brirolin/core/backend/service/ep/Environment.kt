/*
 * Stores the chosen Env name in preferences under a fixed key, then resets EnvironmentProxy and
 * CoreBackendService after each change. current() reads that name back and falls back to PRODUCT.
 * The two debug switches forward to EnvironmentProxy, and the logging one also sets the HTTP
 * logging interceptor.
 */
package com.brirolin.core.backend.service.ep

import android.text.TextUtils
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.core.backend.service.api.CoreBackendService
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor
import com.tg.appcommon.android.TGLog

object Environment {

    const val TAG = "_Environment_"

    /**
     * 配置SDK运行环境
     */
    @JvmStatic
    fun configure(env: Env) {
        TGLog.i(TAG, "[configure] ")
        // The name is written before the two resets run, and it is the value current() parses
        // back.
        PreferenceUtil.setStringCommit(GlobalApplicationContext.application(), "com.brirolin.core.Environment", env.name)
        EnvironmentProxy.reset()
        CoreBackendService.reset()
    }

    /**
     * 获取当前的环境配置
     *
     */
    @JvmStatic
    fun current(): Env {
        // When the key is absent, the default is PRODUCT's own name, so a fresh install resolves
        // to PRODUCT.
        val rawEnvStr =  PreferenceUtil.getString(GlobalApplicationContext.application(), "com.brirolin.core.Environment", Env.PRODUCT.name)

        var theEnv = Env.PRODUCT
        try {
            if (!TextUtils.isEmpty(rawEnvStr)) {
                // valueOf throws for any name that is not an Env constant, and the catch below
                // then falls back to PRODUCT.
                theEnv = Env.valueOf(rawEnvStr)
            }
        } catch (e: Throwable) {
            TGLog.i(TAG, "[current] error while parse: $e")
            theEnv = Env.PRODUCT
        }

        return theEnv
    }

    /**
     * 配置是否使用HTTPS协议
     *
     * @param enabled 是否启用HTTPS
     */
    @JvmStatic
    fun enableDebugHttps(enabled: Boolean) {
        EnvironmentProxy.setDebugHttps(enabled)
    }

    /**
     * 配置调试模式
     *
     * 使用`Environment.enableDebugMode(true)`来启用调试模式, 以输出更多的日志信息
     *
     * @param enabled 该参数控制调试模式开关
     */
    @JvmStatic
    fun enableDebugMode(enabled: Boolean) {
        EnvironmentProxy.setDebug(enabled)
        // The same flag also switches request/response logging on the shared interceptor.
        HttpLoggingInterceptor.enableLogging = enabled
    }
}
