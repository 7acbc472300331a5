/*
 * Sets up the library's shared services each time initialize is called. It sets the global
 * application context and logging, logs build and device details, and selects the backend
 * environment. It fills the shared HTTP configuration and, when the user protocol is agreed,
 * requests remote configuration, whose domain is reported as a statistic. It installs a
 * process-wide crash handler that logs through TGCoreUncaughtExceptionHandler before passing the
 * crash to the previous handler, and activity callbacks that log, report page switches and derive
 * foreground state from start and stop counts. All state lives in this singleton, and nothing
 * stops a second initialize from registering the handler and callbacks again.
 */
package com.brirolin.core.initialization

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.brirolin.ai.iot.core.media.capture.logging.Logging
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.KitVersions
import com.brirolin.base.toolkit.ProcessUtils
import com.brirolin.core.backend.service.ep.Env
import com.brirolin.core.backend.service.ep.Environment
import com.brirolin.core.backend.service.ep.EnvironmentProxy
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.trouble.shooting.logging.LiveTimeLogging
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging
import com.brirolin.iot.core.data.statistics.Statistics
import com.brirolin.module.camera.hub.CameraHub
import com.tg.app.util.BizLogWrapper
import com.tg.appcommon.android.TGLog
import com.tg.data.media.MediaDecoderConfig
import java.util.Locale

object TGCore {

    private const val TAG_PREFIX = "TGCore_"

    private const val UNKNOWN_VALUE = "Unknown"

    /**
     * Only activities started after registration are counted, so an activity started before
     * initialize can make stops outnumber starts.
     */
    private var startedCount = 0
    private var stoppedCount = 0

    private var appResumed = false
    private var sdkState = -1

    /**
     * One shared instance handles every crash forwarded by the default handler that
     * registerUncaughtExceptionHandler installs.
     */
    private val uncaughtHandler: TGCoreUncaughtExceptionHandler = TGCoreUncaughtExceptionHandler()

    /**
     * Bound to the main looper. Pausing or destroying any activity clears every callback and
     * message posted through this handler instance, but not the rest of the main queue.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Logs through the SDK handler first and only then calls the previous default handler, if any,
     * because that handler usually ends the process and the crash details would otherwise never be
     * written.
     */
    private fun dispatchUncaughtException(
        handler: Thread.UncaughtExceptionHandler?,
        thread: Thread,
        e: Throwable
    ) {
        uncaughtHandler.uncaughtException(thread, e)
        handler?.uncaughtException(thread, e)
    }

    @JvmStatic
    @Synchronized
    fun initialize(configuration: Configurations) {

        GlobalApplicationContext.setApplication(configuration.application)
        RuntimeLogging.enableDebugMode(configuration.debugMode)

        TGLog.init(configuration.application)
        TGLog.i(TAG_PREFIX, "[initialize] VERSION = 2025.0909.1401.21610")

        TGLog.i(TAG_PREFIX, "[initialize]   |__ BRANCH = master")
        TGLog.i(TAG_PREFIX, "[initialize]   |__ COMMIT_HASH = ${KitVersions.commitHash()}")
        TGLog.i(TAG_PREFIX, "[initialize]   |")
        TGLog.i(TAG_PREFIX, "[initialize]   |__ SDK_INT = ${Build.VERSION.SDK_INT}")
        TGLog.i(TAG_PREFIX, "[initialize]   |__ SDK_RELEASE = ${Build.VERSION.RELEASE}")
        TGLog.i(TAG_PREFIX, "[initialize]   |__ LANGUAGE = ${Locale.getDefault().language}")

        TGLog.i(TAG_PREFIX, "[initialize]   |__ PRODUCT = ${Build.PRODUCT}")
        TGLog.i(TAG_PREFIX, "[initialize]     |__ MANUFACTURER = ${Build.MANUFACTURER}")
        TGLog.i(TAG_PREFIX, "[initialize]     |__ BRAND = ${Build.BRAND}")
        TGLog.i(TAG_PREFIX, "[initialize]     |__ MODEL = ${Build.MODEL}")

        // Keeps up to five caller frames: drop(1) skips the first frame of the returned trace, and
        // the filter removes any java.lang.Thread frames, such as getStackTrace itself.
        val stack = Thread.currentThread()
            .stackTrace.drop(1)
            .filter { it.className != Thread::class.java.name }.take(5).joinToString("\n") {
                "[initialize]     |__ ${it.className}.${it.methodName}(${it.fileName}:${it.lineNumber})"
            }

        TGLog.i(TAG_PREFIX, "[initialize] invoke stack: \n$stack")
        // Flattens the tree for the statistic, so the lines "[initialize]     |__ a.B.c(B.kt:10)"
        // and "[initialize]     |__ d.E.f(E.kt:3)" become "a.B.c(B.kt:10), d.E.f(E.kt:3)".
        val stackRetyped = stack.replace("\n", ", ")
            .replace("[initialize]     |__ ", "")
        Statistics.create("client_lifecycle", "调用库初始化")
            .ext("堆栈 $stackRetyped").enqueue()

        TGLog.i(TAG_PREFIX, "[initialize] configuration = $configuration")

        val env = configuration.env
        if (env != null) {
            TGLog.i(TAG_PREFIX, "[initialize] use custom Environment = $env")
            Environment.configure(env)
        } else {
            TGLog.i(TAG_PREFIX, "[initialize] use Environment PRODUCT as default")
            Environment.configure(Env.PRODUCT)
        }
        // These run only after the environment for this call has been configured above.
        EnvironmentProxy.configureDefaultHost()
        EnvironmentProxy.configureHub()
        HttpLoggingInterceptor.init(configuration.application)
        CameraHub.getInstance().initSDK(configuration.application)
        HttpConfigurations.getInstance().googleChannel = configuration.googleChannel

        // Builder.build already fills in the application's package name, so this check only stops
        // an empty value from replacing the package name already in HttpConfigurations.
        if (TextUtils.isEmpty(configuration.packageName).not()) {
            HttpConfigurations.getInstance().packageName = configuration.packageName
        }

        HttpConfigurations.getInstance().appId = configuration.appId
        HttpConfigurations.getInstance().language = configuration.language
        // Every platform request reported by Http becomes a statistic, with a null first or second
        // part turned into an empty string.
        Http.onRequestListener = Consumer {
            Statistics.create("client_basic", "请求平台接口")
                .ext(it.first ?: "")
                .extSub(it.second ?: "")
                .enqueue() }

        // When userProtocolAgreed is false, no remote configuration is requested here, and a
        // caller must invoke initializeOnUserProtocolAgreed later. This call re-enters the TGCore
        // lock, which @Synchronized allows.
        if (configuration.userProtocolAgreed) {
            initializeOnUserProtocolAgreed(configuration.application)
        }

        BizLogWrapper.setInstance(LiveTimeLogging)

        // Each call wraps whatever default handler is current, so calling initialize twice chains
        // two wrappers and each crash is logged twice.
        registerUncaughtExceptionHandler()

        registerActivityLifecycleCallbacks(configuration.application)

        // Routes media capture log calls of each level to the matching TGLog method with the same
        // tag.
        MediaCaptureLogging.setImpl(object : Logging {
            override fun d(tag: String, message: String) {
                TGLog.d(tag, message)
            }

            override fun e(tag: String, message: String) {
                TGLog.e(tag, message)
            }

            override fun i(tag: String, message: String) {
                TGLog.i(tag, message)
            }

            override fun w(tag: String, message: String) {
                TGLog.w(tag, message)
            }
        })

        MediaDecoderConfig.initNativeLog()
    }

    /**
     * Requests remote configuration and, once the callback supplies a domain string, reports
     * completion from the main process only.
     */
    @JvmStatic
    @Deprecated("No need to invoke")
    @Synchronized
    fun initializeOnUserProtocolAgreed(application: Application) {
        TGLog.i(TAG_PREFIX, "[initializeAfterProtocolAgreed] ")

        EnvironmentProxy.requireRemoteConfiguration {
            reportSdkInitialized(
                application,
                it
            )
        }
    }

    /**
     * The current handler is read once and kept in the lambda, so a handler installed later by
     * other code replaces this one instead of being chained behind it.
     */
    @JvmStatic
    fun registerUncaughtExceptionHandler() {

        TGLog.i(TAG_PREFIX, "[registerUncaughtExceptionHandler] ")

        val originHandler = Thread.getDefaultUncaughtExceptionHandler()

        TGLog.i(TAG_PREFIX, "[registerUncaughtExceptionHandler] originHandler = $originHandler")

        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            dispatchUncaughtException(originHandler, t, e)
        }
    }

    private fun registerActivityLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                TGLog.i(TAG_PREFIX, "[onActivityCreated] $activity")
            }

            // Destroy and pause both report a page-switch statistic with the activity's simple
            // class name and then clear pending work on mainHandler.
            override fun onActivityDestroyed(activity: Activity) {
                TGLog.i(TAG_PREFIX, "[onActivityDestroyed] $activity")

                Statistics.create("client_lifecycle", "页面状态切换").ext(
                    "销毁 " + activity.javaClass.simpleName
                ).enqueue()

                // 移除消息
                mainHandler.removeCallbacksAndMessages(null)
            }

            override fun onActivityPaused(activity: Activity) {
                TGLog.i(TAG_PREFIX, "[onActivityPaused] $activity")

                Statistics.create("client_lifecycle", "页面状态切换").ext(
                    "隐藏 " + activity.javaClass.simpleName
                ).enqueue()

                // 移除消息
                mainHandler.removeCallbacksAndMessages(null)

            }

            // Runs after every resume, so a non-release build repeats the three warning lines each
            // time any activity comes to the front.
            override fun onActivityPostResumed(activity: Activity) {
                super.onActivityPostResumed(activity)
                if (!KitVersions.isReleaseVersion()) {
                    TGLog.w(TAG_PREFIX, "[Notice] ============================================")
                    TGLog.w(TAG_PREFIX, "[Notice]    注意：TG SDK 为测试版本，不能用于生产环境 ！")
                    TGLog.w(TAG_PREFIX, "[Notice] ============================================")
                }
                appResumed = true
            }

            override fun onActivityResumed(activity: Activity) {
                TGLog.i(TAG_PREFIX, "[onActivityResumed] $activity")

                Statistics.create("client_lifecycle", "页面状态切换").ext(
                    "显示 " + activity.javaClass.simpleName
                ).enqueue()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                TGLog.i(TAG_PREFIX, "[onActivitySaveInstanceState] $activity")
            }

            // Start and stop each adjust a counter and re-check status; with two activities
            // started and one stopped, 2 > 1 gives APP-FOREGROUND.
            override fun onActivityStarted(activity: Activity) {
                startedCount++
                TGLog.i(TAG_PREFIX, "[onActivityStarted] $activity")
                checkApplicationStatus()

                Statistics.create("client_lifecycle", "页面状态切换").ext(
                    "创建 " + activity.javaClass.simpleName
                ).enqueue()
            }

            override fun onActivityStopped(activity: Activity) {
                stoppedCount++
                TGLog.i(TAG_PREFIX, "[onActivityStopped] $activity")
                checkApplicationStatus()

            }
        })
    }

    /**
     * Reports background when stops are at least as many as starts: counts of 2 and 2 log
     * APP-BACKGROUND, while 3 started and 2 stopped log APP-FOREGROUND.
     */
    private fun checkApplicationStatus() {
        if (stoppedCount >= startedCount) {
            TGLog.i(TAG_PREFIX, "[checkApplicationStatus] APP-BACKGROUND")
        } else {
            TGLog.i(TAG_PREFIX, "[checkApplicationStatus] APP-FOREGROUND")
        }
    }

    /**
     * Only the main process reports, so an app with several processes sends this statistic from
     * that one process alone.
     */
    private fun reportSdkInitialized(application: Application, domain: String) {
        // 仅主进程执行
        if (ProcessUtils.isMainProcess(application)) {
            Statistics.create("client_lifecycle", "库完成初始化").ext(
                "OPENAPI域名为 $domain"
            ).enqueue()
        }
    }

}
