package com.braradex.xcam.push

import dagger.hilt.android.AndroidEntryPoint

/**
 * The manifest receiver of the Aliyun push channel's broadcasts (message arrived, notification
 * opened or removed). Like [CamPushIntentService], the app takes no action on them in-app: a tapped
 * system notification reaches the app through ThirdPushPopupActivity instead. Receiving only runs
 * the Hilt injection of the base class.
 */
@AndroidEntryPoint
class CamPushMessageReceive : Hilt_CamPushMessageReceive()
