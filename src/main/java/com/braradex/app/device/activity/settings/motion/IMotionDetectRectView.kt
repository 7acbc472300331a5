/*
 * Lets the activity make its area fragment check, save or save-then-leave.
 */
package com.braradex.app.device.activity.settings.motion

interface IMotionDetectRectView {
    fun saveAndBlack() {}
    fun checkUpdate()
    fun saveMotionDetectArea()
}
