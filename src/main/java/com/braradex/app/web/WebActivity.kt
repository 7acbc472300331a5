package com.braradex.app.web

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.databinding.ActivityWebBinding
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.platform.third.IWxPlatForm
import com.braradex.core.ui.R
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

class WebActivity : BaseBindingActivity<ActivityWebBinding>() {

    // 标题
    @JvmField
    var title: String? = null

    // 网址
    @JvmField
    var url: String? = null

    // 是否显示标题栏
    @JvmField
    var showTitle: Boolean = true

    /**
     * This is null when the application does not implement `IWxPlatForm`.
     */
    private val wxApi: IWXAPI? get() = (application as? IWxPlatForm)?.wxApi

    /**
     * Every branch returns true, so the WebView never loads a URL by itself: payment schemes go to
     * intents, and all other URLs are reloaded through `view.loadUrl`.
     */
    private val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            if (url.startsWith("alipays://")) { // 支付宝
                try {
                    val intent =
                        Intent(Intent.ACTION_VIEW, request.url)
                    startActivity(intent)
                } catch (e: Exception) {
                    LogUtils.e("alipays:// error: $e")
                }
                return true
            }
            if (url.startsWith("weixin://wap/pay")) { // 微信
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } catch (e: Exception) {
                    LogUtils.e("weixin://wap/pay error: $e")
                }
                return true
            }
            if (url.startsWith("weixin://dl/")) { // 微信
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } catch (e: Exception) {
                    LogUtils.e("weixin://dl/ error: $e")
                }
                return true
            }
            view!!.loadUrl(request.url.toString())
            return true
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (title == null) return

            // A page title is used only when the caller gave no title. Titles that start with
            // "http", such as a bare address, are skipped.
            if (this@WebActivity.title == null) {
                if (!title.startsWith("http")) {
                    binding.titleBar.title = title
                }
            }
        }
    }

    /**
     * This is assigned only in `initView`, after the url check passes.
     */
    private lateinit var agentWeb: AgentWeb

    override fun getBinding(inflater: LayoutInflater): ActivityWebBinding {
        return ActivityWebBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // A url of "   " trims to empty, so the screen closes before `agentWeb` is ever created.
        if (url.isNullOrEmpty() || url?.trim()?.isEmpty() == true) {
            finish()
            return
        }
        LogUtils.e("will open url : $url")
        binding.titleBar.visibility = if (showTitle) View.VISIBLE else View.GONE
        binding.titleBar.setTitle(title ?: "")
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            // The back arrow first steps back through the web history, and closes the screen only
            // when there is no earlier page.
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                if (!agentWeb.back()) {
                    finish()
                }
            }
        })
        // Each builder step returns the next stage, so this order is fixed. The `JsBridge` is
        // exposed to page script under the name "JsBridge". `go(url)` starts the load before
        // `clearWebCache` runs.
        agentWeb = AgentWeb.with(this).let {
            it.setAgentWebParent(
                binding.webContainer,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }.let {
            it.useDefaultIndicator(
                ContextCompat.getColor(applicationContext, R.color.global_customize_main_color),
                SizeUtils.dp2px(0.5f)
            )
        }.let {
            it.setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
        }.let {
            it.setWebViewClient(webViewClient)
        }.let {
            it.setWebChromeClient(webChromeClient)
        }.let {
            it.addJavascriptInterface("JsBridge", JsBridge())
        }.let {
            it.interceptUnkownUrl()
        }.let {
            it.createAgentWeb()
        }.let {
            it.ready()
        }.let {
            it.go(url)
        }.let {
            it.clearWebCache()
        }
        // Remote debugging of WebView contents is on only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
    }

    private fun wechatPay(url: String, referer: String) {
        // If `wxApi` is null, the comparison `null == false` is false, so the install check passes
        // and the URL loads anyway. The referer is sent as an HTTP Referer header.
        if (wxApi?.isWXAppInstalled == false) {
            ToastUtils.showShort("未安装微信"); return
        }
        agentWeb.urlLoader.loadUrl(url, mutableMapOf("Referer" to referer))
    }

    private fun alipay(payload: String) {
        agentWeb.urlLoader.loadUrl(payload)
    }

    /**
     * Parses the payload into `WxPayModel`, copies each field into a `PayReq` and sends it through
     * the WeChat SDK. Parse errors are logged and swallowed, and a null `wxApi` skips the send.
     */
    private fun wechatSDKPay(payload: String, referer: String) {
        if (wxApi?.isWXAppInstalled == false) {
            ToastUtils.showShort("未安装微信"); return
        }
        try {
            val wxPayModel = GsonUtils.fromJson<WxPayModel>(
                payload, object : TypeToken<WxPayModel>() {}.type)
            val req = PayReq()
            req.appId = wxPayModel.appId //微信appId
            req.partnerId = wxPayModel.partnerId //商家id
            req.prepayId = wxPayModel.prepayId //预支付订单号
            req.packageValue = wxPayModel.packageValue
            req.nonceStr = wxPayModel.nonceStr
            req.timeStamp = wxPayModel.timestamp
            req.sign = wxPayModel.sign
            wxApi?.sendReq(req)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * Clearing the component and selector leaves only the action, category and URI for resolution.
     * This `startActivity` is not caught here, so a missing handler throws up to `sendData`'s
     * catch.
     */
    private fun paypal(payload: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        intent.data = Uri.parse(payload)
        startActivity(intent)
    }

    override fun onBackPressed() {
        if (!agentWeb.back()) {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        // AgentWeb is told about the lifecycle change before the superclass call.
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The guard is needed because `initView` can finish early, before `agentWeb` is assigned.
        if (::agentWeb.isInitialized) agentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }


    inner class JsBridge {
        @JavascriptInterface
        fun closePage() {
            finish()
        }

        @JavascriptInterface
        fun sendData(data: String) {
            LogUtils.e("data >>${data}")
            try {
                val result = GsonUtils.fromJson<Map<String, Any?>>(
                    data, object : TypeToken<Map<String, Any?>>() {}.type)
                val type = (result["type"] as? String) ?: ""
                val payload = (result["payload"] as? String) ?: ""
                if (payload.trim().isEmpty()) {
                    LogUtils.e("没有支付链接")
                    return
                }
                val referer = (result["referer"] as? String) ?: ""
                when (type) {
                    "wxpay" -> wechatPay(payload, referer)
                    "wx" -> wechatPay(payload, referer)
                    "alipay" -> alipay(payload)
                    "paypal" -> paypal(payload)
                }
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
    }

    override fun getStatusColor(): Int = android.R.color.white
}
