/*
 * Capture-event callbacks for a UI component. Every method has an empty default, so implementers
 * override only the events they handle.
 */
package com.braradex.core.ui.widget.videoplayer.captor

/**
 * 视频采集组件
 *
 */
interface ICaptorComponentController {

    fun setSupportAEC(isSupport: Boolean) {}

    fun onSupportVideoChat() {}

    fun onStartVideoCapture() {}

    fun onStopVideoCapture() {}

    fun onStartAudioCapture() {}

    fun onStopAudioCapture() {}

    fun onTalkbackStart() {}

    fun onTalkbackEnd() {}

    fun onVideoCaptureError(code: Int, message: String) {}
}
