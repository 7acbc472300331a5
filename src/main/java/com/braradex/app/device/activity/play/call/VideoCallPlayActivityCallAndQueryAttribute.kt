/*
 * Queries device attributes only while loadProperties is false, and sets the flag before querying.
 */
package com.braradex.app.device.activity.play.call

private suspend fun VideoCallPlayActivity.queryAttributeOnce() {
  if (!this.loadProperties) {
    this.loadProperties = true
    deviceFacadeDelegate?.queryAttribute(false)
  }
}
