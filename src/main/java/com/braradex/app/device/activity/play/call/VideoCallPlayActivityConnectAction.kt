/*
 * When invoked as a function, it starts a connection on the device facade delegate given at
 * construction.
 */
package com.braradex.app.device.activity.play.call

import com.braradex.app.device.manager.DeviceFacadeDelegate

private class VideoCallPlayActivityConnectAction(private var deviceFacadeDelegate: DeviceFacadeDelegate) : () -> Unit {
  override fun invoke() {
    deviceFacadeDelegate.connect()
  }
}
