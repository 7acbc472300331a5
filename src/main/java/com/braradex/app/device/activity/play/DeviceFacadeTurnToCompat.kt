package com.braradex.app.device.activity.play

import com.braradex.app.device.manager.sendRequestId
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs

/**
 * Turns the lens to preset [index] with the legacy PTZ command (request 4097, control 12), the
 * same form PSPListActivity sends; the index is cut to one byte and the reply is ignored.
 */
internal fun DeviceFacade.turnToCompat(index: Int) {
    val content = AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
        12,
        0,
        index.toByte(), 0,
        0, 0
    )
    sendRequestId(4097, content) { }
}
