package com.braradex.core.common.platform.third

import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * Implemented by the Application: the one WeChat OpenSDK API registered for the app id.
 */
interface IWxPlatForm {
    val wxApi: IWXAPI
}
