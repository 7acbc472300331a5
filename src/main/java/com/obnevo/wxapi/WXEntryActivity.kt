/*
 * Receives WeChat SDK callbacks for login. It routes its launch intent and any new intent into the
 * SDK handler. A successful auth response is turned into a ThirdLogin EventBus event carrying the
 * returned code, and the activity closes after any request or response.
 */
package com.obnevo.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.braradex.core.common.event.ThirdLogin
import com.braradex.core.common.platform.third.IWxPlatForm
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Null when the application does not implement IWxPlatForm, in which case incoming intents are
     * ignored.
     */
    private fun getApi(): IWXAPI? {
        return (application as? IWxPlatForm)?.wxApi
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getApi()?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see the new one.
        setIntent(intent)
        getApi()?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Only errCode 0 posts an event. The cast assumes a successful response is a SendAuth.Resp
        // and throws for any other type.
        if (resp?.errCode == 0) {
            val code = (resp as SendAuth.Resp).code
            EventBus.getDefault().post(ThirdLogin("wx", code))
        }
        finish()
    }
}
