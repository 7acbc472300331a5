/*
 * Interface for a UI component that binds to a capture controller and gets its capture events.
 */
package com.braradex.core.ui.widget.videoplayer.captor

interface ICaptorComponent : ICaptorComponentController {
    fun attach(captor: ICaptorController)
}
