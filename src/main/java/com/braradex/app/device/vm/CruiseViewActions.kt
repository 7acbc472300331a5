package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * The cruise screen calls [CruiseViewModel]'s functions directly, with the device connection it
 * holds; there are no actions.
 */
sealed interface CruiseViewActions : LatteViewModelAction
