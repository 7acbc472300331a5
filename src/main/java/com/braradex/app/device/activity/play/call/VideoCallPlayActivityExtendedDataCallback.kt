/*
 * Logs each custom extended frame and command it receives. It decodes a status only from command
 * messages of type 2.
 */
package com.braradex.app.device.activity.play.call

import com.blankj.utilcode.util.LogUtils
import com.tg.app.camera.OnCustomExtendedDataCallback
import com.tg.appcommon.android.Packet

private class VideoCallPlayActivityExtendedDataCallback : OnCustomExtendedDataCallback {
  override fun onFrameExtendedData(header: ByteArray?, body: ByteArray?) {
    LogUtils.e("TAG", "onFrameExtendedData")
  }

  override fun onCommandExtendedData(type: Int, body: ByteArray?) {
    LogUtils.e("TAG", "onCommandExtendedData")
    // A null body, a body under 8 bytes or any other type is only logged, along with its size.
    if (type == 2 && body != null && body.size >= 8) {
      val status = Packet.byteArrayToInt_Little(body, 0)
      LogUtils.e("TAG", "[onCommandExtendedData] status = $status")
      // Status 6 adds one fixed log message; other statuses are only logged as numbers.
      if (status == 6) {
        LogUtils.e("TAG", "设备已挂断")
      }
    } else {
      LogUtils.e("TAG", "[onCommandExtendedData] unexpected type or body size type = $type, body.size = ${body?.size ?: 0}")
    }
  }
}
