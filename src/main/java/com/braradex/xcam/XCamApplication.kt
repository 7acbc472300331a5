/*
 * Boots the app process: attachBaseContext sets up routing, and onCreate initializes storage and
 * image loading. Only when AccountPreference.isAgreeSign is true does it also start the push
 * service and the TGCore SDK. Lifecycle tracking, a WebView and the app locale are set up only in
 * the main process. The same initCloudChannel and initialize routines are exposed through the
 * PushServiceProxy and TgServiceProxy overrides, so they can run again after startup; isPushInit
 * makes repeat push calls return the device id instead of registering again. Once the SDK is up,
 * long-connection messages are routed: doorbell rings open the video call screen through ARouter,
 * while missed or cancelled calls post DeviceHandUpWithOutAppAnswer.
 */
package com.braradex.xcam

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import coil.Coil
import coil.ImageLoader
import com.airbnb.mvrx.Mavericks
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.PushControlService
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.event.DeviceHandUpWithOutAppAnswer
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.common.platform.LtQrCodeBitmapImpl
import com.braradex.core.common.platform.PushServiceProxy
import com.braradex.core.common.platform.TgServiceProxy
import com.braradex.core.common.platform.third.IWxPlatForm
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.AppLifecycleObserver
import com.braradex.core.common.utils.SingleLoginUtils
import com.lxj.xpopup.XPopup
import com.brirolin.core.access.token.Authentication
import com.brirolin.core.initialization.Configurations
import com.brirolin.core.initialization.TGCore
import com.brirolin.core.message.distribution.Message
import com.brirolin.core.message.distribution.PersistentConnectionMessage
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging
import com.brirolin.module.core.wifi.scan.AccessPointScanImpl
import com.brirolin.module.core.wifi.scan.WiFiScanManager
import com.brirolin.module.qrcode.scan.QrCodeBitmap
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import dagger.hilt.android.HiltAndroidApp
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@HiltAndroidApp
class XCamApplication : Hilt_XCamApplication(), PushServiceProxy, TgServiceProxy, IWxPlatForm {

    /**
     * Filled in by Hilt during super.onCreate(); because it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var loader: ImageLoader

    /**
     * Built and registered on first access only; the default lazy is synchronized, so concurrent
     * first reads still create one IWXAPI.
     */
    override val wxApi: IWXAPI by lazy {
        val appId = "YOUR_WECHAT_APP_ID"
        val api = WXAPIFactory.createWXAPI(this, appId, true)
        api.registerApp(appId)
        api
    }

    /**
     * Becomes true only after a successful register or the PUSH_20110 failure; while it is false,
     * every initCloudChannel call runs PushServiceFactory.init and register again.
     */
    private val isPushInit = AtomicBoolean(false)
    private val isAutoLogin = AtomicBoolean(false)

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        //初始化路由
        ARouterRegister.registerRoutes()
        // attachBaseContext runs before onCreate, so routes are registered and the router is
        // initialized before any activity exists to navigate.
        ARouter.init(this)
    }

    override fun onCreate() {
        // Must stay first: the Hilt base class injects loader here, and Coil.setImageLoader below
        // reads it.
        super.onCreate()
        Mavericks.initialize(this)
        // Lifecycle tracking, the WebView creation and the locale setup below run only in the main
        // process; other processes of the app skip them.
        if (ProcessUtils.isMainProcess()) {
            registerActivityLifecycleCallbacks(AppLifecycleObserver())
        }
        // 初始化mmkv
        MMKV.initialize(this)
        // 设置全局图片加载器
        Coil.setImageLoader(loader)

        // Without consent, neither push nor the SDK is started here; initCloudChannel is passed
        // null, so no device id callback is made at startup.
        if (AccountPreference.isAgreeSign) {
            // 初始化推送
            initCloudChannel(null)
        }
        // 针对推送设置通知渠道
        initAndroidOChannel()

        if (AccountPreference.isAgreeSign) {
            // 初始化tangeSDK
            initialize(true)
        }

        if (ProcessUtils.isMainProcess()) {
            // 主进程中创建并立即销毁一个WebView
            WebView(this).destroy()

            val systemLocale = LanguageUtils.getAppContextLanguage()
            // The system locale is saved under "KEY_LOCALE" as language$country, for example
            // "en$US", only when no language has been applied yet; the final true commits the
            // write synchronously. The locale is then applied on every start either way.
            if (LanguageUtils.getAppliedLanguage() == null) {
                SPUtils.getInstance("Utils").put("KEY_LOCALE", systemLocale.language + "$" + systemLocale.country, true)
            }
            LanguageUtils.updateAppContextLanguage(systemLocale, null)
        }
    }

    override fun initialize(isResetToken: Boolean) {

        LogUtils.e("开始初始化TG SDK")
        // 设置应用的appId、语言和国家
        val systemLocale = LanguageUtils.getAppContextLanguage()
        // The SDK gets "zh-cn" for any Chinese locale, whatever its country; other languages pass
        // through as the bare code, e.g. "fr", with the country "FR" set separately.
        val lang = if (systemLocale.language == "zh") "zh-cn" else systemLocale.language

        val options = Configurations.Builder(this)
            .setAppId("YOUR_BRIROLIN_APP_ID")
            .enableDebugMode(false)
            .setLanguage(lang)
            .setCountry(systemLocale.country)
            .build()
        // 初始化SDK
        TGCore.initialize(options)

        initFloatX()

        // 设置WiFi扫描实现
        WiFiScanManager.setWiFiScan(AccessPointScanImpl())

        // 设置二维码生成实现
        QrCodeBitmap.setQrCodeBitmapImpl(LtQrCodeBitmapImpl())

        // 登录态失效时清除token并提示
        Authentication.observeOnVerificationFailed {
            // 清除token
            AccountPreference.token = ""
            // 显示登录失效提示
            SingleLoginUtils.showOtherLoginTips()
        }

        // 监听长连接消息
        PersistentConnectionMessage.observe {
            LogUtils.e("收到长连接消息: \n " + it)
            // Branches are tried in order, so a name containing both "doorbell" and "missed" is
            // handled as a ring; a null name fails every check and the message is ignored.
            when {
                it.name?.contains("doorbell") == true -> processRingEvent(it)
                it.name?.contains("missed") == true || it.name?.contains("cancelled") == true -> postEvent(
                    DeviceHandUpWithOutAppAnswer)
                else -> return@observe
            }
        }

        // 关闭SDK调试日志
        RuntimeLogging.enableDebugMode(false)

        // 已有token时配置鉴权
        if (AccountPreference.token.isNotEmpty()) {
            // Runs only when a token is stored; the verification-failure observer above resets the
            // token to empty, so after a failure the next initialize skips this step.
            Authentication.configure(AccountPreference.token) {
                LogUtils.e("====> configure success = " + it.success)
            }
        }
    }

    private fun initFloatX() {
    }

    override fun initCloudChannel(success: ((String) -> Unit)?) {
        // When already registered, the callback gets the current deviceId synchronously on the
        // caller's thread, and nothing is registered again.
        if (isPushInit.get()) {
            success?.invoke(PushServiceFactory.getCloudPushService().deviceId)
            return
        }
        LogUtils.e("初始化阿里推送SDK")
        PushServiceFactory.init(this)
        val pushService = PushServiceFactory.getCloudPushService()

        val pushControlService = PushServiceFactory.getPushControlService()
        pushControlService.setConnectionChangeListener(object : PushControlService.ConnectionChangeListener {
            override fun onConnect() {
                LogUtils.d("AliyunPush", "Aliyun Push connected")
            }

            override fun onDisconnect(code: String, msg: String) {
                LogUtils.d("AliyunPush", "Aliyun Push disconnect, errorCode: $code, msg: $msg")
            }
        })

        // Registration completes asynchronously; the outcome arrives through the callback below,
        // not when this call returns.
        pushService.register(this, object : CommonCallback {
            override fun onSuccess(response: String?) {
                isPushInit.set(true)
                LogUtils.e("init cloudchannel success")
                // 注册成功后延迟获取deviceId
                Handler(Looper.getMainLooper()).postDelayed({
                    success?.invoke(PushServiceFactory.getCloudPushService().deviceId)
                }, 100)
            }

            // Any other error code leaves isPushInit false and never calls success, so the caller
            // gets no device id and a later call retries the full registration.
            override fun onFailed(errorCode: String?, errorMessage: String?) {
                // PUSH_20110 也视为已初始化
                if (errorCode == "PUSH_20110") {
                    isPushInit.set(true)
                    success?.invoke(PushServiceFactory.getCloudPushService().deviceId)
                }
                LogUtils.e("init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage")
            }
        })
    }

    private fun autoLogin() {

    }

    /**
     * 适配android 8.0及以上 设置推送消息渠道（高优先级，闪灯，振动）
     */
    private fun initAndroidOChannel() {
        // Android 8.0必须设置消息通知渠道类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reached only on API 26 and above; on older versions this method does nothing.
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // 通知渠道的id
            val id = "1"
            // 用户可以看到的通知渠道的名字
            val name = resources.getString(R.string.app_name)
            // 用户可以看到的通知渠道的描述
            val description = resources.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Creating a channel whose id already exists only updates its name and description;
            // importance, lights and vibration keep their earlier values or the user's changes.
            val mChannel = NotificationChannel(id, name, importance)
            // 配置通知渠道的属性
            mChannel.description = description
            // 设置通知出现时的闪灯
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            // 设置通知出现时的震动
            mChannel.enableVibration(true)
            // The first value is the delay before vibrating, then durations alternate on and off
            // in milliseconds: wait 100, vibrate 200, pause 300, vibrate 400, and so on.
            mChannel.vibrationPattern = longArrayOf(100,
                200,
                300,
                400,
                500,
                400,
                300,
                200,
                400)
            // 最后在notificationManager中创建该通知渠道
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    private fun processRingEvent(message: Message) {
        // Rings that arrive in other processes are dropped, so only the main process opens the
        // call screen.
        if (!ProcessUtils.isMainProcess()) return

        try {
            val ringPayload = message.param ?: return
            // JSONObject throws if ringPayload is not valid JSON, and the catch below then ends
            // the method without navigating.
            val json = JSONObject(ringPayload)

            val doorbellDeviceID = json.getString("uuid")
            // The value is discarded, but getString throws when "image_path" is missing or null,
            // so such a payload never reaches navigation.
            json.getString("image_path")

            ARouter.getInstance()
                .build("/device/video_call_player")
                .withString("deviceId", doorbellDeviceID)
                .withBoolean("callMobile", true)
                .navigation()
        } catch (e: Throwable) {
        }
    }

    private fun showDialog(content: String) {
        // Shows the confirm dialog on the current top activity; pressing "Copy" puts content on
        // the clipboard and shows a short toast, while "Cancel" runs an empty listener.
        XPopup.Builder(ActivityUtils.getTopActivity())
            .asConfirm("Upload Success",
                "Copy this content to the developer: \n $content",
                "Cancel",
                "Copy",
                {
                    ClipboardUtils.copyText(content)
                    ToastUtils.showShort("Copied!")
                },
                {
                },
                false)
            .show()
    }

}
