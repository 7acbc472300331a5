package com.braradex.app.device.activity.play.fragment

import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PtzInstruction

/**
 * What the tab pages of the camera play screen (PTZ, actions, cloud and card playback) ask of the
 * activity that hosts the player: loading and error overlays, the play mode (0 live, 1 cloud,
 * 2 card), the device facade and PTZ moves.
 */
interface ICameraPlayView {

    /** Facade of the device the player is bound to; null before the player is set up. */
    val deviceFacade: DeviceFacade?

    fun showLoading()

    /** Hides the player's loading overlay when [hide] is true. */
    fun hideLoading(hide: Boolean)

    /**
     * Shows ([visible] true) or hides the player's error overlay with the given icon, message and
     * button text; [hideLoading] hides the overlay's button.
     */
    fun updateErrorUi(
        visible: Boolean,
        iconRes: Int = 0,
        messageRes: Int = 0,
        btnTextRes: Int = 0,
        hideLoading: Boolean = false,
        clickListener: () -> Unit = {}
    )

    /** Hides the player's error overlay when [hide] is true. */
    fun hideErrorUi(hide: Boolean)

    /** Switches the player to play mode [mode]: 0 live, 1 cloud, 2 card. */
    fun onChangeMedia(mode: Int)

    fun currentPlayMode(): Int

    /** Runs [block] with the player's device facade, if there is one. */
    fun withDeviceFacade(block: (DeviceFacade) -> Unit)

    /** Makes sure the device is reachable for playback of [deviceId] and resumes the player. */
    fun checkLiveCredential(deviceId: String)

    fun ptzMove(direction: PtzInstruction.Direction)

    fun ptzReset()

    fun ptzTurnTo(index: Int?, coordinate: Coordinate? = null)

    /** Long press on pan pad position [direction] (1 left, 2 up, 3 right, 4 down, 5 centre). */
    fun ptzStart(direction: Int)

    /** Finger lifted from pan pad position [direction]. */
    fun ptzStop(direction: Int, isLongPress: Boolean)

    fun stopCruise()
}
